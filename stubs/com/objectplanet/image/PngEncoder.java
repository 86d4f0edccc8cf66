/*
 * Stand-in for an outside PNG encoder library that no package registry serves.
 * It writes a complete PNG of any java.awt.Image through javax.imageio.
 *
 * The two constructor ints are taken to be the PNG colour type and a compression
 * level. Colour type 2 (truecolour, as NotebookImage asks for) writes RGB without
 * alpha; any other value keeps the alpha channel. javax.imageio chooses its own
 * deflate level, so the compression level is accepted and not used.
 */
package com.objectplanet.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class PngEncoder {

	/** PNG colour type for truecolour without alpha. */
	private static final int COLOR_TYPE_TRUECOLOR = 2;

	private final int m_colorType;

	public PngEncoder(int colorType, int compression) {
		m_colorType = colorType;
	}

	public void encode(Image image, OutputStream out) throws IOException {
		// An image made by a Toolkit may still be loading; ImageIcon waits for it.
		Image loaded = new ImageIcon(image).getImage();
		int width = loaded.getWidth(null);
		int height = loaded.getHeight(null);
		if (width <= 0 || height <= 0) {
			throw new IOException("Image has no size");
		}
		BufferedImage rendered = new BufferedImage(width, height,
				m_colorType == COLOR_TYPE_TRUECOLOR ? BufferedImage.TYPE_INT_RGB
						: BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = rendered.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		if (!ImageIO.write(rendered, "png", out)) {
			throw new IOException("No PNG writer");
		}
	}
}
