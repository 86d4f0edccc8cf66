/*
 * Decides which names count as images, for both a Swing file chooser and java.io name listing, by
 * testing the extension from the base helpers against the eight constants, ignoring case. The
 * chooser form always passes directories through. supportedType keeps a narrower set of three,
 * separate from the loadable set that both accept methods use.
 */
package com.norletor.util.file;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter extends ExtensionFileFilter implements FilenameFilter
{
    public final static String JPEG = "jpeg";
    public final static String JPG = "jpg";
    public final static String GIF = "gif";
    public final static String TIFF = "tiff";
    public final static String TIF = "tif";
    public static final String PNG = "png";
    public static final String BMP = "bmp";
	public static final String WMF = "wmf";
    
    /**
    * Return true if this file should be shown in the directory pane,
    * false if it shouldn't.
    */   
    public boolean accept(File f) 
    {
        if (f.isDirectory()) 
        {
            return true;
        }
        
        return isLoadableImageFile(getExtension(f));
    }
            
    /**
     * The directory argument is unused and only the name's extension decides, so a name without an
     * image extension is rejected, a subdirectory name included.
     */
    public boolean accept(File f, String s)
    {
        return isLoadableImageFile(getExtension(s));
    }

    public String getDescription() 
    {
        return "Image Files";
    }

	public static boolean supportedType(String extension)
	{
		if (extension != null )
		{
			if (extension.equalsIgnoreCase(JPEG) ||
					extension.equalsIgnoreCase(JPG) ||
					extension.equalsIgnoreCase(PNG) )
			{
				return true;
			}
		}
		return false;
	}
    public static boolean isLoadableImageFile(File file)
    {
        String ext = getExtension(file);
        return isLoadableImageFile(ext);
    }
    
    /**
     * Null, as returned for names without an extension, is rejected.
     */
    public static boolean isLoadableImageFile(String ext)
    {
        if (ext != null) 
        {
	        if (ext.equalsIgnoreCase(TIFF) ||
	                ext.equalsIgnoreCase(TIF)  ||
	                ext.equalsIgnoreCase(GIF)  ||
	                ext.equalsIgnoreCase(JPEG) ||
	                ext.equalsIgnoreCase(JPG)  ||
	                ext.equalsIgnoreCase(PNG)  ||
	                ext.equalsIgnoreCase(BMP)  ||
	                ext.equalsIgnoreCase(WMF) ) 
	        {
	            return true;
	        }
        }
        
        return false;
    }
}
