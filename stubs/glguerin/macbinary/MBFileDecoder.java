/*
 * Stand-in for the MacBinary file decoder of an outside MacBinary toolkit that no
 * package registry serves. It reads MacBinary I, II and III: a 128-byte header (old
 * version 0, name length and name at 1-64, zero bytes at 74 and 82, data and resource
 * fork lengths at 83 and 87, secondary header length at 120, version bytes at 122 and
 * 123, CRC-16/XMODEM of bytes 0-123 at 124 for II and III), then the data fork, each
 * part padded to 128 bytes. Only the data fork is written out.
 */
package glguerin.macbinary;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MBFileDecoder {

	private static final int HEADER_LENGTH = 128;
	private static final int MAX_FORK_LENGTH = 0x7FFFFFFF;

	private final boolean m_ascii;
	private final MacBinaryReceiver m_receiver;
	private final int m_bufferSize;
	private String m_outputPath;

	/**
	 * @param ascii when true the data fork is text and its CR line ends become LF
	 * @param receiver says where the data fork goes
	 * @param bufferSize bytes copied at a time
	 */
	public MBFileDecoder(boolean ascii, MacBinaryReceiver receiver, int bufferSize) {
		m_ascii = ascii;
		m_receiver = receiver;
		m_bufferSize = bufferSize;
	}

	/**
	 * @param file the file to look at
	 * @param verbose not used
	 * @return the MacBinary header's length if the file is MacBinary I, II or III, else 0
	 */
	public int sniffFile(File file, boolean verbose) throws IOException {
		byte[] header = readHeader(file);
		return (header != null && isMacBinary(header, file.length())) ? HEADER_LENGTH : 0;
	}

	/**
	 * Writes the data fork of a MacBinary file to the receiver's file.
	 * @param verbose not used
	 * @throws IOException if the file is not MacBinary or can't be read or written
	 */
	public void decodeFile(File file, boolean verbose) throws IOException {
		byte[] header = readHeader(file);
		if (header == null || !isMacBinary(header, file.length())) {
			throw new IOException("Not a MacBinary file: " + file);
		}
		String name = new String(header, 2, header[1], "ISO-8859-1");
		long dataLength = readInt(header, 83);
		int secondaryLength = ((header[120] & 0xFF) << 8) | (header[121] & 0xFF);
		File target = m_receiver.targetFor(name);

		InputStream in = new FileInputStream(file);
		try {
			skipFully(in, HEADER_LENGTH + padded(secondaryLength));
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[m_bufferSize];
				while (dataLength > 0) {
					int count = in.read(buffer, 0, (int) Math.min(buffer.length, dataLength));
					if (count < 0) {
						throw new IOException("Data fork ends early in " + file);
					}
					if (m_ascii) {
						for (int i = 0; i < count; i++) {
							if (buffer[i] == '\r') {
								buffer[i] = '\n';
							}
						}
					}
					out.write(buffer, 0, count);
					dataLength -= count;
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		m_outputPath = target.getAbsolutePath();
	}

	/** @return the path of the last file decodeFile wrote, or null */
	public String getOutputPath() {
		return m_outputPath;
	}

	private static byte[] readHeader(File file) throws IOException {
		if (file.length() < HEADER_LENGTH) {
			return null;
		}
		byte[] header = new byte[HEADER_LENGTH];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(header);
		} finally {
			in.close();
		}
		return header;
	}

	private static boolean isMacBinary(byte[] header, long fileLength) {
		int nameLength = header[1] & 0xFF;
		if (header[0] != 0 || header[74] != 0 || header[82] != 0
				|| nameLength < 1 || nameLength > 63) {
			return false;
		}
		long dataLength = readInt(header, 83);
		long resourceLength = readInt(header, 87);
		if (dataLength > MAX_FORK_LENGTH || resourceLength > MAX_FORK_LENGTH
				|| HEADER_LENGTH + dataLength > fileLength) {
			return false;
		}
		int crc = ((header[124] & 0xFF) << 8) | (header[125] & 0xFF);
		if (crc == crc16(header, 124)) {
			// MacBinary II, or III when bytes 102-105 say "mBIN"
			return true;
		}
		// MacBinary I: no CRC, and the bytes that II added are all zero
		for (int i = 99; i < 126; i++) {
			if (header[i] != 0) {
				return false;
			}
		}
		return true;
	}

	private static int crc16(byte[] data, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc ^= (data[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
			}
		}
		return crc;
	}

	private static long readInt(byte[] data, int offset) {
		return ((long) (data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
				| ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}

	private static int padded(int length) {
		return (length + HEADER_LENGTH - 1) / HEADER_LENGTH * HEADER_LENGTH;
	}

	private static void skipFully(InputStream in, long count) throws IOException {
		while (count > 0) {
			long skipped = in.skip(count);
			if (skipped <= 0) {
				throw new IOException("File ends early");
			}
			count -= skipped;
		}
	}
}
