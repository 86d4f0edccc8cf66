/*
 * Stand-in for the Java Advanced Imaging library's JAI operation factory, which no
 * package registry serves. Only the operations that ImageLoader calls are here, and
 * javax.imageio does the work: "fileload" decodes an image file, "stream" decodes
 * image bytes held in a ByteArraySeekableStream, and "encode" writes an image in the
 * named format to an OutputStream.
 */
package javax.media.jai;

import com.sun.media.jai.codec.ByteArraySeekableStream;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	/**
	 * Runs an operation that takes one parameter: "fileload" (a file name) or
	 * "stream" (a ByteArraySeekableStream).
	 * @throws IllegalArgumentException if the operation is unknown or the image can't be decoded
	 */
	public static RenderedOp create(String opName, Object param) {
		// This stub decodes at once, so a bad file or bad bytes fail inside create; JAI builds its
		// RenderedOp lazily and decodes it when the image is first rendered.
		BufferedImage image = null;
		try {
			if ("fileload".equalsIgnoreCase(opName)) {
				image = ImageIO.read(new File((String) param));
			} else if ("stream".equalsIgnoreCase(opName)) {
				image = ImageIO.read(((ByteArraySeekableStream) param).getInputStream());
			} else {
				throw new IllegalArgumentException("Unknown operation " + opName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(opName + ": " + e, e);
		}
		if (image == null) {
			throw new IllegalArgumentException(opName + ": no decoder for " + param);
		}
		return new RenderedOp(image);
	}

	/**
	 * Runs the "encode" operation: writes the image to the stream in the given format
	 * (e.g. "PNG"). The encoding parameter is not used.
	 * @return the image that was written
	 * @throws IllegalArgumentException if the operation or format is unknown or writing fails
	 */
	public static RenderedOp create(String opName, Object source, Object stream, Object format,
			Object encodeParam) {
		if (!"encode".equalsIgnoreCase(opName)) {
			throw new IllegalArgumentException("Unknown operation " + opName);
		}
		RenderedOp op = (RenderedOp) source;
		try {
			if (!ImageIO.write(op.m_image, (String) format, (OutputStream) stream)) {
				throw new IllegalArgumentException("No encoder for " + format);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(opName + ": " + e, e);
		}
		return op;
	}
}
