/*
 * Stand-in for the Java Advanced Imaging codec library's ByteArraySeekableStream,
 * which no package registry serves: a stream over image bytes held in memory, read by
 * JAI.create("stream", ...).
 */
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike JAI's class, which is an InputStream that can seek, this stub cannot seek and only hands
 * out a fresh stream from the start.
 */
public class ByteArraySeekableStream {

	private final byte[] m_data;

	public ByteArraySeekableStream(byte[] data) throws IOException {
		if (data == null) {
			throw new IOException("No image data");
		}
		m_data = data;
	}

	/** @return a new stream from the start of the bytes */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(m_data);
	}
}
