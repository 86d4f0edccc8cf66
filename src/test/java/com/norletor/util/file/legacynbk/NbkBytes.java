/*
 * Builds legacy NBK byte streams for tests. Each method appends to one growing buffer and returns
 * this, so a record is written as a chain of calls, and toByteArray returns the bytes so far. Call
 * order is the whole contract: notebook first, then each page header followed by its counts and
 * items, and nothing checks that a count matches what follows. Image pixels become a DIB, which
 * lzwLiteral can wrap, and macBinary can wrap a finished file.
 */
package com.norletor.util.file.legacynbk;

import java.io.ByteArrayOutputStream;

/**
 * Writes legacy NBK records in the byte layout that NBKLoader, CustomFileInputStream,
 * PageModel.initFromNBK and each model's initFromNBK read (../shared/mknbk.py documents
 * it). Pixels are given as {r, g, b} rows, top row first.
 */
public class NbkBytes {

	private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return m_out.toByteArray();
	}

	public NbkBytes bytes(byte[] b) {
		m_out.write(b, 0, b.length);
		return this;
	}

	/** A WORD: 2 bytes, little-endian. */
	public NbkBytes w(int v) {
		m_out.write(v & 0xff);
		m_out.write((v >> 8) & 0xff);
		return this;
	}

	/** A DWORD: two WORDs, the high one first. */
	public NbkBytes dw(long v) {
		// Example: 0x12345678 is written as w(0x1234) then w(0x5678), giving the bytes 34 12 78
		// 56.
		return w((int) (v >> 16) & 0xffff).w((int) v & 0xffff);
	}

	public NbkBytes b(int v) {
		m_out.write(v);
		return this;
	}

	public NbkBytes color(int r, int g, int b) {
		// Pure red (255, 0, 0) goes out as 00 00 ff 00, because the order is blue, a zero byte,
		// red, green.
		return b(b).b(0).b(r).b(g);
	}

	public NbkBytes flt(float f) {
		// The integer part is truncated and then the fraction is scaled by 32000 and rounded: 2.5
		// gives w(2), w(16000). Negative values truncate toward zero, so -1.5 gives w(-1),
		// w(-16000), and w keeps 16 bits of each.
		int i = (int) f;
		return w(i).w(Math.round((f - i) * 32000));
	}

	public NbkBytes str(String s) {
		// The length is a WORD and each char is written as one byte, so a char above 255 keeps
		// only its low 8 bits.
		w(s.length());
		for (int i = 0; i < s.length(); i++) {
			b(s.charAt(i));
		}
		return this;
	}

	public static NbkBytes notebook(int version, int pages) {
		return new NbkBytes().dw(0x3a3f85e0L).w(version).b(0).w(pages);
	}

	/** A page header; its foreground count, items and background count follow. */
	public NbkBytes page(int r, int g, int b, int width, int height) {
		// The colour here is r, g, b and a zero byte, not the b, 0, r, g order of color; the
		// trailing str("") is a WORD 0.
		return dw(0).b(r).b(g).b(b).b(0).bytes(new byte[6]).w(width).w(height).str("");
	}

	private NbkBytes common(int type, int l, int t, int r, int b) {
		// Every item starts with a type byte, a zero DWORD and left, top, right, bottom WORDs; the
		// types used here are 0 rect, 1 ellipse, 2 line, 3 pen, 4 text, 6 image and 7 group.
		return b(type).dw(0).w(l).w(t).w(r).w(b);
	}

	public NbkBytes rect(int l, int t, int r, int b, int filled, int width, int[] rgb) {
		return common(0, l, t, r, b).b(filled).b(width).color(rgb[0], rgb[1], rgb[2]);
	}

	public NbkBytes ellipse(int l, int t, int r, int b, int filled, int width, int[] rgb) {
		return common(1, l, t, r, b).b(filled).b(width).color(rgb[0], rgb[1], rgb[2]);
	}

	public NbkBytes line(int x1, int y1, int x2, int y2, int width, int[] rgb) {
		// The bounds are the sorted box of the two ends, while the raw points follow in the given
		// order: (10,5)-(2,8) gives bounds 2,5,10,8 and then 10,5,2,8.
		return common(2, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2))
				.color(rgb[0], rgb[1], rgb[2]).w(width).w(x1).w(y1).w(x2).w(y2);
	}

	/** A pen stroke; each point is {x, y, continue}. Style 13 is a pen, 9 a highlighter. */
	public NbkBytes pen(float[][] points, int width, int style, int[] rgb) {
		common(3, 0, 0, 0, 0).w(width).w(style).color(rgb[0], rgb[1], rgb[2]).w(0).w(0).w(0).w(0).b(0)
				.w(points.length);
		for (float[] p : points) {
			flt(p[0]).flt(p[1]).b((int) p[2]);
		}
		return this;
	}

	public NbkBytes text(int l, int t, int r, int b, int[] rgb, int bold, int italic, String face,
			String text, int height) {
		return common(4, l, t, r, b).color(rgb[0], rgb[1], rgb[2]).b(bold).b(italic).str(face).b(0).w(0)
				.str(text).w(0).w(height);
	}

	/** An uncompressed image: a 24-bit DIB with a big-endian header. */
	public NbkBytes image(int l, int t, int[][][] pixels) {
		byte[] dib = dib(pixels, true);
		// The bounds come from the grid, with width taken from the first row's length and height
		// from the row count, so a 3×2 image at (10,20) spans 10,20 to 13,22. Flag 0 marks an
		// uncompressed image, and the DIB length and the DIB follow it.
		return common(6, l, t, l + pixels[0].length, t + pixels.length).b(0).dw(dib.length).bytes(dib);
	}

	/** An LZW-compressed image: a 24-bit DIB with a little-endian header, as literal codes. */
	public NbkBytes imageLzw(int l, int t, int[][][] pixels) {
		byte[] dib = dib(pixels, false);
		byte[] comp = lzwLiteral(dib);
		return common(6, l, t, l + pixels[0].length, t + pixels.length).b(1).dw(comp.length)
				.dw(dib.length).bytes(comp);
	}

	public NbkBytes group(int count) {
		return common(7, 0, 0, 0, 0).w(count);
	}

	private static byte[] dib(int[][][] pixels, boolean bigEndian) {
		int h = pixels.length;
		int w = pixels[0].length;
		NbkBytes d = new NbkBytes();
		int[] header = { 40, w, h, 1 | (24 << 16), 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < header.length; i++) {
			int v = header[i];
			// In big-endian mode the planes and bit-count int goes out as two WORDs, 00 01 00 18;
			// reversing it as one int would put the bit count first.
			if (bigEndian && i == 3) {
				d.b(0).b(1).b(0).b(24);
			} else if (bigEndian) {
				d.b(v >>> 24).b((v >> 16) & 0xff).b((v >> 8) & 0xff).b(v & 0xff);
			} else {
				d.b(v & 0xff).b((v >> 8) & 0xff).b((v >> 16) & 0xff).b(v >>> 24);
			}
		}
		// Rows are padded to a multiple of 4 bytes: for w=3, 72 bits round up to 96, which is 12
		// bytes, so 3 zero bytes follow the 9 pixel bytes.
		int rowLength = ((w * 24 + 31) & ~31) >> 3;
		// DIB rows run bottom-up, so the last given row is written first, with each pixel written
		// as b, g, r.
		for (int y = h - 1; y >= 0; y--) {
			for (int[] p : pixels[y]) {
				d.b(p[2]).b(p[1]).b(p[0]);
			}
			d.bytes(new byte[rowLength - w * 3]);
		}
		return d.toByteArray();
	}

	/**
	 * A TCL LZW stream as DecompressLZW reads it: a 16-byte header, then 13-bit literal codes
	 * packed most significant bit first in 32-bit words, each 4-byte group stored reversed.
	 */
	private static byte[] lzwLiteral(byte[] data) {
		StringBuilder bits = new StringBuilder();
		for (byte c : data) {
			// Each byte becomes a literal 13-bit code padded with zeros on the left: 0x41 gives
			// 0000001000001.
			String code = Integer.toBinaryString(c & 0xff);
			bits.append("0000000000000".substring(code.length())).append(code);
		}
		while (bits.length() % 32 != 0) {
			bits.append('0');
		}
		int[] words = new int[4 + bits.length() / 32];
		words[0] = 0x025350A8;
		words[2] = data.length;
		for (int i = 4; i < words.length; i++) {
			String word = bits.substring((i - 4) * 32, (i - 3) * 32);
			// parseLong followed by the int cast keeps words whose top bit is set; parseInt would
			// reject those.
			words[i] = (int) Long.parseLong(word, 2);
		}
		NbkBytes out = new NbkBytes();
		for (int word : words) {
			out.b(word & 0xff).b((word >> 8) & 0xff).b((word >> 16) & 0xff).b(word >>> 24);
		}
		return out.toByteArray();
	}

	/** Wraps data in a MacBinary II header, with the data fork padded to 128 bytes. */
	public static byte[] macBinary(String name, byte[] data) {
		byte[] h = new byte[128];
		h[1] = (byte) name.length();
		for (int i = 0; i < name.length(); i++) {
			h[2 + i] = (byte) name.charAt(i);
		}
		h[83] = (byte) (data.length >>> 24);
		h[84] = (byte) (data.length >> 16);
		h[85] = (byte) (data.length >> 8);
		h[86] = (byte) data.length;
		// Bytes 122 and 123 hold 129, the MacBinary II version and the minimum version needed to
		// read the file.
		h[122] = (byte) 129;
		h[123] = (byte) 129;
		int crc = 0;
		for (int i = 0; i < 124; i++) {
			crc ^= (h[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xffff : (crc << 1) & 0xffff;
			}
		}
		h[124] = (byte) (crc >> 8);
		h[125] = (byte) crc;
		// The outer % 128 keeps a length that is already a multiple of 128 from gaining a whole
		// extra block: 256 bytes get no padding and 200 bytes get 56.
		return new NbkBytes().bytes(h).bytes(data).bytes(new byte[(128 - data.length % 128) % 128])
				.toByteArray();
	}
}
