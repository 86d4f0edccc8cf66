package com.norletor.util.XML;

/**
* Utility class to, Encodes/decode String to/from fixed width bit.
* The characters set "A..Z", "a...z", and "0..9", "+" and "/" are used to
* encode each 6-bit value into a plain-ASCII value.  If the input
* (clear-text version) is not evenly devisable by three bytes, the
* special sequential = is appended to the end of the encoded value.
*/

public class Base64Util
{
	/**
	 * Only static methods are offered; the private constructor blocks instances.
	 */
	private Base64Util() {};

	/**
	* Base64 encodes a byte array. Returns a fully qualified String - not byte-array encoded.
	*/
	public static final String encode( byte[] data )
	{
		int remainder, pad, srcIndex, dstIndex;

		if( data == null ) return null;		// No data in and no data out

		int length = data.length;
		int dstlength;

		// The remainder, 0 to 2, is how many trailing bytes are left after the whole three-byte
		// groups.
		remainder = data.length % 3;

		// Every started group of three bytes yields four characters: 4 bytes give (4 + 2) / 3 * 4
		// = 8.
		if( remainder == 0 )		// divis by 3, aka do the simple math
			dstlength = length*4/3;
		else	// then determine how many bytes to pad after conversion
			dstlength = (length + (3-remainder) )/3 * 4;

		byte[] dst = new byte[dstlength];
		pad = 0;

		// Only whole groups are handled here. Each value is masked to six bits, so it stays in
		// 0..63 even for negative bytes.
		for( srcIndex = dstIndex = 0; srcIndex < (length - remainder); )
		{
			dst[dstIndex] = (byte) ((data[srcIndex]) >>> 2 & 0x3f);
			dst[dstIndex+1] = (byte) ((data[srcIndex+1]) >>> 4 & 0x0f | (data[srcIndex]) << 4 & 0x3f);
			dst[dstIndex+2] = (byte) ((data[srcIndex+2]) >>> 6 & 0x03 | (data[srcIndex+1]) << 2 & 0x3f);
			dst[dstIndex+3] = (byte) ((data[srcIndex+2]) & 0x3f);
			srcIndex += 3;
			dstIndex += 4;
		}

		// pad with = (in packed length format) if the data was not evenly devisable by 3
		if( remainder == 1 )
		{
			// pad is 0, so the missing bytes add only zero bits.
			dst[dstIndex] = (byte) (data[srcIndex] >>> 2 & 0x3f);
			dst[dstIndex+1] = (byte) (pad >>> 4 & 0x0f | data[srcIndex] << 4 & 0x3f);
			dst[dstIndex+2] = (byte) pad;
			dst[dstIndex+3] = (byte) pad;
		}
		else if( remainder == 2 )
		{
			dst[dstIndex] = (byte) (data[srcIndex] >>> 2 & 0x3f);
			dst[dstIndex+1] = (byte) (data[srcIndex+1] >>> 4 & 0x0f | data[srcIndex] << 4 & 0x3f);
			dst[dstIndex+2] = (byte) (pad >>> 6 & 0x03 | data[srcIndex+1] << 2 & 0x3f);
			dst[dstIndex+3] = (byte) pad;
		}

		// translate the encoded value to 'plain-ascii' chars
		for( int i = 0; i < dst.length; i++ )
		{
			if ( dst[i] < 26 )			// A...Z
				dst[i] += 0x41;
			else if ( dst[i] < 52 )		// a...z
				dst[i] = (byte)(dst[i] + 0x61 - 26);
			else if ( dst[i] < 62 )		// 0...9
				dst[i] = (byte)(dst[i] + 0x30 - 52);
			else if ( dst[i] < 63 )		// +
				dst[i] = (byte)0x2b;
			else					// /
				dst[i] = (byte)0x2f;
		}

		// correctly pad the final value with the = sign
		int encodedLength = data.length*4/3;
		// This must run after the translation, which turned the zero pad slots into 'A'. For 4
		// input bytes encodedLength is 5, so slots 7 and 6 of 8 become '='.
		for( int i = dst.length - 1; i > encodedLength; i-- )
		{
			dst[i] = (byte)0x3d;
		}

		return new String( dst );
	}

	/**
	* Decodes a plain-ascii String into a byte array.
	*/
	public static final byte[] decode( String s )
	{
		if ( s == null )
			return null;

		return decode( s.getBytes() );
	}

	/**
	* Decodes a plain-ascii byte array into a byte array.
	*/
	public static final byte[] decode( byte[] data )
	{
		// Works in place: the translation below overwrites data with 6-bit values. data must be
		// non-null; an empty array gives an empty array.
		int len;

		// parse out padded characters
		len = data.length;
		while ( len > 0 && data[len-1] == 0x3d )	// =
		{
			len--;
		}

		// Output length: "QUI=" has len 3 after stripping, and 3 - 4/4 = 2 bytes. Eight characters
		// with one '=' give 7 - 8/4 = 5.
		byte[] dst = new byte[len - data.length/4];

		// translate to 'binary-ascii' chars
		for ( int i = 0; i < data.length; i++ )
		{
			if ( data[i] == 0x3d )			// =
				data[i] = 0;				// 'A' is really 0
			else if ( data[i] == 0x2f )		// /
				data[i] = 0x3f;				// ascii position 63
			else if ( data[i] == 0x2b )		// +
				data[i] = 0x3e;				// ascii position 62
			else if ( data[i] >= 0x30 && data[i] <= 0x39 )	// 0..9
			{
				data[i] -= 0xfc;			// subtracting 0xfc wraps to adding 4, where [52,61]
			}
			else if ( data[i] >= 0x61 && data[i] <= 0x7a )	// a..z
			{
				data[i] -= 0x47;			// where [26,51]
			}
			else if ( data[i] >= 0x41 && data[i] <= 0x5a )	// A..Z
				data[i] -= 0x41;			// where [0,25]
		}

		// decode the bits we need
		int dstIndex = 0;
		int srcIndex = 0;
		// Writes whole 3-byte groups while at least three output bytes remain. The last one or two
		// bytes come from the checks below.
		while ( dstIndex < dst.length-2 )
		{
			dst[dstIndex+0] = (byte) ((data[srcIndex] << 2) & 0xff | (data[srcIndex+1] >>> 4) & 0x03);
			dst[dstIndex+1] = (byte) ((data[srcIndex+1] << 4) & 0xff | (data[srcIndex+2] >>> 2) & 0x0f);
			dst[dstIndex+2] = (byte) ((data[srcIndex+2] << 6) & 0xff | (data[srcIndex+3]) & 0x3f);
			dstIndex += 3;		// we just got 3 bytes out of the 4, or if you will, 24 bits/8bits per byte =  3 bytes
			srcIndex += 4;		// we used 4 bytes at a time, or if you will, 32 bits/8bits per byte =  4 bytes
		}

		if ( dstIndex < dst.length )
			dst[dstIndex] = (byte) ((data[srcIndex] << 2) & 0xff | (data[srcIndex+1] >>> 4) & 0x03);

		// dstIndex advances even when the first tail byte was skipped, since in that case dst is
		// already full.
		if ( ++dstIndex < dst.length )
			dst[dstIndex] = (byte) ((data[srcIndex+1] << 4) & 0xff | (data[srcIndex+2] >>> 2) & 0x0f);

		return dst;
	}
}
