package com.norletor.util;

import com.norletor.jnotebook.display.NotebookImage;
import com.norletor.util.gui.StatusDialog;
import com.sun.media.jai.codec.ByteArraySeekableStream;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JOptionPane;

/**
 * The ImageLoader class is used to load both PNG and JPEG images using threads.
 * To facilitate this, the actual loading of the image is done in a thread,
 * while the displaying of a status dialog is done in the root thread.
 */
public class ImageLoader {

	
	/**
	 * The BUFFER_SIZE constant is used by threads loading in the images in 
	 * small chunks.
	 */
	private static final int BUFFER_SIZE = 4096;
	
	
	/**
	 * Create a default ImageLoader object.
	 */
	public ImageLoader() {

	}

	/**
	 * Loads the specified image file and returns a NotebookImage object.  A null value
	 * is returned if the image failed to load for some reason.
	 * @param filename The name and path of the image file (should be PNG or JPEG format.)
	 * @return The image as a NotebookImage object.
	 */
	public NotebookImage loadNotebookImage(String filename) {
		return loadNotebookImage(null, filename);
	}
	
	/**
	 * Loads the specified image file and returns a NotebookImage object.  A null value
	 * is returned if the image failed to load for some reason.  The component specified
	 * in the appComponent parameter will be used as a parent for the MediaTracker to
	 * assist in image loading throug MediaTracker.waitForID().
	 * @param appComponent The Component that this application (or applet) is associated
	 *					with.
	 * @param filename The name and path of the image file (should be PNG or JPEG format.)
	 * @return The image as a NotebookImage object.
	 */
	public NotebookImage loadNotebookImage(Component appComponent, String filename) {
		// Blocks the caller until the load thread ends. An interrupt is swallowed and the join
		// retried, so the fields read afterwards hold the thread's final values. Errors go only to
		// standard error, and the caller gets null.
		boolean joined = false;			
		ImageLoadThread loadThread = new ImageLoadThread(filename, appComponent, null,
			ImageLoadThread.LOAD_TYPE_NOTEBOOK_IMAGE);
				
		loadThread.start();
	
		while (!joined) {
			try {
				loadThread.join();
				joined = true;
			}
			catch (InterruptedException ie) {
			}
		}
		
		if (loadThread.didErrorOccur()) {
			System.err.println(loadThread.getErrorMessage());
		}

		return loadThread.getNotebookImage();
	}
	
	
	/**
	 * Loads the specified image file and returns a NotebookImage object.  A null value
	 * is returned if the image failed to load for some reason.  The Image loading happens
	 * in a separate thread and a status dialog is displayed while this happens.  The
	 * parent frame is used as the owner of the status dialog.
	 * @param appFrame The top level application frame.
	 * @param filename The name and path of the image file (should be PNG or JPEG format.)
	 * @return The image as a NotebookImage object.
	 */
	public NotebookImage loadNotebookImageWithProgress(Frame appFrame, String filename) {
		
		StatusDialog status = new StatusDialog(appFrame,
			ResourceManager.getInstance().getStringResource("ImageLoadDialogTitle"),
			true, ResourceManager.getInstance().getStringResource("ImageLoadDialogText"));
		
		status.centerDialog();

		ImageLoadThread loadThread = new ImageLoadThread(filename, appFrame, status,
			ImageLoadThread.LOAD_TYPE_NOTEBOOK_IMAGE);

		// run() disposes the dialog when loading ends. The thread starts only once the dialog is
		// showing, so it can't dispose it before show() makes it visible, and the results are
		// read after the thread has ended.
		status.showWhileRunning(loadThread);
		
		if (loadThread.didErrorOccur()) {
				JOptionPane.showMessageDialog(appFrame,
					loadThread.getErrorMessage(), 
					loadThread.getErrorDialogTitle(),
					JOptionPane.ERROR_MESSAGE);
		}

		return loadThread.getNotebookImage();
	}
	
