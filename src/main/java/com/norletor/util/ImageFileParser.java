package com.norletor.util;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class parses image files to determine the dimension in pixels of the
 * image.
 * <p>
 * Supports JPEG, TIFF, PNG, GIF, and BMP images. All methods are static.
 *
 * @note To turn debugging off set ImageFileParser.debug = false.  To turn
 *    debugging on set ImageFileParser.debug = true.
 */
public abstract class ImageFileParser
{
    //--------------------------------------------------------------------------
    // All jpeg markers start with a 0xFF byte followed by another byte.
    // Start of Frame markers are included
    final static int M_SOF0 = 0xC0; // baseline DCT
    final static int M_SOF1 = 0xC1; // extended sequential DCT
    final static int M_SOF2 = 0xC2; // progressive DCT
    final static int M_SOF3 = 0xC3; // lossless (sequential)
    final static int M_SOF5 = 0xC5; // differential sequential DCT
    final static int M_SOF6 = 0xC6; // differential progressive DCT
    final static int M_SOF7 = 0xC7; // differential lossless
    final static int M_SOF9 = 0xC9; // extended sequential DCT
    final static int M_SOF10 = 0xCA; // progressive DCT
    final static int M_SOF11 = 0xCB; // lossless (sequential)
    final static int M_SOF13 = 0xCD; // differential sequential DCT
    final static int M_SOF14 = 0xCE; // differential progressive DCT
    final static int M_SOF15 = 0xCF; // differential lossless
    final static int M_SOI = 0xD8; // start of image
    final static int M_EOI = 0xD9; // end of image
    final static int M_SOS = 0xDA; // start of scan
    
    // set this flag to true to print out debug statements
    static boolean debug = false;
    
    // used by TIFF decoder
    final static int LITTLE_ENDIAN = 1;
    final static int BIG_ENDIAN = 2;
    final static int NO_ENDIAN = 0;
    final static int SHORT = 3;
    final static int LONG = 4;
    
    // used by gif decoder
    final static int G = 'G';
    final static int I = 'I';
    final static int F = 'F';
    
    // used by bitmap decoder
    final static int A = 'A';
    final static int B = 'B';
    final static int M = 'M';
    final static int C = 'C';
    final static int P = 'P';
    final static int T = 'T';
    
    /**
     * Default constructor.
     * <p> This constructor is never called because this class has only 
     * static methods.</p>
     */
    public ImageFileParser()
    {
    }

    /**
     * Print debug statements when debug == true
     */
    protected static void Debug(String s)
    {
        if (debug)
        {
            System.out.println(s);
        }
    }
    
    /**
     *     Return a rough estimate of the amount of memory required to load
     *     the image (in kilobytes).
     *     We cannot accurately determine how much memory an image will take.
     *     4 bytes per pixel does not allow for headers, pallettes, and
     *     other memory overhead.  You should also add the size of your bitmap thumbnail
     *     to avoid getting too close to the available memory limit.
     * @param dim   Dimension of the image.
     * @return the amount of memory required to load the image (in kilobytes)
     */

    public static int getImageMemoryInKB(Dimension dim)
    {
        int memoryInKB = 0;
        
        // A null dimension gives 0 KB.
        if (dim != null)
        {
            // Dimension.getWidth and getHeight return double, so the product cannot overflow int.
            // For example, 1920 x 1080 = 2,073,600 pixels, times 4 = 8,294,400 bytes, divided by
            // 1024 = 8100 KB.
            double pixels = dim.getWidth() * dim.getHeight();
            int numberOfBytesPerPixel = 4;
            memoryInKB = (int)(pixels * numberOfBytesPerPixel/1024);
        }
        
        return memoryInKB;
    }
    
    /**
     * Return the amount of memory required to load the image (in kilobytes)
     * We cannot accurately determine how much memory an image will take.
     * <p>4 bytes per pixel does not allow for headers, pallettes, and other
     * memory overhead.  You should also add the size of your bitmap thumbnail
     * to avoid getting too close to the available memory limit.</p>
     * @param fileName  name of the image file.
     * @return the amount of memory required to load the image (in kilobytes)
     */
    public static int getImageMemoryInKB(String fileName)
    {
        int memoryInKB = 0;
        Dimension dim = getDimension(fileName);
        
        if (dim != null)
        {
            // This uses the same 4 bytes per pixel estimate as getImageMemoryInKB(Dimension), done
            // in double arithmetic. A file whose size cannot be read gives 0.
            memoryInKB = (int)(dim.getWidth() * dim.getHeight() * 4/1024);
        }
        
        return memoryInKB;
    }

