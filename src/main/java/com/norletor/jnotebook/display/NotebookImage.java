package com.norletor.jnotebook.display;

import com.objectplanet.image.PngEncoder;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NotebookImage implements Cloneable
{
  private byte[] m_imageData = null;
  /**
   * Set only by callers; nothing here derives it from the length of the byte array.
   */
  int m_memoryUsed = 0;

  /**
   * Create empty image.  Data can be set later.
   */
  public NotebookImage()
  {  }


  /**
   * Create an image from a byte array.
   * @param imageData  Data for image.
   */
  public NotebookImage(byte[] imageData)
  {
    // Null data is reported, and the image is left without data.
    if (imageData == null)
    {
      System.err.println ("Creating an Image with null data");
    }
    else
    {
      setImageData(imageData);
    }
  }


  /**
   * Encode an existing java.awt.Image as PNG data.
   * @param img  Java image.
   */
  public static byte[] generateImageData(Image img)
  {
    ByteArrayOutputStream baos =
      new ByteArrayOutputStream();

    PngEncoder encoder = new PngEncoder(2, 1);
    // On IOException the bytes written so far are returned, which may be none.
    try{
      encoder.encode(img, baos);
    }
    catch (IOException e)
    {
      System.err.println(e);
      e.printStackTrace();
    }
    return baos.toByteArray();
  }


  /**
   * Generate a clone of this image.
   */
  public Object clone()
  {
    // The bytes are copied so the clone owns its own array. An image without data gives a clone
    // without data.
    NotebookImage ni = new NotebookImage();
    if (m_imageData != null)
    {
      byte[] data = new byte[m_imageData.length];
      for (int i = 0; i < m_imageData.length; i++)
        data [i] = m_imageData[i];
      ni.setImageData(data);
    }
    ni.setMemoryUsed(getMemoryUsed());
    return ni;
  }
  

  /**
   * Set the memory used for the byte array.
   */
  public void setMemoryUsed(int memoryUsed)
  {
    m_memoryUsed = memoryUsed;
  }


  /**
   * Get the memory used for the byte array.  Warning: it is not updated
   * whenever the contents of the NI are modified.
   */
  public int getMemoryUsed()
  {
    return m_memoryUsed;
  }


  /**
   * Set the contents of the image.
   */
  public void setImageData(byte[] data)
  {
     // Stores the array itself, so later changes to it show through getImageData.
     m_imageData = data;
  }


  /**
   * Get the contents of the image.
   * @return  Image data (or null if image is not defined).
   */
  public byte[] getImageData()
  {
    return m_imageData;
  }
}