	/**
	 * Loads the specified image file and returns an Image object.  A null value
	 * is returned if the image failed to load for some reason.  The component specified
	 * in the appComponent parameter will be used as a parent for the MediaTracker to
	 * assist in image loading throug MediaTracker.waitForID().
	 * @param appComponent The Component that this application (or applet) is associated
	 *					with.
	 * @param filename The name and path of the image file (should be PNG or JPEG format.)
	 * @return The image as an Image object.
	 */
	public Image loadImage(Component appComponent, String filename) {
		// Same join-until-done pattern as loadNotebookImage. With a null component the Image is
		// never waited on, so its pixels may still be loading when it is returned.
		boolean joined = false;			
		ImageLoadThread loadThread = new ImageLoadThread(filename, appComponent, null,
			ImageLoadThread.LOAD_TYPE_IMAGE);
				
		loadThread.start();
	
		while (!joined) {
			try {
				loadThread.join();
				joined = true;
			}
			catch (InterruptedException ie) {
			}
		}
		
		if (loadThread.didErrorOccur()) {
			System.err.println(loadThread.getErrorMessage());
		}

		return loadThread.getImage();
	}
	
	
	/**
	 * Loads the specified image file and returns an Image object.  A null value
	 * is returned if the image failed to load for some reason.  The Image loading happens
	 * in a separate thread and a status dialog is displayed while this happens.  The
	 * parent frame is used as the owner of the status dialog.
	 * @param appFrame The top level application frame.
	 * @param filename The name and path of the image file (should be PNG or JPEG format.)
	 * @return The image as an Image object.
	 */
	public Image loadImageWithProgress(Frame appFrame, String filename) {
		
		StatusDialog status = new StatusDialog(appFrame,
			ResourceManager.getInstance().getStringResource("ImageLoadDialogTitle"),
			true, ResourceManager.getInstance().getStringResource("ImageLoadDialogText"));
		
		status.centerDialog();

		ImageLoadThread loadThread = new ImageLoadThread(filename, appFrame, status,
			ImageLoadThread.LOAD_TYPE_IMAGE);

		// Same ordering rule as loadNotebookImageWithProgress: the thread starts once the dialog
		// is showing, and the results are read after it has ended.
		status.showWhileRunning(loadThread);
		
		if (loadThread.didErrorOccur()) {
				JOptionPane.showMessageDialog(appFrame,
					loadThread.getErrorMessage(), 
					loadThread.getErrorDialogTitle(),
					JOptionPane.ERROR_MESSAGE);
		}

		return loadThread.getImage();
	}
	
	
	
	/**
	 * The private inner class ImageLoadThread is used to perform the actual image
	 * loading using threads.
	 */
	private class ImageLoadThread extends Thread {
		
		/**
		 * The LOAD_TYPE_IMAGE constant indicates that the image was loaded as a
		 * java.awt.Image object and can be retrieved using getImage().
		 */
		public static final int LOAD_TYPE_IMAGE = 0;
		
		/**
		 * The LOAD_TYPE_NOTEBOOK_IMAGE constant indicates that the image was loaded as
		 * a NotebookImage object and can be retrieved using getNotebookImage().
		 */
		public static final int LOAD_TYPE_NOTEBOOK_IMAGE = 1;
		
		/**
		 * The m_imageFile variable is used in the ImageLoadThread constructor to identify
		 * the image file that will be loaded during the thread's run() method.
		 */
		private String m_imageFile;
		
		/**
		 * The m_loadDialog variable is used to display the image loading status to the
		 * user.
		 */
		private StatusDialog m_loadDialog;
	
		/**
		 * The m_image variable can be used to access the image after the image is 
		 * loaded.
		 */
		private Image m_image;
		
		/**
		 * The m_imageMemorySize value is not used by the loading code.
		 */
		private int m_imageMemorySize;
	
		/**
		 * The m_notebookImage variable can be used to access the loaded image as a
		 * NotebookImage object after the image is loaded.  Generally, you should use
		 * the appropriate get method to access the image rather than accessing these
		 * variables directly.
		 */
		private NotebookImage m_notebookImage;
		
