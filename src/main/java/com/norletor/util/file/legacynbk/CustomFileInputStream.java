package com.norletor.util.file.legacynbk;

import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.bitmanipulation.UnsignedWORD;

import java.awt.Color;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Allows the easy reading of Bytes, and integer from a NoteBook Binary file.
 */

public class CustomFileInputStream extends FileInputStream 
{
    public CustomFileInputStream(File file) throws FileNotFoundException 
    {
        super(file);
    }
    
    public CustomFileInputStream(FileDescriptor fdObj) 
    {
        super(fdObj);
    }

    public CustomFileInputStream(String name) throws FileNotFoundException 
    {
        super(name);
    }
    
    /**
     * In Nbk files all data is stored in big endian format,
     * so we will change the byte array to little indean format.
     */
    public int read(byte[] b) throws IOException
    {
        // The swap covers the whole buffer length, not just bytesRead.
        int bytesRead = super.read(b);

        int length = b.length;
        byte Temp;
        int a;
        int lastIndex = length-1;

        // pair up and swap bytes
        for (a=0;a<lastIndex;a+=2)
        {
            Temp = b[a];
            b[a] = b[a+1];
            b[a+1] = Temp;
        }

        return bytesRead;
    }
    
	/**
	 * @param b The data to read in the endians of this will be flipped
	 */
	public int readLittleE32(byte[] b) throws IOException
	{
		int bytesRead = super.read(b);
		change32BitEndians(b);
		return bytesRead;
	}
	
	/**
	 * Change 32 bit endians. This will compute the length o fthe array
	 * @param b the values you want changed MUST be a multiple of four bytes
	 */
	public static void change32BitEndians(byte[] b)
	{
		change32BitEndians(b, 0, b.length);
	}
	
	/**
	 * Change a 32 bit boundary value.
	 * @param b array to swap in place
	 * @param start index to start with
	 * @param end offset where to stop swapping
	 */
	public static void change32BitEndians(byte[] b, int start, int end)
	{
		int a;
		byte Temp,T1,T2;
		// Reverses each complete 4-byte group in [start, end). {1,2,3,4} becomes {4,3,2,1}.
		// Trailing bytes that do not fill a group are left as they are.
		for (a = start;(a+3) < end;a+=4)
		{
			Temp = b[a];
			T1 = b[a+1];
			T2 = b[a+2];
			// shuffle around and swap endians
			b[a] = b[a+3];
			b[a+1] = T2;
			b[a+2] = T1;
			b[a+3] = Temp;
		}
	}
    
    /**
     * Use this routine to read in the Raw Byte array
     */
    public int readRawByteByByte(byte[] b) throws IOException
    {
        // Reads without any byte swapping, for data such as string bytes.
        return super.read(b);
    }    

	/**
	 * Reads a BYTE from the stream, and converts that data to a integer.
	 */
	public void readBYTE(UnsignedBYTE out) throws IOException
	{
		byte buf[] = new byte[1];
		// A one-byte read is never swapped, so the byte is passed on as read.
		read(buf);
		out.setValue(buf[0]);
	}

	/**
	 * Reads a WORD from the stream, and converts that data to a integer.
	 * @param w used to store the read WORD
	 * @exception IOException if there are problems reading
	 */
	public void readWORD(UnsignedWORD w) throws IOException
	{
		byte buf[] = new byte[2];
		// The two bytes are already pair-swapped by read before setValue sees them.
		read(buf);
		w.setValue(buf);
	}
	
	/**
	 * Reads a DWORD from the stream, and converts that data to a integer.
	 * @param dw used to store the read DWORD
	 * @exception IOException if there are problems reading
	 */
	public void readDWORD(UnsignedDWORD dw) throws IOException
	{
		byte buf[] = new byte[4];
        read(buf);
		// Failures from setValue are printed and swallowed rather than rethrown.
		try
		{
			dw.setValue(buf);
		}
		catch (Exception e)
		{
			System.err.println(e.toString());
		}
	}
    
    public float readFloat() throws IOException
    {
        UnsignedWORD fInt;
        UnsignedWORD fRemain;

        fInt = new UnsignedWORD();
        readWORD(fInt);

        fRemain = new UnsignedWORD();
        readWORD(fRemain);

        // Integer part plus the second word divided by 32000. Words 3 and 16000 give 3.5.
        return( (float) fInt.getValue() + ((float) fRemain.getValue() / 32000.f));
    }

    public int getNumberAnnotations()
	{
		UnsignedWORD wd = null;
		try
		{
			wd = new UnsignedWORD();

			readWORD(wd);
		}
		catch(IOException e)
		{
		    System.err.println(e.toString());
		    throw new UncheckedIOException(e);
		}
		return wd.getValue();
	}

	public int getAnnotationType()
	{
		UnsignedBYTE wd = null;
		try
		{
			wd = new UnsignedBYTE();

			readBYTE(wd);
		}
		catch(IOException e)
		{
		    System.err.println(e.toString());
		    throw new UncheckedIOException(e);
		}
		return wd.getValue();
	}

	public Color getColor()
	{
		UnsignedBYTE wd = null;
		int r=0, g=0, b=0;
		try
		{
			wd = new UnsignedBYTE();

			// The record is four bytes in the order blue, one ignored byte, red, green.
			readBYTE(wd);
            b = wd.getValue();	
			readBYTE(wd);
			readBYTE(wd);
            r = wd.getValue();
			readBYTE(wd);
            g = wd.getValue();	
		}
		catch(IOException e)
		{
		    System.err.println(e.toString());
		    throw new UncheckedIOException(e);
		}
		return new Color( r,g,b );
	}    
 
	/**
	 * Return a JAVA Color for this 
	 */
	public Color getPageColor()
	{
		UnsignedBYTE wd = null;
		int r=0, g=0, b=0;
		try
		{
			wd = new UnsignedBYTE();

			// The page colour is four bytes in the order red, green, blue, then one ignored byte.
			readBYTE(wd);
            r = wd.getValue();	
			readBYTE(wd);
            g = wd.getValue();	
			readBYTE(wd);
            b = wd.getValue();	
			readBYTE(wd);
		}
		catch(IOException e)
		{
		    System.err.println(e.toString());
		    throw new UncheckedIOException(e);
		}
		return new Color( r,g,b );
    
    }
    
	/**
	 * Read a string
	 */
	public String getString()
	{
        UnsignedWORD us = null;
        byte[] Array = null;

        try
        {
            us = new UnsignedWORD();
            // The string has a word length prefix followed by unswapped raw bytes. new
            // String(byte[]) decodes them with the platform default charset.
            readWORD(us);                   // read size of string

            Array = new byte[us.getValue()];

            readRawByteByByte(Array);
	    }
        catch(IOException e)
        {
            System.err.println(e.toString());
            throw new UncheckedIOException(e);
        }
		return new String(Array);
	}
}
