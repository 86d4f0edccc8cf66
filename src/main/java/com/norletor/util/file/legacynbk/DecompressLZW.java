package com.norletor.util.file.legacynbk;

import com.norletor.util.bitmanipulation.UnsignedDWORD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
  * Decompress the TCL Compessed LZW with a BIGENDIAN store algorithm.
  * This algorithim has a constant sized dictionary.
  */
public class DecompressLZW
{
    // Max number of characters of a string added to the dictionary at once
    public static final int PREFIX_SIZE = 4;

    // Max amount a string is scanned ahead for matching strings
    public static final int MAX_MATCH = 100;

    public static final int INDEX_SIZE = 13;  // size of dictionary index in bits
    /**
     * 1 << 13 = 8192 pages, addressed by 13-bit codes. Pages 0..255 are static single bytes.
     * LAST_ENTRY is 8190, so page 8191 is never assigned.
     */
    public static final int DICTIONARY_SIZE = (1 << INDEX_SIZE);  // size of the dictionary
    public static final int STATIC_SIZE = 256;  // number of static pages
    public static final int LAST_ENTRY = DICTIONARY_SIZE - 2;  // last usable dynamic page
    public static final int NILPTR = -1;  // end of list
    public static final int CODE_WORD_SIZE = 32;  // bits in a code word

    // Dictionary pages fields
    protected byte[] CtrField = new byte[DICTIONARY_SIZE];  // character stored in a dictionary page
    protected int[] LcField = new int[DICTIONARY_SIZE];  // head of left child pointers list
    protected int[] ParentField = new int[DICTIONARY_SIZE];  // pointer to the parent of the page
    protected int[] RSibField = new int[DICTIONARY_SIZE];  // next sibling page pointer
    protected int[] LSibField = new int[DICTIONARY_SIZE];  // previous sibling page pointer

    protected int DictionarySize = STATIC_SIZE;
    protected int BigPlace = STATIC_SIZE;
    
    public DecompressLZW()
    {
        InitializeDictionary();
    }

    protected void InitializeDictionary()
    {
    	int i = 255;
    	byte j = -1;

        // Initialize the static entries for the dictionary pages
        // for negative values
        for (i = 255 ; i >= 128 ; i--) 
        {
          // For pages 128..255 this stores -1..-128: page 255 gets -1 and page 128 gets -128.
          // Every static page i therefore holds (byte) i.
          CtrField[i] = j;
          j--;
        }
        
        // for the rest
        for (j = 127 ; j >= 0 ;  j--)
        {
          // The byte counter drops from 0 to -1, which ends the loop.
          CtrField[j] = j;
        }

    	// Initialize the dictionary "looking glass" tree
    	for (i = 0; i < STATIC_SIZE ; i++)
        {
    		LcField[i] = NILPTR;
    		ParentField[i] = NILPTR;
            RSibField[i] = NILPTR;
            LSibField[i] = NILPTR;
        }
        	
        // Initialize the dynamic entries for the dictionary pages
        for (i = STATIC_SIZE ; i < DICTIONARY_SIZE ; i++)
        {
         	CtrField[i] = -1;
    		LcField[i] = NILPTR;
    		ParentField[i] = NILPTR;
            RSibField[i] = NILPTR;
            LSibField[i] = NILPTR;
        }
    	
        // Dynamic pages are handed out from the first non-static page.
        DictionarySize = STATIC_SIZE;
        // Recycling, once the dictionary is full, starts scanning here.
        BigPlace = STATIC_SIZE;
    }

