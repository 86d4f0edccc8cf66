package com.norletor.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * PlatformIndependentFileChooser class - wraps both JFileChooser Swing class and FileDialog 
 * AWT class to provide file dialog for platform specific display. 
 */

public class PlatformIndependentFileChooser {

	public static final int FILE_CHOOSER_TYPE_SAVE = 0;
	public static final int FILE_CHOOSER_TYPE_LOAD = 1;
	/**
	 * Read once when the class loads; every instance uses the same value to pick its dialog kind.
	 */
	public static final String OSNAME = System.getProperty("os.name");

	private Frame m_parent = null;
	private String m_title = null;
	private File m_currentDirectory = null;
	private FileDialog m_fileChooserAWT = null;
	private JFileChooser m_fileChooserSwing = null;

	private boolean m_useSwing = true;
	/**
	 * Stays -1 until setType gets a valid value; show() with no type then opens nothing in the
	 * Swing case.
	 */
	private int m_type = -1;
	/**
	 * Written only by the Swing show paths, so it keeps the result of the last Swing dialog across
	 * shows.
	 */
	private int m_retVal = -1;

	/**
	 * Default Constructor
	 * @param parent A Frame object representing the parent frame.
	 * @param title A string representing the title of the dialog.
	 */
	public PlatformIndependentFileChooser(Frame parent, String title) {
		m_parent = parent;
		m_title = title;
		initFileChooser();
	}

	/**
	 * Default Constructor
	 * @param parent A Frame object representing the parent frame.
	 * @param title A string representing the title of the dialog.
	 * @param directory A string representing the initial directory.
	 */
	public PlatformIndependentFileChooser(Frame parent, String title, String directory) {
		m_parent = parent;
		m_title = title;
		if (directory != null) {
			m_currentDirectory = new File(directory);
		}
		initFileChooser();
	}

	/**
	 * Default Constructor
	 * @param parent A Frame object representing the parent frame.
	 * @param title A string representing the title of the dialog.
	 * @param directory A File object representing the initial directory.
	 */
	public PlatformIndependentFileChooser(Frame parent, String title, File directory) {
		m_parent = parent;
		m_title = title;
		m_currentDirectory = directory;
		initFileChooser();
	}

	/**
	 * Substring test, so any os.name containing "Mac OS X" selects the AWT dialog.
	 */
	private boolean isMacOSX() {
		return ((OSNAME.indexOf("Mac OS X") >= 0) ? true : false);
	}

	/**
	 * Builds exactly one of the two dialogs and records which in m_useSwing; every other method
	 * dispatches on that flag, so the other dialog field stays null.
	 */
	private void initFileChooser() {
		if (true == isMacOSX()) {
			m_fileChooserAWT = new FileDialog(m_parent);
			if (m_currentDirectory != null) {
				m_fileChooserAWT.setDirectory(m_currentDirectory.getPath());
			}
			if (m_title != null) {
				m_fileChooserAWT.setTitle(m_title);
			}
			m_useSwing = false;
		} else {
			m_fileChooserSwing = new JFileChooser();
			if (m_currentDirectory != null) {
				m_fileChooserSwing.setCurrentDirectory(m_currentDirectory);
			}
			if (m_title != null) {
				m_fileChooserSwing.setDialogTitle(m_title);
			}
			m_useSwing = true;
		}
	}

	/**
	 * Set the title of the dialog.
	 * @param title A string representing the title of the dialog.
	 */
	public void setTitle(String title) {
		if (title != null) {
			m_title = title;
			if (m_useSwing) {
				m_fileChooserSwing.setDialogTitle(title);
			} else {
				m_fileChooserAWT.setTitle(title);
			}
		}
	}

	/**
	 * Sets the current directory.
	 * @param directory A string representing the initial directory.
	 */
	public void setCurrentDirectory(String directory) {
		if (directory != null) {
			m_currentDirectory = new File(directory);
			if (m_useSwing) {
				m_fileChooserSwing.setCurrentDirectory(m_currentDirectory);
			} else {
				m_fileChooserAWT.setDirectory(directory);
			}
		}
	}