    /**
     * Get the dimension of the image.
     * @param data the image file data in a byte array
     * @return Dimension of the image.
     */
    public static Dimension getDimension(byte[] data)
    {        
        Dimension dim = null;

        // Only JPEG and PNG are recognised from a byte array. Any other content gives null.
        if (isJPEG(data))
        {
            Debug ("isJPEG(data)");
            dim = getDimensionJPEG(data);
        }
        else if (isPNG(data))
        {
            Debug ("isPNG(data)");
            dim = getDimensionPNG(data);
        }
        else
        {
            Debug ("!isPNG(data) && !isJPEG(data)");
        }
        return dim;
    }

    /**
     * Get the dimension of the image.
     * <p>The image type is determined from the contents of the file.</p>
     * @param fileName  name of the image file.
     * @return Dimension of the image.
     */
    public static Dimension getDimension(String fileName)
    {        
        Dimension dim = null;
        FileInputStream stream = null;
        
        try
        {
            // Each isX call opens and closes its own stream. A new stream is then opened so that
            // the parser reads from offset 0 and checks the header again before reading the size;
            // it is closed below.
            if (isJPEG(fileName))
            {
                dim = getDimensionJPEG(stream = new FileInputStream(fileName));
            }
            else if (isPNG(fileName))
            {
                Debug ("isPNG(fileName)");
                dim = getDimensionPNG(stream = new FileInputStream(fileName));
            }
            else if (isTIFF(fileName))
            {
                dim = getDimensionTIFF(stream = new FileInputStream(fileName), fileName);
            }
            else if (isGIF(fileName))
            {
                dim = getDimensionGIF(stream = new FileInputStream(fileName));
            }
            else if (isBMP(fileName))
            {
                dim = getDimensionBMP(stream = new FileInputStream(fileName));
            }
        }
        catch (Exception ex)
        {
            // return null dimension
        }
        finally
        {
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (IOException ex)
            {
            }
        }
        return dim;
    }
    