	/**
	 * This format has an 16 byte header on it.
	 * 	 DWORD cookie;				// always stored in big-endian
	 *	 DWORD header_field;		// always stored in big-endian
	 *	 DWORD uncompressed_size;	// always stored in big-endian
	 *	 DWORD compressed_size;		// always stored in big-endian
	 */
	public byte[] decompress(byte[] b, int estimatedOutBytes) throws Exception
	{
		int i, j, CharIndex, l = 0, TmpIndex;
		int OldIndex = -1, Index = -1;
		int Bits = CODE_WORD_SIZE;
	    int preBlock = 0;	  	

    	byte StringBuf[] = new byte[MAX_MATCH+4];

        ByteArrayInputStream input_stream = new ByteArrayInputStream(b);
        ByteArrayOutputStream output_stream = new ByteArrayOutputStream(estimatedOutBytes);
	    
        // Sanity checks
        
        // The file must at least have a header
        if (b.length < 16)
        {
        	System.err.println("Uncompressed Data for compressed image");
        }
        
        byte[] byteVal = new byte[4];
        int bLength = byteVal.length;
        
        // Extract the cookie
        input_stream.read(byteVal, 0, bLength);
        UnsignedDWORD cookVal = new UnsignedDWORD(byteVal);
        
        if ( !cookVal.isEqual(0x25350A8L) )
        {
        	System.err.println("bad cookie for compressed image");
        }
        
        // Extract the header field
        input_stream.read(byteVal, 0, bLength);
        new UnsignedDWORD(byteVal);
        
        // Extract the uncompressed size
        input_stream.read(byteVal, 0, bLength);
        // Extract the compressed size
        input_stream.read(byteVal, 0, bLength);
        // Read the first code word
        input_stream.read(byteVal, 0, bLength);
        
	    // The fifth DWORD, read right after the 16-byte header, is the first code word.
	    UnsignedDWORD word = new UnsignedDWORD(byteVal);
	    int Word = (int)word.getValue();

	    do
	    {
	    	CharIndex = 0;
	    	// How many bits are needed to form the CharIndex
	    	j = 0;
	    	// Assembles one 13-bit page index, which may span two 32-bit words. After two codes, 6
	    	// bits remain. The third index takes those 6 as its high bits, then 7 bits from the
	    	// next word. If a code ended exactly on a word boundary, the first pass takes zero
	    	// bits and only refills.
	    	do{
	    		// The correct number of bits
    	    	i  = Math.min(INDEX_SIZE - j, Bits);
    	    	j += i;
	    		Bits -= i;
	    		// Isolate our bits from the code word
    	    	TmpIndex = Word >>> Bits;
    	    	// Decide our page index
	    		CharIndex = CharIndex << i | TmpIndex;
    	    	// Strip the used bits for next access
	    		Word -= TmpIndex << Bits;
    	    	// Get 4 bytes only if necessary
    	    	if ((j != INDEX_SIZE) && (input_stream.available() > 0) )
    	    	{
    	        	input_stream.read(byteVal, 0, bLength);
    	        	word.setValue(byteVal);
    	        	Word = (int) word.getValue();
    			    Bits = CODE_WORD_SIZE;
    	    	}
	    	}while (j != INDEX_SIZE && (input_stream.available() > 0 || Bits > 0));
	    	// The previous look up
        	OldIndex = Index;
        	// This look up
        	Index = CharIndex;
	    	// Save the length
        	preBlock = l;
        	// Find the terminating page of a string
        	for (i = CharIndex, j = MAX_MATCH + 1, l=0; l <= MAX_MATCH && i != NILPTR; i = ParentField[i], l++)
        	{
        		// Travel the path on the looking glass
        		StringBuf[--j] = CtrField[i];
        	}

    	    // Create new byte array
    	    byte[] byteArray = new byte[l];
    	    System.arraycopy(StringBuf, j, byteArray, 0, l);
            // Output the decoded zstring
    	    output_stream.write(byteArray, 0, byteArray.length);
	    	// Add children to dictionary
    	    UpdateDictionary(OldIndex, byteArray, l, preBlock);
	    	// Whole codes left in the last word are decoded too.
	    }while(input_stream.available() > 0 || Bits >= INDEX_SIZE);

        // output the uncompressed size if the image
        int currentSize = output_stream.size();

        // Short output is padded with zero bytes up to estimatedOutBytes. Longer output is kept as
        // is, with a warning only when it is more than one byte over.
        if (currentSize < estimatedOutBytes)
        {
            byte[] array = new byte[estimatedOutBytes - currentSize];

            // We undercalculated our estimated data size
            // pump in some padding
            output_stream.write(array, 0, array.length);
        }
        else if (currentSize > estimatedOutBytes+1)
        {
            // one trailing byte over the estimate is tolerated
            System.err.println("Warning: A decompressed image ended up being larger than expected");
        }

		return output_stream.toByteArray();
	}

