package com.norletor.util.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FileFilter to filter files by multiple extensions.
 */
public class MultipleExtensionFileFilter extends ExtensionFileFilter implements FilenameFilter
{
    protected String[] m_MyExtensions = null;
    protected String m_strDescription = null;
    
    public MultipleExtensionFileFilter(String[] extensions, String description)
    {
        // With an empty array both fields stay null, and getDescription then returns null.
        if (extensions.length < 1)
        {
            System.err.println("Error cannot construct MultipleExtensionFileFilter with less then one extension");
            return;
        }
        // The caller's array is kept as is, not copied, so later changes to it change what this
        // filter matches.
        m_MyExtensions = extensions;
        if (description != null)
            m_strDescription = description;
        else
            m_strDescription = new String();
        // make a description
        m_strDescription += "(";
        // No space is inserted. Extensions {"png","jpg"} with description "Images" give
        // "Images(*.png;*.jpg)". A null description gives "(*.png;*.jpg)".
        for (int i=0;i<extensions.length;i++)
        {
            m_strDescription += "*." + extensions[i];
            if (i != extensions.length-1)
                m_strDescription += ";";
        }
        m_strDescription += ")";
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

        // Only names whose extension is outside the list are hidden. Names with no extension,
        // including those ending in a dot, are shown.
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
        return m_strDescription;
    }

    public boolean accept(File f, String s)
    {
        // The directory argument is ignored and directories are not special-cased. The name alone
        // decides.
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
     * Check if a file is my file type. f-Filename in len: end+period+ext
     * 
     * @param f file to test
     * @return true is this is accepatble false if not.
     */
    public boolean isMyFile(File f)
    {
        String ext = getExtension(f);  
        return isMyFile(ext);
    }
    
    /**
     * Check if a file is my file type. The check has been done on the ext.
     * 
     * @param ext ext to test
     * @return true is this is accepatble file type false if not.
     */
    public boolean isMyFile(String ext)
    {
        if (null == ext)
        {
            return false; // test every extension no match !
        }

        // Linear, case-insensitive match against every configured extension.
        for (int i=0;i < m_MyExtensions.length;i++)
        {
            if (m_MyExtensions[i].equalsIgnoreCase(ext))
            {
                return true; // test every extension for a match, there is a match
            }
        }
        
        return false; // test every extension, no match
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
