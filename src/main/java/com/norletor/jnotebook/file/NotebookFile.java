package com.norletor.jnotebook.file;

import java.io.File;

/**
 * A File with a defined type.
 */
public class NotebookFile extends File
{
  /**
   * The type is stored apart from the name and is checked neither against the extension nor
   * against the FILE_TYPE_ values. Constructors without a type use XBK.
   */
  private int m_fileType = FILE_TYPE_XBK;

  /**
   * These values are also returned by NotebookFileFilter.determineFileType, which adds -1 for an
   * unknown extension.
   */
  public static final int FILE_TYPE_XBK = 0;
  public static final int FILE_TYPE_MARKER = 1;
  public static final int FILE_TYPE_NBK = 2;
  public static final int FILE_TYPE_NOEXTENSION = 3;


  /**
   * Create notebook file of defined type using a classic Java file specification.
   * @param  parent  Absolute pathname of parent.
   * @param  child  Pathname of file to be created.
   * @param  fileType  Notebook file type.  One of FILE_TYPE_ defines.
   */
  public NotebookFile(File parent, String child, int fileType)
  {
    super (parent, child);
    m_fileType = fileType;
  }


  /**
   * Create notebook file using typical parameters (a complete pathname) plus
   * a defined file type.
   * @param  completePathname  Absolute pathname of file.
   * @param  fileType  Notebook file type.  One of FILE_TYPE_ defines.
   */
  public NotebookFile(String completePathname, int fileType)
  {
    super (completePathname);
    m_fileType = fileType;
  }


  /**
   * Create notebook file using typical parameters (a pathname and a filename) plus
   * a defined file type.
   * @param  parent  Absolute pathname of parent.
   * @param  child  Filename of file to be created.
   * @param  fileType  Notebook file type.  One of FILE_TYPE_ defines.
   */
  public NotebookFile(String parent, String child, int fileType)
  {
    super (parent, child);
    m_fileType = fileType;
  }


  /**
   * Create notebook file of defined type using a classic Java file specification.
   * @param  parent  Absolute pathname of parent.
   * @param  child  Pathname of file to be created.
   */
  public NotebookFile(File parent, String child)
  {
    super (parent, child);
    // A file created without a type is treated as XBK whatever its extension.
    m_fileType = FILE_TYPE_XBK;
  }


  /**
   * Create notebook file using typical parameters (a complete pathname)
   * @param  completePathname  Absolute pathname of file.
   */
  public NotebookFile(String completePathname)
  {
    super (completePathname);
    m_fileType = FILE_TYPE_XBK;
  }


  /**
   * Create notebook file using typical parameters (a pathname and a filename)
   * @param  parent  Absolute pathname of parent.
   * @param  child  Filename of file to be created.
   */
  public NotebookFile(String parent, String child)
  {
    super (parent, child);
    m_fileType = FILE_TYPE_XBK;
  }


  /**
   * Return the type of this file.
   * @return Notebook file type.  One of FILE_TYPE_ defines.
   */
  public int getFileType()
  {
    return m_fileType;
  }

}