	// find the child page of a parent that holds the given character
    protected int child(int ParentIndex, byte searchChar)
    {
    	// Scans the parent's child list via right siblings. The result is NILPTR when no child
    	// holds the character.
    	int Index = LcField[ParentIndex];
    	while (Index != NILPTR && CtrField[Index] != searchChar)
    		Index = RSibField[Index];

    	return Index;
    }

	/**
	 *  Add the characters from the search string to the dictionary
	 */
	protected void UpdateDictionary(int Parent, byte[] searchString, int newStringLength, int oldStringLength)
    { 
        boolean ShouldBeAdd = false;
        int i, Index = NILPTR, InputIndex = 0;
        
        if (Parent != NILPTR)                                                   // If parent is valid
        {
            // At most PREFIX_SIZE characters are added, and no string may pass MAX_MATCH. With a
            // previous length of 98, only 2 are added.
            newStringLength = Math.min(newStringLength, PREFIX_SIZE);           // limit length to PREFIX_SIZE
            newStringLength = Math.min(MAX_MATCH - oldStringLength, newStringLength);
        
            for (i = newStringLength ; i > 0; i--)
            {
                byte InputChar = searchString[InputIndex++];
                
                // Existing pages are followed first. From the first character with no child
                // onward, each character becomes a new page under the one before it.
                if (!ShouldBeAdd)
                {
                    Index = child(Parent, InputChar);
                    // if no match is found
                    if (Index == NILPTR)
                    {                                      
                        ShouldBeAdd = true;
                    }
                }

                if (ShouldBeAdd)
                {
                    // DictionarySize is the next unused page. It passes 8190 once page 8190 has
                    // been handed out.
                    if (DictionarySize > LAST_ENTRY)
                    {
                        // dictionary is full, recycle the next free leaf page
                        Index = BigPlace;
                        // Scans circularly over pages 256..8190 from BigPlace for a page with no
                        // children, skipping the current parent. Static pages are never recycled.
                        // BigPlace moves past the page taken, so successive recycles rotate.
                        while (true)
                        {
                            if (Index != Parent)
                            {
                                if (Index > LAST_ENTRY)
                                    Index = STATIC_SIZE;
                                if (LcField[Index] == NILPTR)
                                {
                                    BigPlace = Index + 1;
                                    delete_leaf(Index);
                                    break;
                                }
                            }
                            Index++;
                        }
                    }
                    else
                    {
                        Index = DictionarySize;
                        DictionarySize++;
                    }

                    add_leaf(Index, Parent, InputChar);
                }
                Parent = Index;
            }
        }
    }

    /**
     * The new page becomes the head of the parent's doubly linked child list. A parent of NILPTR
     * adds nothing.
     */
    protected void add_leaf(int newIndex, int Parent, byte Character)
    {
        if (Parent!=NILPTR)
        {
             CtrField[newIndex] = Character;
             ParentField[newIndex] = Parent;
             LcField[newIndex] = NILPTR;
             LSibField[newIndex] = NILPTR;
             RSibField[newIndex] = LcField[Parent];
             if (LcField[Parent] != NILPTR)
             {
                LSibField[LcField[Parent]] = newIndex;
             }
             LcField[Parent] = newIndex;
        } 
   }

   /**
    * Unlinks the page from its sibling list, moving the parent's head if the page was the first
    * child. The page's own fields are left for add_leaf to overwrite.
    */
   protected void delete_leaf(int tree_index)
   {
       if(LSibField[tree_index] != NILPTR)
          RSibField[LSibField[tree_index]] = RSibField[tree_index];
       else
          LcField[ParentField[tree_index]] = RSibField[tree_index];
       if(RSibField[tree_index]!= NILPTR)
          LSibField[RSibField[tree_index]] = LSibField[tree_index];
   }
}
