/*
 * Decodes an uncompressed or bitfield Windows DIB from an InputStream into an AWT image. A
 * subclass calls readHeader, readColorTable and readBits in that order, because each consumes the
 * next part of the same stream, and then passes the pixel array to constructImage. Multi-byte
 * values are built by readWord and readDWord according to the endian setting, which the inner
 * DIBHeader also uses. Palette images map each pixel index through the colour table, while 16- and
 * 32-bit images use the table as three channel masks.
 */
package com.norletor.clipart.renderer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class DIBParserNotebook {
		public static final int LITTLE_ENDIAN = 0;
		public static final int BIG_ENDIAN = 1;

		/**
		 * Little-endian by default; changing it affects every word and double-word read, header
		 * fields included.
		 */
		protected int m_iEndian = LITTLE_ENDIAN;

		public int getEndian() {
			return m_iEndian;
		}

		public void setEndian(int p_iEndian) {
			m_iEndian = p_iEndian;
		}

		protected DIBParserNotebook() {
		}

		protected DIBHeader readHeader(InputStream p_isStream)
						throws IOException {
			return new DIBHeader(p_isStream);
		}

		/**
		 * The pixel array must hold width times height ARGB values in row-major order, top row
		 * first, because setRGB is given the width as its scan size; without transparency, the
		 * alpha byte of each value is dropped.
		 */
		protected Image constructImage(int[] p_iImageData, int p_iWidth,
						int p_iHeight, boolean p_bHasTransparency) {
			BufferedImage   biImage =   null;
			int iType       =   BufferedImage.TYPE_INT_RGB;
			if (p_bHasTransparency) {
				iType           =   BufferedImage.TYPE_INT_ARGB;
			}
			biImage =   new BufferedImage(p_iWidth, p_iHeight, iType);
			biImage.setRGB(0, 0, p_iWidth, p_iHeight, p_iImageData, 0,
											p_iWidth);
			return biImage;
		}

		/**
		 * Returns three channel masks for 16 and 32 bits per pixel, null for 24 bits per pixel
		 * when no colours are declared, and otherwise a palette of opaque ARGB values.
		 */
		protected int[] readColorTable(InputStream p_isStream,
						DIBHeader p_diHeader) throws IOException {
			int[] iColorTable = null;
			int iColor = 0;
			// True-colour formats with no declared colours store masks rather than a palette;
			// 24-bit data needs neither, so the table stays null.
			if (p_diHeader.m_iBPP > 8 && p_diHeader.m_iClrUsed <= 0) {
				//identify the bits to use in R, G, B order
				if (p_diHeader.m_iBPP == 16 || p_diHeader.m_iBPP == 32) {
					iColorTable = new int[3];
					//read the bit masks for the RGB colors
					if (p_diHeader.m_iCompression == 3) {
						for (int iIndex = 0; iIndex < 3; iIndex++) {
							iColor = readDWord(p_isStream);
							iColorTable[iIndex] = iColor;
						}
					} else {
						//bits are not specified - use default values
						iColorTable[0] =
							(p_diHeader.m_iBPP == 16) ? 0x7C00 : 0xFF0000;
						iColorTable[1] =
							(p_diHeader.m_iBPP == 16) ? 0x03E0 : 0xFF00;
						iColorTable[2] =
							(p_diHeader.m_iBPP == 16) ? 0x001F : 0xFF;
					}
				}
			} else {
				//read the RGB color table
				int iColorCount =
					(p_diHeader.m_iClrUsed == 0)
						? (int) Math.pow(2, p_diHeader.m_iBPP)
						: p_diHeader.m_iClrUsed;

				// ClrUsed is read as a signed int, so a value with its top bit set arrives
				// negative and is rejected here.
				if (iColorCount < 0) {
					throw new IOException("Invalid color count ("
									+ iColorCount + ")");
				}

				// The table starts at no more than 256 entries and doubles up to the declared
				// count, so a large count costs memory only as entries are actually read; 1000
				// entries grow 256, 512, 1000. A short stream makes readByte throw first.
				iColorTable = new int[Math.min(iColorCount, 256)];
				for (int iIndex = 0; iIndex < iColorCount; iIndex++) {
					if (iIndex == iColorTable.length) {
						iColorTable = Arrays.copyOf(iColorTable,
							(int) Math.min((long) iColorCount,
								2L * iColorTable.length));
					}
					// Each entry is stored blue, green, red, then one reserved byte that is read
					// so the next entry starts in the right place.
					int iB = readByte(p_isStream);
					int iG = readByte(p_isStream);
					int iR = readByte(p_isStream);
					int iX = readByte(p_isStream);

					// Alpha is forced to 0xFF, so palette colours are always opaque.
					iColor = 0xFF000000 | (iR << 16) | (iG << 8) | iB;
					iColorTable[iIndex] = iColor;
				}
			}
			return iColorTable;
		}

		/**
		 * Parses the pixel data in the stream
		 *
		 * @param p_isStream  [in] Stream to read from.  It must be positioned at the
		 *				beginning of the pixel data (the end of the header
		 *				and color table, if any).
		 * @param p_iColorTable  [in]: Color table, if it is a palettized image.  If
		 *					 it is a true color image, the table (if any)
		 *					 specifies what bits in a pixel specify what color.
		 * @param p_diHeader  [in] Information from the header.
		 */
		protected int[] readBits(InputStream p_isStream,
										int[] p_iColorTable, DIBHeader p_diHeader)
						throws IOException {
			int iWidth = p_diHeader.m_iWidth;
			int iHeight = p_diHeader.m_iHeight;
			int iBPP = p_diHeader.m_iBPP;

			int[] iShiftCount = { 0, 0, 0 };
			int[] iBitCount = { 0, 0, 0 };

			int[] iBitsPixels = null;
			byte[] bScanLine = null;

			//determine the bits to use for R, G and B, if that is the case
			if (iBPP == 16 || iBPP == 32) {
				if (p_iColorTable == null || p_iColorTable.length < 3) {
					throw new IOException("Missing color masks");
				}
				for (int iIndex = 0; iIndex < 3; iIndex++) {
					for (int iIndex2 = 0; iIndex2 < 32; iIndex2++) {
						if ((p_iColorTable[iIndex] >> iIndex2) % 2 == 1) {
							iShiftCount[iIndex] = iIndex2;
							iBitCount[iIndex] =
								p_iColorTable[iIndex] >> iIndex2;
							break;
						}
					}
					// A mask with no set bit found is rejected here, which also keeps the scaling
					// below from dividing by zero.
					if (iBitCount[iIndex] == 0) {
						throw new IOException("Invalid color mask");
					}
				}
			}

			// The size fits an int because the header rejects any width times height above
			// Integer.MAX_VALUE.
			iBitsPixels = new int[iWidth * iHeight];

			// One padded scan-line buffer is reused for every row.
			bScanLine = new byte[getScanLineBufferSize(iWidth, iBPP)];

			for (int iLineIndex = 0; iLineIndex < iHeight; iLineIndex++) {
				readFixedBuffer(p_isStream, bScanLine);
				// iByteIndex counts pixels, and each case below turns it into a byte offset within
				// the scan line.
				for (int iByteIndex = 0; iByteIndex < iWidth; iByteIndex++) {
					int iIndex =
						(iHeight - 1 - iLineIndex) * iWidth + iByteIndex;

					switch (iBPP) {
						case 1 :
							{
								// Eight pixels per byte, with the leftmost in the high bit: pixel
								// 10 reads byte 1, bit 5.
								int iValue = bScanLine[iByteIndex / 8] & 255;
								int iIndexToGet = 7 - (iByteIndex % 8);
								iValue = iValue & (1 << iIndexToGet);
								iValue = iValue >> iIndexToGet;

								iBitsPixels[iIndex] =
									lookupColor(p_iColorTable, iValue);
								break;
							}
						case 2 :
							{
								// Four pixels per byte, high bits first: pixel 5 reads byte 1,
								// shifted down by 4.
								int iValue = bScanLine[iByteIndex / 4] & 255;
								int iIndexToGet = 6 - (2 * (iByteIndex % 4));
								iValue = iValue & (3 << iIndexToGet);
								iValue = iValue >> iIndexToGet;

								iBitsPixels[iIndex] =
									lookupColor(p_iColorTable, iValue);
								break;
							}
						case 4 :
							{
								// Two pixels per byte: even pixels take the high nibble and odd
								// pixels the low nibble.
								int iValue = bScanLine[iByteIndex / 2] & 255;
								int iIndexToGet = 4 - (4 * (iByteIndex % 2));
								iValue = iValue & (15 << iIndexToGet);
								iValue = iValue >> iIndexToGet;

								iBitsPixels[iIndex] =
									lookupColor(p_iColorTable, iValue);

								break;
							}
						case 8 :
							{
								int iValue = bScanLine[iByteIndex] & 255;
								iBitsPixels[iIndex] =
									lookupColor(p_iColorTable, iValue);
							}
							break;

						case 16 :
							{
								//get the RGB components based on their bit position
								int iValue =
									(((bScanLine[2 * iByteIndex + 1] & 255) << 8)
										| (bScanLine[2 * iByteIndex]
											& 255));

								int iColorOrder = 0;
								int iR =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iR *= 255;
								// Scales the component to 0-255 by its largest value; with a 5-bit
								// field, 16 becomes 16*255/31 = 131.
								iR /= iBitCount[iColorOrder];

								iColorOrder++;
								int iG =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iG *= 255;
								iG /= iBitCount[iColorOrder];

								iColorOrder++;
								int iB =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iB *= 255;
								iB /= iBitCount[iColorOrder];

								iBitsPixels[iIndex] =
									0xFF000000 | (iR << 16) | (iG << 8) | iB;
							}
							break;
						case 24 :
							{
								// Three bytes per pixel, in blue, green, red order.
								int iR = bScanLine[3 * iByteIndex + 2] & 255;
								int iG = bScanLine[3 * iByteIndex + 1] & 255;
								int iB = bScanLine[3 * iByteIndex] & 255;

								iBitsPixels[iIndex] =
									0xFF000000 | (iR << 16) | (iG << 8) | iB;
							}
							break;
						case 32 :
							{
								//get the RGB components based on their bit position
								int iValue =
									((bScanLine[4 * iByteIndex + 3] & 255)
										<< 24)
										| ((bScanLine[4 * iByteIndex + 2]
											& 255)
										<< 16)
										| ((bScanLine[4 * iByteIndex + 1]
											& 255)
										<< 8)
										| (bScanLine[4 * iByteIndex] & 255);

								int iColorOrder = 0;
								int iR =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iR *= 255;
								iR /= iBitCount[iColorOrder];

								iColorOrder++;
								int iG =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iG *= 255;
								iG /= iBitCount[iColorOrder];

								iColorOrder++;
								int iB =
									((iValue & p_iColorTable[iColorOrder])
										>> iShiftCount[iColorOrder]);

								//convert to RGB range
								iB *= 255;
								iB /= iBitCount[iColorOrder];

								iBitsPixels[iIndex] =
									0xFF000000 | (iR << 16) | (iG << 8) | iB;
							}
							break;
						default :
							break;
					}
				}
			}

			return iBitsPixels;
		}

		/**
		 * The index comes from masked bits and so is never negative, leaving only a missing table
		 * and the upper bound to check. A small palette, such as ClrUsed 2 with 8-bit pixels,
		 * makes this throw for pixel values of 2 and above.
		 */
		private static int lookupColor(int[] p_iColorTable, int p_iValue)
						throws IOException {
			if (p_iColorTable == null || p_iValue >= p_iColorTable.length) {
				throw new IOException("Color index out of range ("
								+ p_iValue + ")");
			}
			return p_iColorTable[p_iValue];
		}

		/**
		 * This method calculates the byte buffer size needed to read a single
		 * scan line of the image - makes sure that the scan line buffer is
		 * 32 bit aligned.
		 *
		 * @param p_iWidth [in] The width of the image (in pixels)
		 * @param p_iBPP [in] Number of bits per pixel
		 * @return The buffer size needed to read a single scan line into
		 */
		protected int getScanLineBufferSize(final int p_iWidth,
						final int p_iBPP) {
			// Rounds the bit width up to a multiple of 32 and then converts it to bytes: 10 pixels
			// at 24 bits is 240 bits, rounded up to 256, giving 32 bytes.
			int iReturn = (((((p_iWidth * p_iBPP) + 31) & ~31) >> 3));
			return iReturn;
		}

		/**
		 * Reads a single byte from the data stream (0-255)
		 *
		 * @param p_isStream - Input stream we are reading from
		 * @return The value of the data as an int
		 */
		protected int readByte(InputStream p_isStream) throws IOException {
			// read returns -1 at end of stream; this is turned into an exception, so callers never
			// see that value.
			int iBytesRead = p_isStream.read();
			if (iBytesRead == -1) {
				throw new IOException("End of stream reached - no more data to read.");
			}
			return (iBytesRead & 255);
		}

		/**
		 * Reads two bytes (0-65535) based on endianness defined in this parser
		 *
		 * @param p_isStream - Input stream we are reading from
		 * @return The value of the data as an int
		 */
		protected int readWord(InputStream p_isStream) throws IOException {
			int b1 = 0, b2 = 0;

			if (m_iEndian == LITTLE_ENDIAN) {
				b1 = readByte(p_isStream);
				b2 = readByte(p_isStream);
			} else {
				b2 = readByte(p_isStream);
				b1 = readByte(p_isStream);
			}

			// In little-endian mode the first byte read is the low byte; otherwise it is the high
			// byte.
			return (b2 << 8 | b1) & 0x0000ffff;
		}

		/**
		 * Reads four bytes based on endianness defined in this parser
		 *
		 * @param p_isStream - Input stream we are reading from
		 * @return The value of the data as an int
		 */
		protected int readDWord(InputStream p_isStream) throws IOException {
			int b1 = 0, b2 = 0;

			if (m_iEndian == LITTLE_ENDIAN) {
				b1 = readWord(p_isStream);
				b2 = readWord(p_isStream);
			} else {
				b2 = readWord(p_isStream);
				b1 = readWord(p_isStream);
			}

			// Combines the two words the same way; a value with its top bit set becomes a negative
			// int, so four 0xFF bytes give -1.
			return (b2 << 16 | b1);
		}

		protected void readFixedBuffer(InputStream p_isStream,
						byte[] p_bBuffer) throws IOException {
			int iBufferIndex = 0;
			// read may return fewer bytes than asked for, so this loops until the buffer is full
			// or the stream ends.
			while (iBufferIndex != p_bBuffer.length) {

				int iBytesRead =
					p_isStream.read(
						p_bBuffer,
						iBufferIndex,
						p_bBuffer.length - iBufferIndex);

				if (iBytesRead == -1) {
					throw new IOException("End of stream reached - no more data to read.");
				}

				iBufferIndex += iBytesRead;
			}
		}

//  Inner class to represent a DIB header
		protected class DIBHeader {
			public int m_iSize;
			public int m_iWidth;
			public int m_iHeight;
			public int m_iPlanes;
			public int m_iBPP;
			public int m_iCompression;
			public int m_iSizeImage;
			public int m_iXPels;
			public int m_iYPels;
			/**
			 * The declared palette size; zero means the default for the bit depth, as handled in
			 * readColorTable.
			 */
			public int m_iClrUsed;
			public int m_iClrImportant;

			//  Only the 40-byte header format is read.
			public DIBHeader(InputStream p_is) throws IOException {
				// These reads go through the enclosing parser, so its endian setting applies to
				// every header field.
				m_iSize = readDWord(p_is);
				if (m_iSize != 40) {
					throw new IOException("Invalid DIB header");
				}

				m_iWidth = readDWord(p_is);
				m_iHeight = readDWord(p_is);
				m_iPlanes = readWord(p_is);
				m_iBPP = readWord(p_is);
				m_iCompression = readDWord(p_is);
				m_iSizeImage = readDWord(p_is);
				m_iXPels = readDWord(p_is);
				m_iYPels = readDWord(p_is);
				m_iClrUsed = readDWord(p_is);
				m_iClrImportant = readDWord(p_is);

				if (m_iBPP != 1
					&& m_iBPP != 2
					&& m_iBPP != 4
					&& m_iBPP != 8
					&& m_iBPP != 16
					&& m_iBPP != 24
					&& m_iBPP != 32) {
					throw new IOException("Invalid bits per pixel value ("
									+ m_iBPP + ")");
				} else if (m_iCompression != 0 && m_iCompression != 3) {
					throw new IOException("Invalid compression value ("
									+ m_iCompression + ")");
				} else if (m_iWidth <= 0
					|| m_iHeight <= 0
					|| (long) m_iWidth * m_iHeight > Integer.MAX_VALUE
					|| (long) m_iWidth * m_iBPP + 31 > Integer.MAX_VALUE) {
					throw new IOException("Invalid image dimensions ("
									+ m_iWidth + "x" + m_iHeight + ")");
				}
			}
		}
	}
