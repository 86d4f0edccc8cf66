/*
 * Reads XML and NBK notebooks and images through NotebookFileReader and ImageLoader over a visible
 * frame, and checks both the loaded models and the dialogs they show. An AWT event listener
 * records every StatusDialog that opens, so a test can check the last one's title and label and
 * that it closed. In the error cases the load runs on a separate thread, because it does not
 * return while its modal message dialog is open. closeMessageDialog finds that dialog from the
 * test thread, answers it and closes it before the result is checked.
 */
package com.norletor.jnotebook.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norletor.jnotebook.display.NotebookImage;
import com.norletor.jnotebook.model.NotebookModel;
import com.norletor.jnotebook.model.PageModel;
import com.norletor.util.ImageLoader;
import com.norletor.util.file.legacynbk.NbkBytes;
import com.norletor.util.gui.StatusDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading notebooks and images while a progress dialog shows (needs a display). */
public class NotebookFileReaderTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private JFrame m_frame;

	/** The progress dialogs that were shown. */
	private final List<StatusDialog> m_shown = new CopyOnWriteArrayList<StatusDialog>();

	/**
	 * Runs on the event dispatch thread for each window event and keeps only WINDOW_OPENED of a
	 * StatusDialog; the test thread reads the list, hence CopyOnWriteArrayList.
	 */
	private final AWTEventListener m_dialogWatcher = event -> {
		if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof StatusDialog) {
			m_shown.add((StatusDialog) event.getSource());
		}
	};

	@Before
	public void showFrame() throws Exception {
		// The watcher is registered before any read so no progress dialog opens unseen, and
		// closeFrame removes it again so watchers do not pile up across tests.
		Toolkit.getDefaultToolkit().addAWTEventListener(m_dialogWatcher, AWTEvent.WINDOW_EVENT_MASK);
		// The frame is built and shown on the event dispatch thread, and invokeAndWait returns
		// only once that is done, so it is showing before a test starts.
		SwingUtilities.invokeAndWait(() -> {
			m_frame = new JFrame("reader test");
			m_frame.setSize(400, 300);
			m_frame.setVisible(true);
		});
	}

	@After
	public void closeFrame() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(m_dialogWatcher);
		m_frame.dispose();
	}

	private File write(String name, byte[] data) throws Exception {
		File file = new File(m_tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	private NotebookModel read(File file) throws Exception {
		NotebookFile notebookFile = new NotebookFile(file.getPath(), NotebookFileFilter.determineFileType(file));
		return new NotebookFileReader(notebookFile, m_frame).getNotebookModel();
	}

	/** The progress dialog that the last read showed, which must be closed by now. */
	private StatusDialog lastStatusDialog() {
		// Fails with IndexOutOfBoundsException when no progress dialog was recorded at all.
		StatusDialog shown = m_shown.get(m_shown.size() - 1);
		assertFalse("the progress dialog is closed", shown.isShowing());
		return shown;
	}

	@Test(timeout = 60000)
	public void readsXbkAndNbkWhileShowingProgress() throws Exception {
		File xbk = write("two.xbk", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xbk><Whiteboard>"
				+ "<svg width=\"800\" height=\"600\"><g class=\"foreground\">"
				+ "<rect x=\"10\" y=\"10\" width=\"50\" height=\"50\" stroke=\"#ff0000\"/>"
				+ "<ellipse cx=\"100\" cy=\"100\" rx=\"20\" ry=\"10\" stroke=\"#0000ff\"/></g></svg>"
				+ "<svg width=\"1024\" height=\"768\"></svg></Whiteboard></xbk>").getBytes("UTF-8"));
		NotebookModel model = read(xbk);
		assertEquals(2, model.getPageModels().size());
		PageModel first = (PageModel) model.getPageModels().get(0);
		assertEquals(800, first.getPageSize().width);
		assertEquals(2, first.getNumObjectModels());
		StatusDialog dialog = lastStatusDialog();
		assertEquals("Notebook File Load", dialog.getTitle());
		// trim drops whitespace around the label text before comparing.
		assertEquals("Loading Notebook file...", dialog.getLoadLabel().trim());

		// This second read shows a second progress dialog, and the later lastStatusDialog call
		// checks that one.
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		nbk.page(255, 255, 255, 640, 480).w(1).rect(10, 20, 110, 70, 1, 3, new int[] { 255, 0, 0 }).w(0);
		model = read(write("one.nbk", nbk.toByteArray()));
		assertEquals(1, model.getPageModels().size());
		assertEquals(640, ((PageModel) model.getPageModels().get(0)).getPageSize().width);
		assertEquals(1, ((PageModel) model.getPageModels().get(0)).getNumObjectModels());
		lastStatusDialog();
	}

	/** Waits for a message dialog whose text holds the given text, closes it and returns its text. */
	static String closeMessageDialog(String text) throws Exception {
		// Polls every 20 ms and never gives up by itself; the calling test's timeout of 60000 ms
		// ends a wait for a dialog that never shows.
		while (true) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(((JDialog) window).getContentPane());
					if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
						// Setting the pane's value on the event dispatch thread answers the
						// dialog, which closes it and lets the waiting reader thread go on.
						SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
						return String.valueOf(pane.getMessage());
					}
				}
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Searches depth first and returns the first JOptionPane inside the container, or null when
	 * there is none.
	 */
	private static JOptionPane find(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof JOptionPane) {
				return (JOptionPane) child;
			}
			if (child instanceof Container && find((Container) child) != null) {
				return find((Container) child);
			}
		}
		return null;
	}

	@Test(timeout = 60000)
	public void missingFileIsReportedByName() throws Exception {
		// Five rounds, each with a missing .xbk and a missing .nbk, so every load must show and
		// clear its own message dialog.
		for (int i = 0; i < 5; i++) {
			for (String name : new String[] { "missing.xbk", "missing.nbk" }) {
				File missing = new File(m_tmp.getRoot(), name);
				AtomicReference<Object> result = new AtomicReference<Object>();
				// The read runs on its own thread because it does not return until the message
				// dialog is closed; an exception is stored too, so the final assertEquals shows it
				// instead of it being lost on that thread.
				Thread reader = new Thread(() -> {
					try {
						result.set(read(missing) == null ? "no model" : "a model");
					} catch (Exception e) {
						result.set(e);
					}
				});
				reader.start();
				// The message must contain the full path and so the file name.
				assertTrue(closeMessageDialog(missing.getPath()).contains(name));
				reader.join();
				assertEquals("no model", result.get());
			}
		}
	}

	@Test(timeout = 60000)
	public void unknownAnnotationTypeIsReportedAndGivesNoModel() throws Exception {
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		nbk.page(255, 255, 255, 640, 480).w(2).rect(10, 20, 110, 70, 1, 3, new int[] { 255, 0, 0 }).b(5).w(0);
		File file = write("five.nbk", nbk.toByteArray());
		AtomicReference<Object> result = new AtomicReference<Object>();
		Thread reader = new Thread(() -> {
			try {
				result.set(read(file));
			} catch (Exception e) {
				result.set(e);
			}
		});
		reader.start();
		closeMessageDialog(file.getPath());
		reader.join();
		// An unknown type byte fails the whole load: a message dialog, then a null model.
		assertNull(result.get());
	}

	@Test(timeout = 60000)
	public void imageLoadsWithProgressAndMissingImageReturnsNull() throws Exception {
		File png = new File(m_tmp.getRoot(), "dot.png");
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		NotebookImage image = new ImageLoader().loadNotebookImageWithProgress(m_frame, png.getPath());
		// The loaded image keeps the file's bytes exactly.
		assertArrayEquals(Files.readAllBytes(png.toPath()), image.getImageData());

		File missing = new File(m_tmp.getRoot(), "missing.png");
		AtomicReference<Object> result = new AtomicReference<Object>();
		Thread loader = new Thread(() -> result.set(
				new ImageLoader().loadNotebookImageWithProgress(m_frame, missing.getPath())));
		loader.start();
		closeMessageDialog(missing.getPath());
		loader.join();
		assertNull(result.get());
	}
}