    /**
     * Check to see if the file is a bitmap by checking the magic number
     * in the first two bytes of the file.
     * <p>The following two byte magic numbers are accepted:
     * <pre>
     *    BM - Windows bitmap;
     *    BA - OS/2 bitmap array;
     *    CI - OS/2 color icon;
     *    CP - OS/2 color pointer;
     *    IC - OS/2 icon;
     *    PT - OS/2 pointer.
     * </pre>
     * </p>
     *        
     * @param fileName  name of the image file.
     * @return true if the file is a bitmap.
     */
    public static boolean isBMP(String fileName)
    {
        try
        {
            FileInputStream fr = new FileInputStream(fileName);
            boolean result = isBMP(fr);
            fr.close();
            fr = null;
            return result;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    /**
     * A helper method for determining whether the file is a bitmap
     * @param input the input stream for the image that we check to see if it's 
     *              a bitmap
     * @return true if the file is a bitmap.
     */
    protected static boolean isBMP(FileInputStream input)
    {
        try
        {
            // read first byte of the magic number.
            int data1 = read1Byte(input);
            
            // read second byte of the magic number.
            int data2 = read1Byte(input);
    
            // magic number for bitmaps is BM, bytes 0x42 0x4D.
            if ((data1 == B) && (data2 == M)
                // magic number for bitmap array is BA, bytes 0x42 0x41.
                || ((data1 == B) && (data2 == A))
                // magic number for OS/2 color icon is CI, bytes 0x43 0x49.
                || ((data1 == C) && (data2 == I))
                // magic number for OS/2 color pointer is CP, bytes 0x43 0x50.
                || ((data1 == C) && (data2 == P))
                // magic number for OS/2 icon is IC, bytes 0x49 0x43.
                || ((data1 == I) && (data2 == C))
                // magic number for OS/2 pointer is PT, bytes 0x50 0x54.
                || ((data1 == P) && (data2 == T)))
            {
               return true;
            }
        }
        catch (Exception ex)
        {
            return false;
        }        
        // default
        return false;
    }
    
    /**
     * Return the dimension of the bitmap image file as read from the byte stream.
     * The byte stream is the input stream for the file.
     * <p>The width and height are stored as little endian 4 byte integers
     * starting at byte offset 18 of the file.</p>
     * @param byteStream    the input stream from which the dimension is read.
     * @return Dimension of the bitmap image.
     */
    protected static Dimension getDimensionBMP(FileInputStream byteStream)
    {
        int width = -1;
        int height = -1;
        
        // isBMP consumes the 2-byte magic number, so the stream sits at offset 2.
        if (!isBMP(byteStream))
        {   
            return null;
        }
        // the magic number has been read, skip the rest of the file header
        // and the info header size to get to the width.
        try
        {
            // Skipping 16 bytes moves past file size (4), reserved (4), pixel data offset (4) and
            // info header size (4), which lands on offset 18. There the width and height are
            // stored as 4-byte little endian values.
            byteStream.skip(16);
        }
        catch (Exception ex)
        {
            return null;
        }
        
        // read in the width as a little endian int (4 bytes)
        width = read4Bytes(byteStream, true);
        // read in the height as a little endian int (4 bytes)
        height = read4Bytes(byteStream, true);
        
        return new Dimension(width, height);
    }
    
    /**
     * Check to see if the file is a gif by checking to see if the first
     * three bytes in the file are GIF.
     * @note GIF87a refers to the graphics interchange format standard from 1987, and GIF89a refers to the 
     *    enhanced version of the GIF standard from the year 1989.
     * @param fileName  name of the image file.
     * @return true if the file is a gif.
     */
    public static boolean isGIF(String fileName)
    {
        boolean isGif = false;
        try
        {
            FileInputStream fr = new FileInputStream(fileName);
            isGif = isGIF(fr);
            fr.close();
            fr = null;
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return isGif;
    }
    
    /**
     * A helper method for determining whether the file is a gif.
     * Reads the whole six byte header.
     * @param input the input stream for the image that we check to see if it's 
     * a gif
     * @return true if the file is a gif.
     */
    protected static boolean isGIF(FileInputStream input)
    {
        try
        {
            int readData = read1Byte(input);
            int readData2 = 0;
            int readData3 = 0;
            
            // if the bytes are not G, I, or F, then it is not a gif.
            
            // read first byte
            int data1 = readData;
            
            // read second byte
            readData2 = read1Byte(input);
            int data2 = readData2;
            
            // read third byte
            readData3 = read1Byte(input);
            int data3 = readData3;
            
            // read the version bytes (87a or 89a)
            read1Byte(input);
            read1Byte(input);
            read1Byte(input);
    
            // magic number for gifs is G, I, F (0x47, 0x49, 0x46).
            if (data1 == G && data2 == I && data3 == F)
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            // return false
        }        
        // default
        return false;
    }
    
    /**
     * Return the dimension of the gif image file as read from the byte stream.
     * The dimension follows the six byte header.
     * @param byteStream    the input stream from which the dimension is read.
     * @return Dimension of the gif image.
     */
    protected static Dimension getDimensionGIF(FileInputStream byteStream)
    {
        int width = -1;
        int height = -1;
        
        if (!isGIF(byteStream))
        {   
            return null;
        }
        // The six byte header has been read, so we are at the beginning of the logical 
        // screen descriptor: first 2 byte value = screen width and second 2 byte value = screen height,
        // both little endian.
        width = read2Bytes(byteStream, true);
        // GIF sizes are 2-byte unsigned values, so they range from 0 to 65535.
        height = read2Bytes(byteStream, true);
        
        return new Dimension(width, height);
    }
    
    /**
     * Check to see if the file is a tiff by checking to see if the first
     * two bytes in the file are II or MM and the next two bytes are 42.
     * @return true if the file is a tiff.
     * @param fileName  name of tiff file.
     */
    public static boolean isTIFF(String fileName)
    {
        boolean isTiff = false;
        
        try
        {
            FileInputStream fr = new FileInputStream(fileName);
            isTiff = isTIFF(fr);
            fr.close();
            fr = null;
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return isTiff;
    }
    
    /**
     * A helper method for determining whether the file is a tiff
     * @param input the input stream for the image that we check to see if it's 
     *              a tiff.
     * @return true if the file is a tiff
     */
    protected static boolean isTIFF(FileInputStream input)
    {
        int endian = NO_ENDIAN;
        int readData = 0;
        endian = getLittleEndianTIFF(input);
        
        if (endian == NO_ENDIAN)
        {
            return false;
        }
        
        // The 42 is stored in the file's own byte order, so it must be read with the order just
        // detected.
        readData = read2Bytes(input, isLittleEndian(endian));
        
        // check to see if the next two bytes are 42.
        if (readData == 0x2A)
        {
            return true;
        }
            
        return false;
    }
    
    /**
     * Return the dimension of the tiff image file as read from the byte stream.
     * The width and height are read from the tags of the first image file directory.
     * @param byteStream the input stream from which the dimension is read.
     * @param fileName name of the tiff file.
     * @return Dimension of the tiff image.
     */
    protected static Dimension getDimensionTIFF(FileInputStream byteStream, String fileName)
    {
        int width = -1;
        int height = -1;
        int widthType = -1;
        int widthNumber = -1;
        int heightType = -1;
        int heightNumber = -1;
        long bytesToSkip = 0;
        int numberOfTags = 0;
        int readData = 0;
        int rawData = 0;
            
        long directory = 0;
        long directoryCopy = 0;
        
        int endian = NO_ENDIAN;
        
        endian = getLittleEndianTIFF(byteStream);
        
        if (endian == NO_ENDIAN)
        {
            return null;
        }
        
        readData = read2Bytes(byteStream, isLittleEndian(endian));
        
        // check to see if the next two bytes are 42.
        if (readData != 0x2A)
        {   
            return null;
        }
        
        // get the 4 byte directory offset, if this is little endian the byte order need to be reversed
        // i.e. LSB MSB vs. MSB LSB
        directory = read4Bytes(byteStream, isLittleEndian(endian));
        
        // directory points to the directoryCount
        directoryCopy = directory;
        
        // the 8 header bytes have already been read
        bytesToSkip = directoryCopy - 2 - 2 - 4;
        
        while (bytesToSkip > 0)
        {
            // burn bytes until we get to the field count
            if (read1Byte(byteStream) == -1)
            {
                // end of stream before the directory
                return null;
            }
            bytesToSkip--;
        }
        
        // field count is a 2 byte integer
        numberOfTags = read2Bytes(byteStream, isLittleEndian(endian));
        
        // read all the tags, the first two bytes hold the tag
        // the second two bytes hold the field type so that we 
        // know how many bytes in the field
        // the next 4 bytes hold the field count so that we know 
        // how many fields there are.
        // lets cruise through the tags and find the width and height.
        
        for(int i=0; i<numberOfTags; i++)
        {
            // read in tag, 2 byte integer
            int tag = read2Bytes(byteStream, isLittleEndian(endian));
            
            // Get the type of data in the field (2 byte integer)
            int type = read2Bytes(byteStream, isLittleEndian(endian));
            
            // and the count of items in the field (4 byte integer).
            int count = read4Bytes(byteStream, isLittleEndian(endian));
            
            // fieldValue is either an offset to an array of values or 
            // the value if that is 4 bytes or less
            int fieldValue = 0;
            
            // Each directory entry is 12 bytes: tag (2), type (2), count (4) and value (4). A
            // single SHORT sits in the first two bytes of the value field in file order. The other
            // two bytes are read only to keep the stream at the start of the next entry.
            if (type == SHORT && count == 1)
            {
                // 2 byte values
                rawData = read2Bytes(byteStream, isLittleEndian(endian));
                fieldValue = rawData;
                
                // skip the last two bytes since there is no value there.
                rawData = read2Bytes(byteStream, isLittleEndian(endian));
            }
            else
            {
                // 4 byte values
                rawData = read4Bytes(byteStream, isLittleEndian(endian));
                fieldValue = rawData;
            }
            
            // assign width and height if the appropriate tags
            // are selected
            if (tag == 0x100)
            {
                // image width tag
                widthNumber = count;
                widthType = type;
                width = fieldValue;
            }
            else if (tag == 0x101)
            {
                // image length (height) tag
                heightNumber = count;
                heightType = type;
                height = fieldValue;
            }
            else if (tag > 0x101)
            {
                // short circuit if we pass the height tag
                return null;
            }
            
            // short circuit if width and height are known
            if (width != -1 && height != -1)
            {
                break;
            }
        } // for
        
        // A width that fits in the 4-byte value field was read as the value itself. More than one
        // value of a 4-byte type, or more than two SHORTs, means the field held an offset instead,
        // so the result is rejected. If the tag was never seen, widthNumber stays -1 and passes
        // this check.
        if (((widthNumber > 1) && (widthType > SHORT)) || ((widthNumber > 2) && (widthType == SHORT)))
        {
            return null;
        }
        else
        {   
            Debug("width was a value not an offset");
        }
        
        if (((heightNumber > 1) && (heightType > SHORT)) || ((heightNumber > 2) && (heightType == SHORT)))
        {
            return null;
        }
        else
        {
            Debug("height was a value not an offset");
        }
        
        if (width != -1 && height != -1)
        {
            return new Dimension(width, height);
        }
        else
        {
            return null;
        }
        
    }
    
    /**
     * Determine the byte order of the tiff file by reading
     * the first two bytes of the image file.
     * @param input the input stream of the image file.
     * @return    LITTLE_ENDIAN for II, BIG_ENDIAN for MM, otherwise NO_ENDIAN.
     */
    protected static int getLittleEndianTIFF(FileInputStream input)
    {
        int endian = NO_ENDIAN;
        
        // This is read big endian, but the order does not matter here because both valid marks
        // repeat the same byte: "II" reads as 0x4949 and "MM" as 0x4D4D.
        int readData = read2Bytes(input);
        
        // check to see if the first two bytes are II.
        if (readData == 0x4949)
        {
            endian = LITTLE_ENDIAN;
        }
        // check to see if the first two bytes are MM (BIG_ENDIAN).
        else if (readData == 0x4D4D)
        {
            endian = BIG_ENDIAN;
        }
        else
        {
            endian = NO_ENDIAN;
        }
        
        return endian;
    }
    
    /**
     * Return true if the file is in byte in little endian order.
     * @param endian the byte order as returned by getLittleEndianTIFF.
     * @return true if the file is in byte in little endian order.
     */
    protected static boolean isLittleEndian(int endian)
    {
        // NO_ENDIAN falls through to big endian, but callers return before using it.
        if (endian == LITTLE_ENDIAN)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Check to see if the file is a png by checking to see if the first
     * eight bytes in the file are the png signature.
     * @return true if the file is a png.
     * @param fileName  name of png file.
     */
    public static boolean isPNG(String fileName)
    {
        boolean isPng = false;
        
        try
        {
            FileInputStream fr = new FileInputStream(fileName);
            isPng = isPNG(fr);
            fr.close();
            fr = null;
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return isPng;
    }
    
    /**
     * A helper method for determining whether the file is a png
     * @param input the input stream for the image that we check to see if it's 
     *              a png.
     * @return true if the file is a png
     */
    protected static boolean isPNG(FileInputStream input)
    {
        try
        {
            int[] match = {137, 0x50, 0x4e, 0x47, 13, 10, 26, 10};
            
            int readData = 0;
            int bytesRead = 8;
            boolean isPng = true;
            
            for (int i=0; i<bytesRead; i++)
            {
                // The loop does not stop at the first mismatch, so eight reads are always made. At
                // end of stream read returns -1, which matches no signature byte.
                if ((readData = input.read()) != match[i]) 
                { 
                    isPng = false;
                }
            }
            
            return isPng;
        }
        catch (Exception ex)
        {
            return false;
        }        
    }
    
    protected static boolean isPNG(byte[] data)
    {
        int[] match = {137, 0x50, 0x4e, 0x47, 13, 10, 26, 10};
        // for PNG, the first 8 bytes are:
        // 137 = 0x89
        // 'P' = 0x50
        // 'N' = 0x4E
        // 'G' = 0x47
        //  13 = 0x0D
        //  10 = 0x0A
        //  26 = 0x1A
        //  10 = 0x0A

        int bytesRead = 8;
        boolean isPng = true;
        
        // An array shorter than the 8-byte signature cannot be a PNG. Without this check the loop
        // below would index past its end.
        if (data.length < bytesRead)
        {
            return false;
        }
        
        for (int i=0; i<bytesRead; i++)
        {
            Debug("data[i]: " + (data[i] & 0xFF) + " match[i]: " + match[i] + " i:" + i);
            if ((data[i] & 0xFF) != match[i]) 
            { 
                isPng = false; 
                return isPng;
            }
        }
        
        return isPng;
    }

    /**
     * Return the dimension of the png image as read from the byte array.
     * The width and height are found at byte offsets 16 and 20.
     * @param data the image file data in a byte array.
     * @return Dimension of the png image.
     */
    protected static Dimension getDimensionPNG(byte[] data)
    {
        
        int width = 0;
        int height = 0;
        int position = 0;
        
        if (!isPNG(data))
        {   
            return null;
        }
        
        // The signature (8) plus the header chunk's length (4) and type (4) put the width at
        // offset 16 and the height at offset 20.
        position += 16;
        
        // data is a 32-bit (4-byte) two's complement integer. 
        // It represents the image width in pixels. A value of zero is illegal.
        width = get4Bytes(data, position);
        position+=4;
        
        // 32-bit two's complement integer. 
        // It represents the image height in pixels. The minimum value is one.
        height = get4Bytes(data, position);
        position+=4;
        
        return new Dimension(width, height);
    }
    
    /**
     * Return the dimension of the png image file as read from the byte stream.
     * The width and height follow the 8 byte signature and the 8 byte
     * chunk length and type of the header chunk.
     * @param byteStream the input stream from which the dimension is read.
     * @return Dimension of the png image.
     */
    protected static Dimension getDimensionPNG(FileInputStream byteStream)
    {
        
        int width = 0;
        int height = 0;
        
        if (!isPNG(byteStream))
        {   
            return null;
        }
        
        try
        {
            // isPNG has consumed the 8-byte signature. Skipping the header chunk's 4-byte length
            // and 4-byte type places the stream at offset 16, where the width begins.
            byteStream.skip(8);
        }
        catch (Exception ex)
        {
            return null;
        }
        
        // data is a 32-bit (4-byte) two's complement integer. 
        // It represents the image width in pixels. A value of zero is illegal.
        width = read4Bytes(byteStream);
        
        // 32-bit two's complement integer. 
        // It represents the image height in pixels. The minimum value is one.
        
        height = read4Bytes(byteStream);
        Debug("width = " + width + " height = " + height);
        
        return new Dimension(width, height);
    }
    
    //------------------- JPEG specific methods -------------------------
    /**
     * Check to see if the file is a jpeg by checking to see if the first
     * two bytes in the file are 0xFF and 0xD8.
     * @return true if the file is a jpeg.
     * @param fileName  name of jpeg file.
     */
    public static boolean isJPEG(String fileName)
    {
        boolean isJpeg = false;
        
        try
        {
            FileInputStream fr = new FileInputStream(fileName);
            isJpeg = isJPEG(fr);
            fr.close();
            fr = null;
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return isJpeg;
    }
    
    /**
     * A helper method for determining whether the file is a jpeg.
     * @param input the input stream for the image that we check to see if it's 
     *              a jpeg.
     * @return true if the file is a jpeg.
     */
    public static boolean isJPEG(FileInputStream input)
    {
        try
        {
            int readData = 0;
            int readData2 = 0;
            
            readData = read1Byte(input);
            readData2 = read1Byte(input);
    
            // check to see if the first two bytes are 0xff 0xd8, if so return true
            if ((readData == 0xff) && (readData2 == M_SOI))
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            return false;
        }        
        // default
        return false;
    }
    
    /**
     * A helper method for determining whether the byte array is a jpeg.
     * @param data the byte array.
     * @return true if the file is a jpeg.
     */
    protected static boolean isJPEG(byte[] data)
    {
        // The length check keeps an array of 0 or 1 bytes from being indexed out of range.
        return (data.length >= 2) && ((data[0] & 0xFF) == 0xff) && ((data[1] & 0xFF) == M_SOI);
    }
    
    /**
     * Return the dimension of the jpeg image as read from the byte array.
     * The dimension is found in the first start of frame segment.
     * @param data the image file data in a byte array.
     * @return Dimension of the jpeg image.
     */
    protected static Dimension getDimensionJPEG(byte[] data)
    {
        
        int marker = 0;
        int positionTo = 0;
        int positionFrom = 0;

        int[] ret = {0, 0};
        
        if (!isJPEG(data))
        {
            Debug ("returning null from getDimension()");
            return null;
        }
        
        // Offsets 0 and 1 hold the 0xFF 0xD8 start-of-image marker that isJPEG has checked, so the
        // search begins at offset 2.
        positionTo = positionFrom = 2;
        
        while (true)
        {
            ret = nextMarker(data, positionTo);
            marker = ret[0];
            positionFrom = ret[1];
            positionTo = positionFrom;
            
            switch (marker)
            {
                case M_SOF0:
                case M_SOF1:
                case M_SOF2:
                case M_SOF3:
                case M_SOF5:
                case M_SOF6:
                case M_SOF7:
                case M_SOF9:
                case M_SOF10:
                case M_SOF11:
                case M_SOF13:
                case M_SOF14:
                case M_SOF15:
                    // positionTo points at the start-of-frame length field here.
                    return processSOFn(marker, data, positionTo);                    

                case   M_EOI: 
                    Debug("found M_EOI");
                    return null;

                // A frame header always comes before the first scan. Reaching a scan without one
                // means no dimension can be found.
                case M_SOS: 
                    Debug("found M_SOS");
                    return null;        /* no more image data */

                case -1:
                    Debug("end of data");
                    return null;        /* truncated data */

                default: 
                    positionTo = skipVariable(data, positionTo);
                    break;
            }
        }
    }
    
    /**
     * Return the dimension of the jpeg image file as read from the byte stream.
     * The dimension is found in the first start of frame segment.
     * @param byteStream the input stream from which the dimension is read.
     * @return Dimension of the jpeg image.
     */
    protected static Dimension getDimensionJPEG(FileInputStream byteStream)
    {
        
        int marker = 0;
        
        // isJPEG consumes the two start-of-image bytes, so the marker search starts right after
        // them.
        if (!isJPEG(byteStream))
        {   
            Debug ("returning null from getDimension()");
            return null;
        }
        
        while (true)
        {
            marker = nextMarker(byteStream);
            
            switch (marker)
            {
                case M_SOF0:
                case M_SOF1:
                case M_SOF2:
                case M_SOF3:
                case M_SOF5:
                case M_SOF6:
                case M_SOF7:
                case M_SOF9:
                case M_SOF10:
                case M_SOF11:
                case M_SOF13:
                case M_SOF14:
                case M_SOF15:
                    return processSOFn(marker, byteStream);                    

                case   M_EOI: 
                    Debug("found M_EOI");
                    return null;

                case M_SOS: 
                    Debug("found M_SOS");
                    return null;        /* no more image data */

                case -1:
                    Debug("end of stream");
                    return null;        /* truncated file */

                default: 
                    skipVariable(byteStream);
                    break;
            }
        }
    }
    
    protected static Dimension processSOFn(int marker, FileInputStream byteStream)
    {
        int length;
        int component_number;
        int image_width = 0;
        int image_height = 0;
        
        length = read2Bytes(byteStream);
        // The start-of-frame layout is length (2), precision (1), height (2), width (2) and
        // component count (1). Height comes before width, and each field is read only to move the
        // stream forward.
        read1Byte(byteStream);        /* ignore data_precision */

        image_height = read2Bytes(byteStream);
        image_width = read2Bytes(byteStream);
        component_number = read1Byte(byteStream);
        Debug("image_height = " + image_height + " image_width = " + image_width);
        // Dimension takes width first, the reverse of the order in the file.
        return new Dimension(image_width, image_height);
    }
    
    protected static Dimension processSOFn(int marker, byte[] data, int position)
    {
        int image_width = 0;
        int image_height = 0;
        
        get2Bytes(data, position);        // length
        position+=2;
        // This follows the same layout as the stream version: length (2), precision (1), height
        // (2), width (2). The file stores height first.
        get1Byte(data, position);      // data_precision 
        position++;
        image_height = get2Bytes(data, position);
        position+=2;
        image_width = get2Bytes(data, position);
        position+=2;
        get1Byte(data, position);      // component_number
        position++;
        Debug("image_height = " + image_height + " image_width = " + image_width);
        return new Dimension(image_width, image_height);
    }

    protected static int[] nextMarker(byte[] data, int position)
    {
        /* Find next 0xff byte */
        int garbage_data = 0;
        int marker = 0;
        Debug("nextMarker()");
        marker = get1Byte(data, position);
        position++;
        
        // Every byte before the next 0xFF is counted as garbage. Only the count is kept, for the
        // debug message.
        while (marker != 0xff)
        {
            if (marker == -1)
            {
                /* end of data */
                int[] end = {-1, position};
                return end;
            }
            garbage_data++;
            marker = get1Byte(data, position);
            position++;
        }
        
        /* Get marker code byte, swallowing any duplicate 0xff fill bytes */
        marker = get1Byte(data, position);
        position++;
        
        // Any number of 0xFF fill bytes may precede a marker code. The code is the first byte that
        // is not 0xFF. At end of data get1Byte returns -1, which ends this loop, so -1 is returned
        // as the marker.
        while (marker == 0xff)
        {
            marker = get1Byte(data, position);
            position++;
        }
        
        if (garbage_data != 0)
        {
            Debug("garbage data found in jpeg");
        }

        // The marker code is paired with the position just after it. For every segment that is
        // skipped or parsed, that position is where the 2-byte length field starts.
        int[] ret = {marker, position};
        return ret;
    }
    
    protected static int nextMarker(FileInputStream byteStream)
    {
        /* Find next 0xff byte */
        int garbage_data = 0;
        int marker = 0;
        Debug("nextMarker()");
        marker = read1Byte(byteStream);
        
        while (marker != 0xff)
        {
            if (marker == -1)
            {
                /* end of stream */
                return -1;
            }
            garbage_data++;
            marker = read1Byte(byteStream);
        }
        
        /* Get marker code byte, swallowing any duplicate 0xff fill bytes */
        marker = read1Byte(byteStream);
        
        // Any number of 0xFF fill bytes may precede a marker code. At end of stream read returns
        // -1, which ends this loop, and the -1 is returned to the caller's end case.
        while (marker == 0xff)
        {
            marker = read1Byte(byteStream);
        }
        
        if (garbage_data != 0)
        {
            Debug("garbage data found in jpeg");
        }

        return marker;
    }
    
    protected static int skipVariable(byte[] data, int position)
    {
        Debug("skipVariable()");
        int length = get2Bytes(data, position);
        position+=2;
        if (length < 2)
        {
            Debug("error - length < 2");
        }
        // The length counts its own two bytes. For example, a length of 16 leaves 14 bytes of
        // segment data. A length below 2 leaves a negative count, so the loop below does not move
        // past the length field.
        length -= 2;        /* already read length */
        while (length > 0)
        {
            position++;
            length--;
        }
        // This is the position just after the segment, and the caller resumes its marker search
        // from here.
        return position;
    }


    protected static void skipVariable(FileInputStream byteStream)
    {
        Debug("skipVariable()");
        int length = read2Bytes(byteStream);
        if (length < 2)
        {
            Debug("error - length < 2");
        }
        length -= 2;        /* already read length */
        while (length > 0)
        {
            // A segment cut short by the end of the file ends the skip early. The next call to
            // nextMarker then reads -1 and the caller returns null.
            if (read1Byte(byteStream) == -1)
            {
                /* end of stream */
                break;
            }
            length--;
        }
    }
    
    protected static int read1Byte(FileInputStream stream)
    {
        int value = 0;
        
        // A null stream reads as 0, and an IOException also returns 0. End of stream is passed
        // through from read as -1.
        if (stream != null)
        {
            try
            {
                value = stream.read();
            }
            catch (Exception ex)
            {
                return 0;
            }
        }
        return value;
    }
    
    protected static int read2Bytes(FileInputStream stream)
    {
        return read2Bytes(stream, false);    
    }
    
    protected static int read2Bytes(FileInputStream stream, boolean littleEndian)
    {
        int value = 0;
        
        if (stream != null)
        {
            try
            {
                int value1 = stream.read();
                int value2 = stream.read();
                
                if (littleEndian)
                {
                    // The first byte is the low byte. For example, a little endian TIFF stores 42
                    // as 0x2A 0x00, which gives (0x00 << 8) | 0x2A = 42.
                    value = (value2 << 8) | value1;
                }
                else
                {
                    value = (value1 << 8) | value2;
                }
            }
            catch (Exception ex)
            {
                return 0;
            }
        }
        return value;
    }
    
    protected static int read4Bytes(FileInputStream stream)
    {
        return read4Bytes(stream, false);    
    }
    
    protected static int read4Bytes(FileInputStream stream, boolean littleEndian)
    {
        int value = 0;
        
        if (stream != null)
        {
            try
            {
                int value1 = stream.read();
                int value2 = stream.read();
                int value3 = stream.read();
                int value4 = stream.read();
                
                if (littleEndian)
                {
                    // The first byte read is the least significant. For example, bytes 0x40 0x01
                    // 0x00 0x00 give 0x00000140 = 320.
                    value = (value4 << 24) | (value3 << 16) | (value2 << 8) | (value1);
                }
                else
                {
                    // The first byte read is the most significant. For example, bytes 0x00 0x00
                    // 0x01 0x40 give 0x00000140 = 320.
                    value = (value1 << 24) |(value2 << 16) | (value3 << 8) | (value4);
                }
            }
            catch (Exception ex)
            {
                return 0;
            }
        }
        return value;
    }
    
    private static int get4Bytes(byte[] data, int position)
    {
        int bytes1 = get1Byte(data, position);
        int bytes2 = get1Byte(data, position + 1);
        int bytes3 = get1Byte(data, position + 2);
        int bytes4 = get1Byte(data, position + 3);
        
        // PNG stores its header integers big endian. For example, 0x00 0x00 0x01 0xE0 gives 480.
        // If any of the four positions is past the end, get1Byte returns -1 and the OR makes the
        // whole result -1.
        return ((bytes1 << 24) | (bytes2 << 16) | (bytes3 << 8) | (bytes4));
    }
    
    private static int get2Bytes(byte[] data, int position)
    {
        int bytes1 = get1Byte(data, position);
        int bytes2 = get1Byte(data, position + 1);
        
        // JPEG segment lengths and frame sizes are big endian. For example, 0x02 0x80 gives 640.
        return ((bytes1 << 8) | (bytes2));
    }

    private static int get1Byte(byte[] data, int position)
    {
        // A position outside the array returns -1. nextMarker and the JPEG loop treat that value
        // as the end of data.
        if (position < 0 || position >= data.length)
        {
            /* end of data */
            return -1;
        }
        // Masking with 0xFF maps Java's signed byte range -128..127 onto 0..255. A 0xFF byte then
        // reads as 255, and -1 stays free to signal end of data.
        return data[position] & 0xFF;
    }
}
