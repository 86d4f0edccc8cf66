/*
 * Builds a NotebookModel from a legacy NBK notebook file by reading it in order through a
 * CustomFileInputStream. The file holds a DWORD cookie, a WORD version that must be 3, a reserved
 * byte, a WORD page count, and then, for each page, its page header and two annotation groups. If
 * the cookie does not match, the file is decoded as MacBinary into a new file and the cookie is
 * checked again there. Failures either throw or return null after recording an error that callers
 * read through didErrorOccur, so callers must check both outcomes.
 */
import com.norletor.jnotebook.AnnotationType;
import com.norletor.jnotebook.file.NotebookFile;
import com.norletor.jnotebook.model.AnnotationObjectModel;
import com.norletor.jnotebook.model.EllipseObjectModel;
import com.norletor.jnotebook.model.ImageObjectModel;
import com.norletor.jnotebook.model.LineObjectModel;
import com.norletor.jnotebook.model.NotebookGroupObjectModel;
import com.norletor.jnotebook.model.NotebookModel;
import com.norletor.jnotebook.model.NotebookObjectModel;
import com.norletor.jnotebook.model.PageModel;
import com.norletor.jnotebook.model.RectangleObjectModel;
import com.norletor.jnotebook.model.TextObjectModel;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NBKLoader {
	private NotebookFile m_file = null;
	private Boolean m_done;
	
	private ArrayList m_imageObjects;

	private String m_lastEncoding = null;
	private String m_errorMessage = null;
	private String m_errorDialogTitle = null;
	/**
	 * Only setError changes this, and it only sets it to true, so once an error occurs the loader
	 * reports it for the rest of its life.
	 */
	private boolean m_error = false;

	public NBKLoader(NotebookFile p_file) {
		super();
		m_imageObjects = new ArrayList();
		m_file = p_file;
	}

	/**
	 * Records the failure for later polling but does not throw, so each failing path must still
	 * return or throw on its own.
	 */
	private void setError(
			String p_errorMessage, String p_errorDialogTitle) {
		m_error = true;
		m_errorMessage = p_errorMessage;
		m_errorDialogTitle = p_errorDialogTitle;
	}

	public boolean didErrorOccur() {
		return m_error;
	}

	private String getErrorMessage() {
		return m_errorMessage;
	}

	private String getErrorDialogTitle() {
		return m_errorDialogTitle;
	}

	/**
	 * Returns null when no file was given, when MacBinary decoding throws, or when the version is
	 * not 3; in the last two cases the error flag is also set. Throws when the file is neither NBK
	 * nor MacBinary, or when the decoded file still has a bad cookie.
	 */
	public NotebookModel getNotebookModelFromFile() throws Exception {
    UnsignedDWORD   dword = null;
    CustomFileInputStream stream = null;

    // Create a new NotebookModel.
    NotebookModel model = null;
    if (m_file == null) {
    	return null;
    }

		model = new NotebookModel();
		
		// Open the notebook file
		stream = new CustomFileInputStream(m_file);
		
		// Check cookie
		dword = new UnsignedDWORD();
		// The cookie is the first four bytes, and every later read depends on the stream being
		// just past it.
		stream.readDWORD(dword);
		if (!dword.isEqual(0x3a3f85e0L)) {
			// Not an NBK file, try to decode it as MacBinary

			System.err.println("Bad cookie, this is not a NBK file, trying to decode it as a .bin");
			// Target for the decoded data, placed beside the input with a fixed suffix; the path
			// that is finally used is read back from the decoder rather than assumed to be this
			// one.
			File target = new File(m_file.getAbsolutePath() + ".converttmp");

			glguerin.io.FileForker.SetFactory("glguerin.io.imp.gen.PlainForker");

			glguerin.macbinary.MacBinaryReceiver handler =
				 new glguerin.macbinary.MacBinaryReceiver(
					/*dir*/ null,
					new glguerin.io.NamingStrategyUnique(), false);
			handler.setFile(target);
			glguerin.macbinary.MBFileDecoder   decoder =
					new glguerin.macbinary.MBFileDecoder(
						/*ascii*/false,
						handler,
						/*bufsize*/2048);
			// A positive result means the file was recognised as MacBinary; zero or less falls
			// through to the not-a-bin exception.
			int descriptor_length = decoder.sniffFile(m_file, false);
			if (descriptor_length > 0) {
				try {
					decoder.decodeFile(m_file, false);
				}
				catch (Exception ex) {
					System.out.println(ex);
					stopLoading();
					return null;
				}
				// From here m_file names the decoded file, so error texts built later by
				// stopLoading show that path; the old stream is closed before the new one opens.
				m_file = new NotebookFile(decoder.getOutputPath(), NotebookFile.FILE_TYPE_NBK);
				stream.close();
				stream = new CustomFileInputStream(m_file);
				// Try one more time
				UnsignedDWORD    dwCookie = new
						UnsignedDWORD();
				// The decoded file must begin with the same cookie; otherwise loading ends with
				// both the error flag set and an exception.
				stream.readDWORD(dwCookie);
				if (!dwCookie.isEqual(0x3a3f85e0L)) {
					System.err.println("Bad cookie, even after decoding the bin file.");
					this.stopLoading();
					throw new Exception("Bad file after decompression");
				}
			} else {
				// Not a bin file either
				throw new Exception("Not an NBK or bin file");
			}
		}

		// Check file version
		UnsignedWORD word = new UnsignedWORD();
		stream.readWORD(word);
		// Only version 3 is read; for any other version the stream is closed and null is returned
		// with the error flag set.
		if (word.getValue() != 0x3) {
			System.err.println("Unsupported file version = " + word.getValue());
			stopLoading();
			stream.close();
			return null;
		}
		
		UnsignedBYTE      bReserved        =   new
					UnsignedBYTE();
		// The reserved byte is read only to move the stream on to the page count.
		stream.readBYTE   (bReserved);
		bReserved.getBoolean();
		UnsignedWORD    wNumPages       =   new
					UnsignedWORD();
		//    Read in the number of pages that will be in the notebook
		stream.readWORD     (wNumPages);
		
		// The count is an unsigned WORD, so it lies between 0 and 65535; zero gives an empty
		// model.
		int pageCount = wNumPages.getValue();
		
		for   (int pageIndex = 0; pageIndex < pageCount;
										pageIndex++) {
			System.out.print(".");
			// Create a new page model
			PageModel     page    =   new
				PageModel();
			// Each page header must be read before that page's annotations, because both come from
			// the same sequential stream.
			page.initFromNBK(stream);

			readPageOfAnnotations(stream, page);
			model.addPageModelEnd(page);
		}
		stream.close();
    return model;
}

	/**
	 * Marks the load as failed using fixed message and title texts plus the current file path; it
	 * neither closes the stream nor ends a running loop.
	 */
	public void stopLoading() {
		setError("FileOpenErrorUnsupportedDialogText "
							+ m_file.getAbsolutePath(),
							"FileOpenErrorDialogTitle");
	}


	/**
	 * In the file, the foreground group comes before the background group, so swapping these calls
	 * would give objects the wrong background flag.
	 */
	private void
	readPageOfAnnotations(CustomFileInputStream stream,
                          PageModel page) {
    readGroupAnnotations(stream,
                         page,
                         false);
    readGroupAnnotations(stream,
                         page,
                         true);
  }

  /**
   * Reads all annotations of a group from the input stream and adds each one to the given
   * page.
   * @param   bIsBackground set to true if we are reading all the background annotations
   */
  public void     readGroupAnnotations(CustomFileInputStream stream,
                                       PageModel page,
                                       boolean bIsBackground)
  {

    NotebookObjectModel pObjectModel =  null;
    boolean               bSuccess =  true;
    //    Read in the number of annotations in the collection
    int   numberAnnotations =   stream.getNumberAnnotations();
    //    Read in each annotation
    int   nAnnotationType;
    // The count comes first, and then each record starts with its type; a count of zero reads
    // nothing more.
    for (int nIndex = 0; nIndex < numberAnnotations; nIndex++)
    {
      //    Read in the type of this annotation
      nAnnotationType =   stream.getAnnotationType();
      switch(nAnnotationType)
      {
        case AnnotationType.ANNTYPE_RECTANGLE:
          pObjectModel  = new RectangleObjectModel();
          break;
        case AnnotationType.ANNTYPE_ELLIPSE:
          pObjectModel =  new EllipseObjectModel();
          break;
        case AnnotationType.ANNTYPE_LINE:
          pObjectModel =  new LineObjectModel();
          break;
        case AnnotationType.ANNTYPE_FREEHAND:
          pObjectModel =  new AnnotationObjectModel();
          break;
        case AnnotationType.ANNTYPE_TEXT:
          pObjectModel =  new TextObjectModel();
          break;
        case AnnotationType.ANNTYPE_DIBOBJECT:
          pObjectModel =  new ImageObjectModel();
          break;
        case AnnotationType.ANNTYPE_GROUP:
          pObjectModel =  new NotebookGroupObjectModel();
          break;
        default:
          // The length of an unknown record is unknown, so nothing after it can be read.
          throw new IllegalArgumentException("Unsupported annotation type " + nAnnotationType);
      }
      try
      {
        // initFromNBK reads the record body. A false return or any exception drops only this
        // object, and the loop goes on to the next record from wherever the stream now stands.
        bSuccess    =   pObjectModel.initFromNBK(stream);
      }
      catch(IOException e)
      {
        System.err.println(e.toString());
        bSuccess    =   false;
      }
      catch(Exception exception)
      {
        System.out.println("in ReadGroupAnnotations:" + exception.toString());
        exception.printStackTrace();
        bSuccess    =   false;
      }
      // The background flag is set according to which group is being read, before the object is
      // added to the page.
      if (bSuccess)
      {
        //    check if these are background objects?
        if (bIsBackground)
        {
          pObjectModel.setBackground(true);
        }
        else
        {
          pObjectModel.setBackground(false);
        }
        page.addObjectModel(pObjectModel);
        // A freehand annotation may carry loose objects. These are added to the page right after
        // it and are always marked foreground, even during the background pass.
        if (nAnnotationType     == AnnotationType.ANNTYPE_FREEHAND)
        {
          //Check for Loose objects
          AnnotationObjectModel     pAnno  =
                                        (AnnotationObjectModel) pObjectModel;
          ArrayList loose   = pAnno.getLoose();
          NotebookObjectModel looseModel = null;
          if (loose     != null)
          {
            for (int looseIndex = 0; looseIndex < loose.size(); looseIndex++)
            {
              looseModel    =   (NotebookObjectModel)
                                    loose.get(looseIndex);
              looseModel.setBackground(false);
              page.addObjectModel(looseModel);
            }
          }
        }
      }
    }
  }
  
}
