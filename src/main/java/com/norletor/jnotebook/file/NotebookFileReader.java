/*
 * Builds a NotebookModel from a notebook file while a StatusDialog shows progress over the parent
 * frame. The constructor waits until the frame is visible, then picks one of two loader threads by
 * file type: a binary reader for NBK or extensionless files, or an XML reader for everything else.
 * Both threads write the enclosing reader's model field, move the dialog's percentage forward and
 * dispose the dialog when they finish. Once showWhileRunning returns, the constructor reads the
 * thread's error flag and shows any recorded message in a message box. getNotebookModel then hands
 * out the model, which is null when loading failed before it was assigned or when the binary
 * loader stopped.
 */
package com.norletor.jnotebook.file;

import com.norletor.jnotebook.AnnotationType;
import com.norletor.jnotebook.model.AnnotationObjectModel;
import com.norletor.jnotebook.model.EllipseObjectModel;
import com.norletor.jnotebook.model.FileAttachment;
import com.norletor.jnotebook.model.ImageObjectModel;
import com.norletor.jnotebook.model.LineObjectModel;
import com.norletor.jnotebook.model.NotebookGroupObjectModel;
import com.norletor.jnotebook.model.NotebookModel;
import com.norletor.jnotebook.model.NotebookObjectModel;
import com.norletor.jnotebook.model.PageModel;
import com.norletor.jnotebook.model.RectangleObjectModel;
import com.norletor.jnotebook.model.TextObjectModel;
import com.norletor.util.ResourceManager;
import com.norletor.util.SystemProperties;
import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;
import com.norletor.util.gui.StatusDialog;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Reads data from a NotebookFile and creates a NotebookModel.
 */
public class NotebookFileReader {