		/**
		 * The m_loadType variable identifies whether the image is loaded as an Image
		 * or as a NotebookImage.
		 */
		private int m_loadType;
		
		/**
		 * The m_errorMessage variable is used to keep a copy of the error message that 
		 * describes the last error that occured.
		 */
		private String m_errorMessage;
		
		/**
		 * The m_errorDialogTitle variable is used to keep track of the title to use for
		 * an error dialog that describes the error.
		 */
		private String m_errorDialogTitle;
		
		/** The m_error variable is used to keep track of whether an error occured or not.*/
		private boolean m_error;
		
		/**
		 * The m_appComponent variable is used as a component to set to MediaTrackers
		 * created during image loading.
		 */
		private Component m_appComponent;
				
		
		/**
		 * The ImageLoadThread constructor is used to create a thread that will load in an
		 * image file into memory and store the loaded image according to the load type.
		 * @param imageFile The name of the image file that will be loaded.
		 * @param appComponent The Component that this application (or applet) is associated
		 * with.										
		 * @param loadDialog The StatusDialog that will display the image's loading 
		 * process.  If this is null, no status dialog is shown.
		 * @param loadType An integer value indicating which image loading pattern to use,
		 * also indicates how to access the loaded image.
		 */
		public ImageLoadThread(String imageFile, Component appComponent,
					StatusDialog loadDialog, int loadType) {
		
			m_appComponent = appComponent;
							
			m_imageFile = imageFile;
			m_loadDialog = loadDialog;
			m_loadType = loadType;
		}
		
		/**
		 * The setError() method is used to set an error message and title.
		 * @param errorMessage The error message that further explains the exception.
		 * @param title The title of the dialog.
		 */
		private void setError(String errorMessage, String title) {
			m_error = true;
			m_errorMessage = errorMessage;
			m_errorDialogTitle = title;
		}
		
		
		/**
		 * The didErrorOccur() method is used to determine if an error occured in the image
		 * loading thread.
		 */
		public boolean didErrorOccur() {
			return m_error;
		}
		
		/**
		 * The getErrorMessage() method is used to return an error message describing the 
		 * exception which was raised during the running of this thread.  If the run()
		 * method did not end in complications then the error message returned will be 
		 * null.
		 * Note: You should use didErrorOccur() to determine whether or not a non-null
		 * value should be returned for this method.
		 * @return The error message describing the exception.
		 */
		private String getErrorMessage() {
			return m_errorMessage;
		}
		
		/**
		 * The getErrorDialogTitle() method can be used to access the title of a dialog
		 * that can be displayed which describes the error that occured.
		 */
		private String getErrorDialogTitle() {
			return m_errorDialogTitle;
		}
		
		/**
		 * The setNotebookImage() method simply sets the value for m_notebookImage.
		 * @param image The NotebookImage containing the loaded image data.
		 */
		private void setNotebookImage(NotebookImage image) {
			m_notebookImage = image;
		}
		
		/**
		 * The getNotebookImage() method returns the NotebookImage object
		 * containing the loaded image's data.
		 */
		public NotebookImage getNotebookImage() {
			return m_notebookImage;
		}
		
		/**
		 * The setImage() method simply sets the value for m_image.
		 * @param image The loaded image.
		 */
		private void setImage(Image image) {
			m_image = image;
		}
		
		/**
		 * The getImage() method returns the Image
		 * containing the loaded image's data.
		 */
		public Image getImage() {
			return m_image;
		}
		
		
		/**
		 * convertImageToPNG is used to convert a JPEG, GIF or other type of image file
		 * into PNG format.  A temp png file is created in the users home directory.
		 * @param filename The name of the image file that will be converted.
		 * @return The name of the newly created temporary PNG image file.  Null
		 * if the image could not be converted.
		 */
		private String convertImageToPNG(String filename) {
		
			// Every conversion writes to this one fixed path in the user's home directory. run()
			// deletes it when it is not the file that was given.
			String tempFileName = System.getProperty("user.home") + File.separator +
				"__temp.png";
							
			// Conversion moves the progress bar from 5 to 30; run() sets 40 once a readable file
			// name is known.
			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(5);
			}
				
