package com.norletor.util.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FileFilter to filter file by a single extension.
 */
public abstract class SingleExtensionFileFilter extends ExtensionFileFilter implements FilenameFilter
{
    protected String m_MyExtension = null;
    protected String m_MyExtensionDescription = null;
    
    /**
     * Construct a filefilter by extens, descriptionStr is optional
     *
     * @param ext		extension to filter on
     * @param descriptionStr		extensions description
     */
    public SingleExtensionFileFilter(String ext, String descriptionStr)
    {
        // The extension is stored as given. With ("txt", "Text") the description becomes
        // "Text(*.txt)". A null description gives "(*.txt)".
        m_MyExtension = ext;
        if (descriptionStr != null)
            m_MyExtensionDescription = descriptionStr;
        else
            m_MyExtensionDescription = new String();
        // make a description
        m_MyExtensionDescription += "(*." + m_MyExtension + ")";
    }
    
    /**
    * Return true if this file should be shown in the directory pane,
    * false if it shouldn't.
    */   
    public boolean accept(File f) 
    {
        // Directories are always accepted so the chooser can navigate into them.
        if (f.isDirectory()) 
        {
            return true;
        }

        // Only names with a different extension are hidden. Names without one, including those
        // ending in a dot, are shown.
        String extension = getExtension(f);
        if (extension != null)
        {
            // we have a extension
            if (isMyFile(extension))
            {
                return true;
            }
            else
            {
                return false; // not our file
            }
        } 
        else
        {
            return true; // yes accept everything with no extensions
        }
    }
            
    public String getDescription()
    {
        return m_MyExtensionDescription;
    }

    public boolean accept(File f, String s)
    {
        // The directory argument is ignored, so directories are judged by name only here.
        String extension = getExtension(s);
        if (extension != null)
        {
            if (isMyFile(extension))
            {
                return true;
            }
            else
            {
                return false; // not our file
            }
        }
        else
        {
            return true; // yes accept every name with out a extension
        }
    }

    /**
     * Check if a file is my file type. The extension of the file passed here will be check
     * 
     * @param f file to test
     * @return true is this is accepatble file type false if not.
     */
    public boolean isMyFile(File f)
    {
        String ext = getExtension(f);
        return isMyFile(ext);
    }
    
    /**
     * Check if a file is my file type. The check has been done on parameter passed.
     * 
     * @param ext extension to test
     * @return true is this is accepatble file type false if not.
     */
    public boolean isMyFile(String ext)
    {
        if (null == ext)
        {
            return false; // test every extension no match !
        }

        // Case-insensitive comparison against the one configured extension.
        if (ext.equalsIgnoreCase(m_MyExtension))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Get extension and check if it matches my extension.
     * 
     * @param f file to test
     * @param ext extension to check against
     * @return true this is the file type false if not.
     */
    public static boolean isMyFile(File f, String ext)
    {
        return isMyFile(getExtension(f), ext);
    }

    /**
     * Check if ext matches the extension passed in.  
     *
     * @param extA extension to check
     * @param extB extension to match against
     * @return true they match
     */
    public static boolean isMyFile(String extA, String extB)
    {
        // A null extA gives false. A null extB also gives false, because
        // String.equalsIgnoreCase(null) is false.
        if (null == extA)
        {
            return false;
        }
        
        if (extA.equalsIgnoreCase(extB))
        {
            return true;
        }
        else
        {
            return false;
        }
    }    
}