	/**
	 * Count of binary annotation records that failed to initialize, raised by
	 * incrementPoorlyFormed; it starts at zero for each reader.
	 */
	private Integer m_intPoorlyFormed = new Integer(0);
	/**
	 * Written by whichever loader thread runs and read by getNotebookModel after the constructor
	 * has returned; null until a loader assigns it, and set back to null by stopLoading.
	 */
	private NotebookModel m_nm = null;

/**
 * Reads data from a NotebookFile and creates a NotebookModel.
 * @param notebookFile  the NotebookFile that provides data for the notebook model
 * @param parentFrame  the parent Frame for the load dialog that indicates progress
 */
    public NotebookFileReader(NotebookFile notebookFile, Frame parentFrame) throws IOException {
        StatusDialog statusDialog = null;
        FileLoadThread fileLoadThread = null;
        NBKFileLoadThread nbkFileLoadThread = null;
		// Marker files have their own texts.
		String loadMessage = ResourceManager.getInstance().getStringResource(
			notebookFile.getFileType() == NotebookFile.FILE_TYPE_MARKER ? "MarkerFileLoadDialogText" : "NotebookFileLoadDialogText");
        String windowTitle = ResourceManager.getInstance().getStringResource(
			notebookFile.getFileType() == NotebookFile.FILE_TYPE_MARKER ? "MarkerFileLoadDialogTitle" : "NotebookFileLoadDialogTitle");

		// The dialog is built only after parentFrame is visible, so the constructor blocks here
		// for as long as the frame stays hidden.
		if (SystemProperties.isSgi()) 
		{
			// wait until the parent frame is shown
			while (!parentFrame.isVisible()) {
				try {
					// An interrupt is swallowed and the loop keeps waiting.
					Thread.sleep(250);
				}
				catch (InterruptedException e) {
				}
			}
		}
		else {
			while (!parentFrame.isVisible()) {
				Thread.yield();
			}
		}
        statusDialog = new StatusDialog(parentFrame, windowTitle, true, loadMessage);
        statusDialog.centerDialog();

		// NBK files and files without an extension go to the legacy binary NBK reader; every
		// other type is parsed as XML.
		if (notebookFile.getFileType() == NotebookFile.FILE_TYPE_NBK ||
			notebookFile.getFileType() == NotebookFile.FILE_TYPE_NOEXTENSION)
		{
       	 	// The thread starts once the dialog is showing, and each return path of run()
       	 	// disposes the dialog. The error flag is read only after the thread has ended.
       	 	nbkFileLoadThread = new NBKFileLoadThread(notebookFile,	statusDialog);
        	statusDialog.showWhileRunning(nbkFileLoadThread);

			// A load failure is reported to the user here by a message box rather than thrown, so
			// a caller learns of it only through a null model.
			if (nbkFileLoadThread.didErrorOccur())
			{
					String errorMsg = nbkFileLoadThread.getErrorMessage();
					String errorTitle =	nbkFileLoadThread.getErrorDialogTitle();
					JOptionPane.showMessageDialog(parentFrame, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
			}

		}
		else
		{
        	fileLoadThread = new FileLoadThread(notebookFile,	statusDialog);
        	statusDialog.showWhileRunning(fileLoadThread);

			if (fileLoadThread.didErrorOccur()) {
				String errorMsg = fileLoadThread.getErrorMessage();
				String errorTitle =	fileLoadThread.getErrorDialogTitle();
				JOptionPane.showMessageDialog(parentFrame, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
			}

		}
	}

/**
 * Returns the NotebookModel read from the specified NotebookFile.
 * @return the NotebookModel
 */
	public NotebookModel getNotebookModel()
	{
       	// Read this only after the constructor has returned, since the loader threads write the
       	// field; it is null if the file was null, failed to parse, or the binary loader stopped.
       	return m_nm;
	}

	/**
	 * Integer is immutable, so each increment stores a new boxed value in the field; it is called
	 * only from the binary loader thread.
	 */
	private void incrementPoorlyFormed()
	{
		int val = m_intPoorlyFormed.intValue();
		val++;
		m_intPoorlyFormed = new Integer(val);
	}

	/**
	 * Loader for XML files, reporting progress at 5, 30, 40, 50 and 100 percent as it goes.
	 */
	private class FileLoadThread extends Thread {
		private NotebookFile m_file = null;
		private StatusDialog m_loadDialog = null;
		private ArrayList m_imageObjects = new ArrayList();
		private String m_lastEncoding = null;
		private String m_errorMessage = null;
		private String m_errorDialogTitle = null;
		private boolean m_error = false;

		public FileLoadThread(NotebookFile file,
							  StatusDialog loadDialog) 
		{
			m_file = file;
			m_loadDialog = loadDialog;
		}

		private void setError(String errorMsg, String dialogTitle)
		{
			m_error = true;
			m_errorMessage = errorMsg;
			m_errorDialogTitle = dialogTitle;
		}

		/**
		 * Stays false on success; it is set only through setError.
		 */
		public boolean didErrorOccur()
		{
			return m_error;
		}

		private String getErrorMessage()
		{
			return m_errorMessage;
		}

		private String getErrorDialogTitle()
		{
			return m_errorDialogTitle;
		}

		/*
		   Parses the XML notebook file and builds the model
		   from its pages and file attachments.
		*/
		public void run()
		{
			// A null file ends the thread with no model and no recorded error.
			if (m_file == null) {
				if (m_loadDialog != null) {
					m_loadDialog.dispose();
				}
				return;
			}

			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(5);
			}

			// The whole file is parsed into a tree before any model object is created.
			XMLFileParser parser = new XMLFileParser(m_file);

			if (!parser.parse()) {
				// A marker file gets the marker import message. In every failure case m_nm is still null
				// here, because it is assigned only after a successful parse.
				if (m_file.getFileType() == NotebookFile.FILE_TYPE_MARKER) {
					String s = ResourceManager.getInstance().getStringResource("MarkerImportErrorDialogText");
					String msg = s + ":\n" + parser.getErrorMessage();
					String title = ResourceManager.getInstance().getStringResource("MarkerImportErrorDialogTitle");
					setError(msg, title);
				} else {
					String title = ResourceManager.getInstance().getStringResource("LoadErrorDialogTitle");
					String msg = m_file.getAbsolutePath() + ":\n" + parser.getErrorMessage();
					setError(msg, title);
				}

				// The error is recorded before the dialog closes.
				if (m_loadDialog != null) {
					m_loadDialog.dispose();
				}
				return;
			}

			if (m_loadDialog != null) {
				// finished parsing the file
				m_loadDialog.setLoadPercentage(30);
			}

			m_nm = new NotebookModel();
			XMLNode doc = parser.getTree();
			// Pages are added in document order, one PageModel per svg node; a page whose
			// initFromXML returns false only prints a warning and is still added.
			ArrayList svgList = doc.getChildNodesByType("svg");
			int len = svgList.size();
			XMLNode currentNode = null;
			PageModel page = null;
			
			for (int idx = 0; idx < len; idx++) {
				currentNode = (XMLNode)svgList.get(idx);
				page = new PageModel();

				if (!page.initFromXML(currentNode))
				{
					String s = ResourceManager.getInstance().getStringResource("LoadFromXBKWarning");
					System.err.println(s);
				}

				m_nm.addPageModel(page);
			}

			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(40);
			}

			// Every att node under every files node becomes one FileAttachment, in document order.
			ArrayList fileList = doc.getChildNodesByType("files");
			len = fileList.size();
			ArrayList attList = null;
			
			for (int outer = 0; outer < len; outer++) {
				currentNode = (XMLNode)fileList.get(outer);
				attList = currentNode.getChildNodesByType("att");
				int attLen = attList.size();
				XMLNode attCurrent = null;

				for (int inner = 0; inner < attLen; inner++) {
					attCurrent = (XMLNode)attList.get(inner);
					FileAttachment fa = new FileAttachment();

					// The attribute is spelled "Name" here but "date" and "data" below; a missing
					// attribute leaves that setting of the attachment unset.
					String name = attCurrent.getAttribute("Name");

					if (name != null) {
						fa.setName(name);
					}

					String date = attCurrent.getAttribute("date");

					if (date != null) {
						fa.setDate(date);
					}

					String data = attCurrent.getAttribute("data");

					if (data != null) {
						// The prefix is 13 characters long, so "data:;base64,AAAA" stores "AAAA";
						// data without that exact prefix is stored unchanged.
						if (data.startsWith("data:;base64,")) {
							// strip the data URI prefix in front of the base64 payload
							String payload = data.substring(13);
							fa.setFileData(payload);
						} 
						else {
							fa.setFileData(data);
						}
					}

					m_nm.addFileAttachment(fa);
				}
			}

			// Nothing runs between these two updates, so the bar jumps from 50 straight to 100.
			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(50);
			}

			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(100);
			}