	/**
	 * Set the type of dialog to be displayed.
	 * @param value Integer representing the type of dialog to be displayed.  Valid values 
	 * are FILE_CHOOSER_TYPE_SAVE or FILE_CHOOSER_TYPE_LOAD.
	 */
	public void setType(int value) {
		// Values other than SAVE or LOAD are ignored and keep the earlier type.
		switch (value) {
		case FILE_CHOOSER_TYPE_SAVE:
			m_type = value;
			if (m_useSwing) {
				m_fileChooserSwing.setDialogType(JFileChooser.SAVE_DIALOG);
			} else {
				m_fileChooserAWT.setMode(FileDialog.SAVE);
			}
			break;
		case FILE_CHOOSER_TYPE_LOAD:
			m_type = value;
			if (m_useSwing) {
				m_fileChooserSwing.setDialogType(JFileChooser.OPEN_DIALOG);
			} else {
				m_fileChooserAWT.setMode(FileDialog.LOAD);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set the file filter that is applied to the files in the file dialog.
	 * @param swingFilter An object that extends javax.swing.filechooser.FileFilter.
	 * It is set as the current file filter of the Swing dialog.
	 * @param awtFilter An object that implements the java.io.FilenameFilter interface.  
	 * It is applied to the files and directories in the AWT dialog.
	 */
	public void setFileFilter(FileFilter swingFilter, FilenameFilter awtFilter) {
		// Only the filter for the active dialog is applied and the other argument is ignored, so
		// callers should pass both.
		if (m_useSwing) {
			m_fileChooserSwing.setFileFilter(swingFilter);
		} else {
			m_fileChooserAWT.setFilenameFilter(awtFilter);
		}
	}

	/**
	 * Displays the file dialog of the type set with setType.  This method is intended to be 
	 * used only when the default approve button text (i.e. "Open" or "Save") is acceptable.
	 */
	public void show() {
		if (m_useSwing) {
			switch (m_type) {
			case FILE_CHOOSER_TYPE_SAVE:
				m_retVal = m_fileChooserSwing.showSaveDialog(m_parent);
				break;
			case FILE_CHOOSER_TYPE_LOAD:
				m_retVal = m_fileChooserSwing.showOpenDialog(m_parent);
				break;
			default:
				break;
			}
		} else {
			// The AWT mode comes from setType (FileDialog defaults to LOAD); m_retVal is not set
			// here, so getSelectedFile checks getFile instead.
			m_fileChooserAWT.show();
		}
	}

	/**
	 * Pops up a file chooser dialog with an approve button set to the specified text.
	 * @param approveButtonText String that overrides the default button text.
	 */
	public void show(String approveButtonText) {
		if (m_useSwing) {
			m_retVal = m_fileChooserSwing.showDialog(m_parent, approveButtonText);
		} else {
			/* Temporarily replaces the title with the approveButtonText while the dialog is shown. */
			String oldTitle = m_fileChooserAWT.getTitle();
			// FileDialog has no approve-button text, so the text is shown as the title and the
			// previous title is put back once the dialog returns.
			m_fileChooserAWT.setTitle(approveButtonText);
			m_fileChooserAWT.show();
			m_fileChooserAWT.setTitle(oldTitle);
		}
	}

	/**
	 * Returns the selected file.
	 * @return A file representing the selected file.
	 */
	public File getSelectedFile() {
		if (m_useSwing) {
			// Only an approved Swing dialog yields a file; cancel or error gives null.
			if (m_retVal == JFileChooser.APPROVE_OPTION) {
				return m_fileChooserSwing.getSelectedFile();
			}
		} else {
			// getFile is null after the AWT dialog is cancelled.
			if (m_fileChooserAWT.getFile() != null) {
				// Joins the two strings without adding a separator, e.g. "/Users/a/" +
				// "notes.txt".
				return new File(m_fileChooserAWT.getDirectory() + m_fileChooserAWT.getFile());
			}
		}
		return null;
	}
}