			try {
				RenderedOp image = JAI.create("fileload", filename);
				
				if (m_loadDialog != null) {
					m_loadDialog.setLoadPercentage(15);
				}

				
				FileOutputStream out = new FileOutputStream(tempFileName);
			
				
				JAI.create("encode", image, out, "PNG", null);
				
				out.flush();
				out.close();
									
				if (m_loadDialog != null) {
					m_loadDialog.setLoadPercentage(30);
				}
				
				return tempFileName;
			}
			catch (Exception e) {
				// Removes any partial output after a failed conversion. The recorded error names
				// the original file, not the temp path.
				new File(tempFileName).delete();
				
				setError(m_imageFile + " " +
					ResourceManager.getInstance().getStringResource("InvalidImage"),
					ResourceManager.getInstance().getStringResource("LoadErrorDialogTitle"));
			}
			
			return null;
		}
				
		
		/**
		 * The imageFileConvert() method takes an input filename string and checks
		 * the file to see if it is in a png or jpeg format.  If it is, the filename
		 * is returned unchanged.  If the image file is not in jpeg or png format,
		 * a conversion to png is attempted.
		 * The temporary png file will be deleted in the Thread's run() method.
		 * @param filename The input filename of the image file that will be
		 * converted to PNG format if necessary.
		 * @return The name of the image file that should be open for reading.
		 * Null if the image could not be converted or if there was an error
		 * converting the input image.
		 */		
		private String imageFileConvert(String filename) {
			
			// isPNGorJPEG also returns false for a file that cannot be opened, so such a file is
			// handed to the conversion as well.
			if (!isPNGorJPEG(filename)) {
				return convertImageToPNG(filename);
			}
			
			return filename;
		}
		
		
		/**
		 * The run() method is used to perform the actual image loading of this thread.
		 * The method makes sure that an image file is set, converts it to PNG if
		 * needed, then loads the file into memory in chunks.  If an error occurs then
		 * no image is stored and an error is recorded.  Otherwise the loaded data is
		 * stored as a NotebookImage or an Image, depending on the load type.  The
		 * loadDialog, if any, is disposed at the end.
		 * @see getNotebookImage()
		 * @see getImage()
		 */
		public void run() {
		
			int bufferIncrement = BUFFER_SIZE;
			
			// A null file name ends the thread without recording an error, so callers get null and
			// no message.
			if (m_imageFile == null) {
				if (m_loadDialog != null) {
					m_loadDialog.dispose();
				}
				
				return;
			}
			
			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(0);
			}
			
			// This is either the original name or the temp PNG path. Null means conversion failed
			// and the error is already recorded.
			String convertedImage = imageFileConvert(m_imageFile);
			
			if (convertedImage == null) {
				if (m_loadDialog != null) {
					m_loadDialog.dispose();
				}
		
				return;
			}
			
			if (m_loadDialog != null) {
				m_loadDialog.setLoadPercentage(40);
			}
			
