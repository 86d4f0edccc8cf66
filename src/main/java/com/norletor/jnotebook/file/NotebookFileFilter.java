package com.norletor.jnotebook.file;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.util.ResourceManager;
import com.norletor.util.file.ExtensionFileFilter;
import com.norletor.util.file.ImageFileFilter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter for Notebook files in Windows' style File Dialogs
 */
public class NotebookFileFilter     extends ExtensionFileFilter 
  implements FilenameFilter
{
  /**
   * Save mode offers only XBK files. Open mode also offers NBK and, when m_acceptImagesOnLoad is
   * set, loadable image files.
   */
  private boolean m_bSaving = false;
  private boolean m_acceptImagesOnLoad = true;

  /**
   * Constructs an empty NotebookFileFilter.  When loading, this filter also accepts regular
   * image files; call setAcceptImagesOnLoad(false) to accept only notebooks.
   */
  public NotebookFileFilter() 
  {
    super ();
  }
  

  /**
   * Constructs a NotebookFileFilter.  When loading, this filter also accepts regular
   * image files; call setAcceptImagesOnLoad(false) to accept only notebooks.
   * @param  bSave  Is this filter for an open or a save dialog? (TRUE for save)
   */
  public NotebookFileFilter(boolean bSave) 
  {
    this();
    m_bSaving = bSave;
  }  


  /**
   * Controls whether this filter, when loading, also accepts regular image files.
   * Default is TRUE.
   */
  public void setAcceptImagesOnLoad(boolean b)
  {
    // Only affects open mode; save mode ignores it.
    m_acceptImagesOnLoad = b;
  }


  /**
   * Checks whether regular image files are accepted when loading.
   * @return   True if this filter also accepts regular image files, false if it
   * accepts only notebook files.
   */
  public boolean acceptImagesOnLoad()
  {
    return m_acceptImagesOnLoad;
  }


  /**
   * Reports whether this file is accepted.
   * @param file  File to examine.
   */
  public boolean accept(File file) 
  {
    // Directories always pass so the dialog can navigate into them.
    if (file.isDirectory())
      return true;

    // Extension checks ignore case, so "XBK" and "xbk" match alike.
    String extension = getExtension(file);
    if (extension != null)
    {    
      if(true == m_bSaving)
      {
        if (isXBKFile(extension))
          return true;
      }
      else
      {
        if (  isXBKFile(extension)
           || isNBKFile(extension)
           )
          return true;
           
        if (acceptImagesOnLoad() && ImageFileFilter.isLoadableImageFile(extension))
          return true;           
      }

      // A known extension that does not fit the current mode is rejected, while a file with no
      // extension passes in both modes.
      return false;
    }

    //extension is null, accept file
    return true;
  }


  /**
   * This is used by FileDialog, in case that is being used.
   * @param  dir  The directory where the file is located.
   * @param  name The filename (no path).
   */
  public boolean accept(File dir, String name) 
  {
    // This variant never checks for directories. It decides on the name alone, using the same
    // rules as accept(File).
    String extension = getExtension(name);

    if (extension != null)
    {    
      if(true == m_bSaving)
      {
        if (isXBKFile(extension))
          return true;
      }
      else
      {
        if (  isXBKFile(extension)
           || isNBKFile(extension)
           )
          return true;
           
        if (acceptImagesOnLoad() && ImageFileFilter.isLoadableImageFile(extension))
          return true;           
      }

      return false;
    }

    //extension is null, accept file
    return true;
  }


  /**
   * Reports whether this file is an XBK file, based on the extension.
   * @param  file  File to examine.
   * @return  True if this filename ends in .xbk.
   */
  public static boolean isXBKFile (File file)
  {
    return isXBKFile(getExtension(file));
  }


  /**
   * Reports whether this file is an NBK file, based on the extension.
   * @param  file  File to examine.
   * @return  True if this filename ends in .nbk.
   */
  public static boolean isNBKFile (File file)
  {
    return isNBKFile(getExtension(file));
  }


  /**
   * Reports whether this is an XBK file, based on the extension.
   * @param  extension  Extension to examine.
   * @return  True if the extension is xbk.
   */
  public static boolean isXBKFile (String extension)
  {
    // Null means no extension and never matches.
    if (null == extension)
      return false;

    if (extension.equalsIgnoreCase(NotebookConstants.FILE_EXTENSION))
      return true;

    return false;
  }


  /**
   * Reports whether this is an NBK file, based on the extension.
   * @param  extension  Extension to examine.
   * @return  True if the extension is nbk.
   */
  public static boolean isNBKFile (String extension)
  {
    if (extension == null)
      return false;

    if (extension.equalsIgnoreCase(NotebookConstants.FILE_EXTENSION_OLD))
      return true;

    return false;
  }


  /**
   * Reports whether this file is a Notebook file, based on the extension.
   * @param  file  File to examine.
   * @return  True if this filename ends in .xbk or .nbk, or has no extension.
   */
  public static boolean isNotebookFile (File file)
  {
    return isNotebookFile(getExtension(file));
  }


  /**
   * Reports whether this is a Notebook file, based on the extension.
   * @param  extension  Extension to examine.
   * @return  True if the extension is xbk or nbk, or is null.
   */
  public static boolean isNotebookFile (String extension)
  {
    // No extension counts as a notebook here, unlike isXBKFile and isNBKFile, which return false
    // for null.
    if (extension != null)
      if (! (isNBKFile(extension) || isXBKFile(extension)))
        return false;
    return true;
  }


  /**
   * Determine file type from file extension.
   * @param  file  File to examine.
   * @return  File type.  One of NotebookFile.FILE_TYPE_ flags, or -1 if unknown.
   */
  public static int determineFileType (File file)
  {
    return determineFileType(getExtension(file));
  }


  /**
   * Determine file type from file extension.
   * @param  extension  Extension to examine.
   * @return  File type.  One of NotebookFile.FILE_TYPE_ flags, or -1 if unknown.
   */
  public static int determineFileType (String extension)
  {
    // Null maps to FILE_TYPE_NOEXTENSION, not -1. Only a present but unrecognised extension gives
    // -1.
    if (extension == null)
      return NotebookFile.FILE_TYPE_NOEXTENSION;
    else if (isXBKFile(extension))
      return NotebookFile.FILE_TYPE_XBK;
    else if (isNBKFile(extension))
      return NotebookFile.FILE_TYPE_NBK;
    else
      return -1;
  }


  /**
   * Returns the description, either translated or untranslated.
   * @return String describing the file filter's ExtensionFileFilter.
   */
  public String getDescription() 
  {
    // The resource key depends on the dialog mode, so save and open dialogs show different
    // descriptions.
    if(m_bSaving)
      return ResourceManager.getInstance().getStringResource("NotebookFileFilterDescriptionSaving");
    return ResourceManager.getInstance().getStringResource("NotebookFileFilterDescriptionOpening");
  }

}
