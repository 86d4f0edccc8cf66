/*
 * Command-line converter that loads a legacy NBK file with NBKLoader and writes its model as a
 * UTF-8 XML document, wrapped in a fixed header and a closing tag.
 */
import com.norletor.jnotebook.file.NotebookFile;
import com.norletor.jnotebook.file.NotebookFileFilter;
import com.norletor.jnotebook.model.NotebookModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class nbkconvert {

	/**
	 * Opens the root element and writes its FileSource child; writeEnd must close the root after
	 * the model's XML.
	 */
	private static void writeHeader(Writer fw) throws IOException
	{
		fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><xbk xmlns=\"http://www.norletor.com/XMLNotebook\" xmlns:svg=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"><FileSource>SMART Notebook 8.0</FileSource>");
}

private static void writeEnd(Writer fw) throws IOException
{
	fw.write("</xbk>");
}

public static void main(String[] args) {
	    if ( args.length < 2 )
	    {
	        System.out.println("Usage: NBKConverter <inputfile> <outputfile>");
	        return;
	    }
	    File nbkFile = new File(args[0]);
	    File xmlFile = new File(args[1]);

	    // The input is rejected before any loading when the filter does not recognise it as an NBK
	    // file.
	    if ( !NotebookFileFilter.isNBKFile(nbkFile) )
	    {
	        System.out.println("Input file is not an Mac NBK file");
	        return;
	    }

		NotebookFile notebookFile = new NotebookFile(nbkFile.getAbsolutePath(), NotebookFile.FILE_TYPE_NBK);

		NBKLoader loader = null;
	    NotebookModel model = null;
	    
	    System.out.println("Converting " + nbkFile.getName() + " -> " + xmlFile.getName());

	    try 
	    {
	        loader = new NBKLoader(notebookFile);
	        model = loader.getNotebookModelFromFile();
	        // The loader may return null and only set its error flag, so the flag is checked
	        // before the model is used.
	        if (loader.didErrorOccur())
	            throw new Exception("Unsupported NBK file");
	    }
	    catch ( Exception se )
	    {
	        se.printStackTrace();
	        System.out.println("Conversion error");
	        return;
	    }

	    // The header declares UTF-8, so the file is written in UTF-8.
	    try (Writer fw = new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8"))
	    {
	        writeHeader(fw);
	        // The model's XML goes between the header and the closing tag, so the root element
	        // encloses it.
	        fw.write(model.toXMLString());
	        writeEnd(fw);
	        fw.flush();
	    }
	    catch (Exception e)
	    {
	        System.out.println(e);
	        System.out.println("Conversion error");
	        return;
	    }

	    System.out.println("Ok.");
	}

}