			float currentPercentage;
			try {
				File imgFile = new File(convertedImage);
				// File.length() is 0 for an empty or nonexistent file, and that case falls to the
				// InvalidImage error below. The whole file is held in one array of this size.
				long fileMemorySize = imgFile.length();
				
				if (fileMemorySize > 0) {
					BufferedInputStream imgReader =
						new BufferedInputStream(new FileInputStream(imgFile));
					
					byte imgBuffer[] = new byte[(int)fileMemorySize];
			
					int currentPosition = 0;
					int bytesRead = 0;
					int remainingBytes = (int)fileMemorySize;
					
					// Each call reads at most BUFFER_SIZE bytes, so progress can be updated
					// between chunks. The loop also stops if read() hits end of stream before the
					// expected length. In that case remainingBytes stays above zero, no image is
					// stored and no error is set, so callers just get null.
					while ((remainingBytes > 0) && (bytesRead != -1)) {
							
						if (remainingBytes > bufferIncrement) {
							bytesRead = imgReader.read(imgBuffer, currentPosition,
								bufferIncrement);
						}
						else {
							bytesRead = imgReader.read(imgBuffer, currentPosition,
								remainingBytes);
						}
						
						if (bytesRead > 0) {
							remainingBytes -= bytesRead;
							currentPosition += bytesRead;
						
							if (m_loadDialog != null) {
								// Reading covers 40 to 90 percent. With 2048 of 8192 bytes read,
								// 2048 / 8192 = 0.25, times 50 is 12.5, truncated to 12, so the
								// bar shows 52.
								currentPercentage = (float)currentPosition /
									(float)fileMemorySize;
							
								currentPercentage *= 50.0f;
						
								m_loadDialog.setLoadPercentage(40 +
									(int)currentPercentage);
							
								m_loadDialog.repaint();
							}
						}
						
						// Pauses after every chunk so other threads get to run. On the isSgi()
						// path each chunk costs 250 ms: a 40960-byte file is 10 chunks, or about
						// 2.5 seconds of sleeping.
						if (SystemProperties.isSgi()) {
						
							try {
								sleep(250);
							}
							catch (InterruptedException e) {
							}
						}
						else {

							yield();
						}
					}
					imgReader.close();
					
					// The temp file is the converted file, not the one the user gave. It is deleted
					// once its bytes are in memory and before decoding, since nothing after this
					// point reads the file.
					if (!convertedImage.equals(m_imageFile)) {
						imgFile.delete();
					}
					
					// Only a complete read produces an image.
					if (remainingBytes == 0) {
						
						if (m_loadType == LOAD_TYPE_NOTEBOOK_IMAGE) {
							setNotebookImage(new NotebookImage(imgBuffer));
						}														
						else {
							// Toolkit.createImage returns at once and loads in the background. The
							// MediaTracker wait makes the Image fully loaded before it is stored,
							// but only when a component was given.
							Image loadedImage =
								Toolkit.getDefaultToolkit().createImage(imgBuffer);							

							if ((loadedImage != null) && (m_appComponent != null)) {
								
								MediaTracker imageTracker = new 
									MediaTracker(m_appComponent);
								
								imageTracker.addImage(loadedImage, 0);
								
								try {
									imageTracker.waitForID(0);
								}
								catch (InterruptedException ie) {
								}
							}
							
							setImage(loadedImage);
						}
											
						// Holds the dialog at 100 percent for half a second before it is disposed.
						if (m_loadDialog != null) {
							m_loadDialog.setLoadPercentage(100);
							
							try {
								sleep(500);
							}
							catch (InterruptedException e) {
							}
						}
					}
				}
				else {
					setError(m_imageFile + " " +
						ResourceManager.getInstance().getStringResource("InvalidImage"),
						ResourceManager.getInstance().getStringResource("LoadErrorDialogTitle"));
				}					
			}
			catch (Exception e) {
				// Any exception while reading or decoding is reported with the same message as an
				// empty file.
				setError(m_imageFile + " " +
					ResourceManager.getInstance().getStringResource("InvalidImage"),
					ResourceManager.getInstance().getStringResource("LoadErrorDialogTitle"));
			}
						
		
			// The dialog is disposed only after every result has been stored.
			if (m_loadDialog != null) {
				m_loadDialog.dispose();
			}
		}
		
	}	

	/**
	 * isPNG can be used to determine if the specified image file is a PNG file.
	 * @param filename The file to test.
	 * @return True if it is found it is in PNG format.
	 */
	public static boolean isPNG(String filename) {
		// This is the 8-byte PNG file signature. read() returns -1 at end of file, so a shorter
		// file never matches.
		int pngId[] = { 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };
		
		try {
			FileInputStream pngFile = new FileInputStream(filename);
			
			for (int i = 0; i < 8; ++i) {
				if (pngFile.read() != pngId[i]) {
					pngFile.close();
					return false;
				}
			}
			pngFile.close();
		}
		catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * isJPEG can be used to determine if the specified image file is a JPEG file.
	 * @param filename The file to test.
	 * @return True if it is found it is in JPEG format.
	 */
	public static boolean isJPEG(String filename) {
	
		// Only the two-byte JPEG start-of-image marker is checked.
		int jpegId[] = { 0xFF, 0xD8 };
		
		try {
			FileInputStream jpegFile = new FileInputStream(filename);
			
			for (int i = 0; i <= 1; ++i) {
				if (jpegFile.read() != jpegId[i]) {
					jpegFile.close();
					return false;
				}
			}
			jpegFile.close();
		}
		catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * isPNGorJPEG tests the specified image file to see if it is a JPEG,
	 * PNG image.
	 * @param filename The name of the image file to test.
	 * @return True if it is a PNG or JPEG image file.  False otherwise.
	 */
	public static boolean isPNGorJPEG(String filename) {
	
		// Checks both signatures in one pass over at most eight bytes and returns false as soon as
		// neither can still match. JPEG is decided by the first two bytes only. A file holding
		// just FF D8 is accepted, because the -1 returned by later reads is never compared against
		// jpegId.
		int pngId[] = { 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };
		int jpegId[] = { 0xFF, 0xD8 };
		int c;
		boolean isPNG = true;
		boolean isJPEG = true;
		
		try {
			FileInputStream imageFile = new FileInputStream(filename);
			
			for (int i = 0; i < 8; ++i) {
				c = imageFile.read();
				
				if (i < 8 && isPNG) {
					if (c != pngId[i]) {										
						isPNG = false;
					}
				}
				
				if (i < 2 && isJPEG) {
					if (c != jpegId[i]) {
						isJPEG = false;
					}
				}
				
				if (!isPNG && !isJPEG) {
					imageFile.close();
					return false;
				}
			}
			imageFile.close();
		}
		catch (Exception e) {
			return false;
		}
		
		return true;
	}


	/**
	 * The convertToPNG method is used to convert an image in a NotebookImage 
	 * object into PNG format.  If the image is already in PNG format, or cannot be
	 * converted into PNG then a null value is returned.
	 * @param image The image data stored in a NotebookImage object.
	 * @return A NotebookImage object containing image data in PNG format.
	 */
	public static NotebookImage convertToPNG(NotebookImage image) {
		// Returns null in three cases callers cannot tell apart: no data, data already in PNG, or
		// an IOException while encoding.
		byte data[] = image.getImageData();
	
		if (data != null) {
		
			boolean isPNG = true;
			// Same signature as in isPNG, written as signed bytes so it compares with the byte
			// array: (byte)137 is -119, which is how 0x89 is stored.
			byte pngId[] = { (byte)137, (byte)80, (byte)78, (byte)71,
				(byte)13, (byte)10, (byte)26, (byte)10 };
		
		
			for (int i = 0; i < 8; ++i) {
				if (data[i] != pngId[i]) {
					isPNG = false;
					break;
				}
			}
			
			if (!isPNG) {				
				NotebookImage convertedImageData = new NotebookImage();
				ByteArrayOutputStream imageByteStream = new ByteArrayOutputStream();
				
				try {
					// The "stream" operation decodes straight from the in-memory bytes, so no temp
					// file is needed here, unlike convertImageToPNG.
					JAI.create("encode",
							JAI.create("stream",
							new ByteArraySeekableStream(data)),
							imageByteStream,
							"PNG",
							null);				
				
					convertedImageData.setImageData(imageByteStream.toByteArray());
				}
				catch (IOException ioe) {
					return null;
				}
								
				return convertedImageData;
			}

			//already in PNG format
			return null;
		}
		
		return null;
	}	
	
}
