/*
 * Stand-in for the Java Advanced Imaging library's RenderedOp, which no package
 * registry serves. It only carries the decoded image from one JAI.create call to the
 * next, as ImageLoader uses it.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Unlike JAI's RenderedOp, this stub has no public methods such as getWidth or getAsBufferedImage.
 */
public class RenderedOp {

	BufferedImage m_image;

	RenderedOp(BufferedImage image) {
		m_image = image;
	}
}