			try {
				// Keeps the dialog at 100 percent for half a second before it is disposed; an
				// interrupt only cuts the pause short.
				sleep(500);
			}
			catch (Exception ex) {}

			if (m_loadDialog != null) {
				m_loadDialog.dispose();
			}
		}
	}

	/*
	   Thread that reads a legacy NBK file.
	*/
	private class NBKFileLoadThread extends Thread {
		private NotebookFile m_file = null;
		private StatusDialog m_loadDialog = null;
		private Frame m_frame = null;
		private Boolean m_done;
		private ArrayList m_imageObjects = new ArrayList();
		private String m_lastEncoding = null;
		private String m_errorMessage = null;
		private String m_errorDialogTitle = null;
		private boolean m_error = false;

		public NBKFileLoadThread( NotebookFile file, StatusDialog loadDialog ) 
		{
			m_file = file;
			m_loadDialog = loadDialog;
		}

		private void setError(String errorMsg, String dialogTitle)
		{
			m_error = true;
			m_errorMessage = errorMsg;
			m_errorDialogTitle = dialogTitle;
		}

		public boolean didErrorOccur()
		{
			return m_error;
		}

		private String getErrorMessage()
		{
			return m_errorMessage;
		}

		private String getErrorDialogTitle()
		{
			return m_errorDialogTitle;
		}

		public void run()
		{
			// As in the XML loader, a null file records no error and leaves the model null.
			if( m_file == null )
			{
				if( m_loadDialog != null )
					m_loadDialog.dispose();
				return;
			}

			Exception error = null;

			if( m_loadDialog != null )
				m_loadDialog.setLoadPercentage( 2 );

			// The model is created before any reading so pages can be appended to it; each early
			// exit after this point goes through stopLoading, which nulls it again.
			m_nm = new NotebookModel();
			try
			{
				CustomFileInputStream istream = new CustomFileInputStream( m_file );

				// Read the header
				// Read the Cookie
				UnsignedDWORD uli = new UnsignedDWORD();
				// The header is read in sequence: a 4-byte cookie, a 2-byte version that must
				// equal 3, one reserved byte, then a 2-byte page count.
				istream.readDWORD( uli );	

				// Any other cookie value ends the load through stopLoading, which records the
				// unsupported-file error.
				if(!uli.isEqual(0x3a3f85e0L))
				{
					System.err.println("Bad cookie, this is not a NBK file");
					istream.close();
					stopLoading();
					return;
				}
				
				// Read version
				UnsignedWORD usi = new UnsignedWORD();
				istream.readWORD( usi );

				if(usi.getValue() != 3)
				{
					System.err.println("Unsupported file version = " + usi.getValue());
					istream.close();
					stopLoading();
					return;
				}
				
				// Read reserved
				UnsignedBYTE ub = new UnsignedBYTE();
				// The reserved byte is read only to move the stream past it.
				istream.readBYTE( ub );
				ub.getBoolean();

				// Read num pages
				UnsignedWORD num_pages = new UnsignedWORD();
				istream.readWORD( num_pages );
				// The count is unsigned, from 0 to 65535; a count of zero yields a model with no
				// pages.
				int numPages = num_pages.getValue();

				int origLoadPercentage = 0;

				if( m_loadDialog != null )
				{
					m_loadDialog.setLoadPercentage( 5 );
					// Remembers the starting value (5) so the bar can wrap back to it.
					origLoadPercentage = m_loadDialog.getLoadPercentage();
				}

				PageModel page = null;

				// Each page record is a page header followed by its foreground and then its
				// background annotation group, so these calls must keep this order on the
				// sequential stream.
				for (int pageNum = 0; pageNum < numPages; pageNum++)
				{
					page = new PageModel();
					page.initFromNBK( istream );
					readPageOfAnnotations( istream, page );
					m_nm.addPageModelEnd( page );

					if( m_loadDialog != null )
					{
						// The bar rises by one per page, from 6 after the first page, and after
						// the 95th page reaches 100 and is reset to 5, so with many pages it
						// cycles.
						m_loadDialog.setLoadPercentage( (m_loadDialog.getLoadPercentage() + 1 ) );

						if( m_loadDialog.getLoadPercentage() >= 100 )
						{
							// Start from the beginning again
							m_loadDialog.setLoadPercentage( origLoadPercentage );
						}
					}
				}
				istream.close();

			}
			catch (FileNotFoundException e)
			{
					System.err.println("** FileNotFoundException **");
					System.err.println(e.toString());

					error = e;
			}
			catch (IOException e)
			{
					System.err.println("** IOException **");
					System.err.println(e.toString());

					error = e;
			}
			catch (Exception e)
			{
					System.err.println(e.toString());
					error = e;
			}

			// Any exception from reading, including an unknown annotation type, ends the load
			// through stopLoading instead of returning a partial model.
			if( error != null )
			{
				stopLoading();
				return;
			}
	
			if( m_loadDialog != null )
				m_loadDialog.setLoadPercentage( 50 );	
		
			if( m_loadDialog != null )
				m_loadDialog.setLoadPercentage( 100 );

			try
			{
				sleep(500);
			}
			catch(Exception e)
			{
				System.err.println(e.toString());
			}

			if( m_loadDialog != null )
				m_loadDialog.dispose();

		}

		/**
		 * Discards the model and records a generic unsupported-file error naming the file's
		 * absolute path, whatever the actual cause was.
		 */
		public void stopLoading()
		{
			m_nm = null;

			String s = ResourceManager.getInstance().getStringResource("FileOpenErrorUnsupportedDialogText");
			String msg = s + " " + m_file.getAbsolutePath();
			String title = ResourceManager.getInstance().getStringResource("FileOpenErrorDialogTitle");
			setError(msg, title);

			// The error is recorded before the dialog closes.
			if( m_loadDialog != null )
				m_loadDialog.dispose();
		}

		private void readPageOfAnnotations(CustomFileInputStream istream, PageModel page)
		{
			// foreground annotations first, then background annotations
			readGroupAnnotations(istream, page, false);
			readGroupAnnotations(istream, page, true);
		}

		/**
		 * Reads one annotation group: the record count first, then for each record a type id
		 * followed by the data that the matching model's initFromNBK consumes.
		 */
		public void readGroupAnnotations(CustomFileInputStream istream, PageModel page, boolean isBackground)
		{
			AnnotationObjectModel annModel = null;
			NotebookObjectModel model = null;
			boolean init = true;
			int cnt, ann_num;
			cnt = istream.getNumberAnnotations();
			
			for( ann_num = 0; ann_num < cnt; ann_num++ )
			{
				// The IllegalArgumentException from the default case is not caught in this method;
				// it propagates out through readPageOfAnnotations to run(), whose catch stops the
				// whole load.
				int id = istream.getAnnotationType();

				switch(id){
					case AnnotationType.ANNTYPE_ELLIPSE:
						{
							model = new EllipseObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_LINE:
						{
							model = new LineObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_FREEHAND:
						{
							model = new AnnotationObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_RECTANGLE:
						{
							model = new RectangleObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_TEXT:
						{
							model = new TextObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_DIBOBJECT:
						{
							model = new ImageObjectModel();
							break;
						}
					case AnnotationType.ANNTYPE_GROUP:
						{
							model = new NotebookGroupObjectModel();
							break;
						}
					default:
						// The length of an unknown record is unknown, so nothing after it can be read.
						throw new IllegalArgumentException("Unsupported annotation type " + id);
				}

				try
				{
					// An IOException or other exception thrown here marks only this record as
					// malformed, and the loop moves on to the next record.
					init = model.initFromNBK( istream );
				}
				catch(IOException e)
				{
					System.err.println(e.toString());
					init = false;
				}
				catch(Exception e)
				{
					System.err.println("in ReadGroupAnnotations:" + e.toString());
					e.printStackTrace();
					init = false;
				}
				
				// Objects whose initFromNBK returned false or threw are skipped and counted by
				// incrementPoorlyFormed.
				if( init == true )
				{
					// The flag follows the group being read: false for the first call from
					// readPageOfAnnotations, true for the second.
					if (isBackground)
					{
						model.setBackground( true );
					}
					else
					{
						model.setBackground( false );
					}

					page.addObjectModel(model);

					// The loose objects of a freehand annotation are added right after it. They are
					// always foreground, even when the group being read is the background.
					if(id == AnnotationType.ANNTYPE_FREEHAND)
					{
						// The cast holds because ANNTYPE_FREEHAND always creates an
						// AnnotationObjectModel in the switch above.
						annModel = (AnnotationObjectModel)model;
						ArrayList lst = annModel.getLoose();

						if(lst != null)
						{
							for(int j=0; j<lst.size(); j++)
							{
								NotebookObjectModel om = (NotebookObjectModel)lst.get(j);
								om.setBackground( false );
								page.addObjectModel(om);
								
							}
						}
					} // End for path
				}
				else
				{
					//Was corrupted 
					incrementPoorlyFormed();
				}
			} 
		}
	}
}
