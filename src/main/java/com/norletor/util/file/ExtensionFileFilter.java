/*
 * Static helpers, shared by the subclass filters, pull a lowercase extension from a file name or
 * path string, or null when there is none; hasExtension just tests that result.
 */
package com.norletor.util.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ExtensionFileFilter extends FileFilter
{
    /**
     * Get the extension of a file.
     */  
    public static String getExtension(File f) 
    {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        int j = s.lastIndexOf(System.getProperty("file.separator"));
        // A dot must exist, follow the last separator and not end the name: "Photo.JPG" gives
        // "jpg", while "notes." and "a.d/file" (separator "/") give null.
        if (i != -1 && j < i && i < s.length() - 1) 
        {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    
    /**
     * Get the extension of a string.
     */  
    public static String getExtension(String s) 
    {
        String ext = null;
        int i = s.lastIndexOf('.');
        int j = s.lastIndexOf(System.getProperty("file.separator"));
        if (i != -1 && j < i && i < s.length() - 1) 
        {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    
    /**
     * Check if a file has an extension.
     */  
    public static boolean hasExtension(File f)
    {
        String ext = getExtension(f);
        if (null == ext)
            return false;
        
        return true;
    }
}
