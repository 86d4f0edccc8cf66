/*
 * Renders a DIB by running the parser's header, colour-table and pixel reads in order, then keeps
 * the resulting opaque image until it is unloaded; the requested render size is not applied.
 */
package com.norletor.clipart.renderer;

import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to render a DIB from a stream
 */
public class DIBRenderer extends DIBParserNotebook implements ImageRendererIntf{

	private Image m_image = null;

	public void loadImage(InputStream p_isStream, MediaTracker p_mtTracker)
			throws IOException {

		//Read the header
		DIBHeader dhHeader = readHeader(p_isStream);
		//Read the color table
		int[] iColorTable = readColorTable(p_isStream,
						dhHeader);
		//Read the pixel bits
		int[] iImageData = readBits(p_isStream, iColorTable,
						dhHeader);
		boolean isAlphaEnabled = false;
		m_image  = constructImage(iImageData, dhHeader.m_iWidth, dhHeader.m_iHeight,
           isAlphaEnabled);
	}

	public void unloadImage() {
		if(m_image != null){
			m_image.flush();
			m_image = null;
		}
	}

	/**
	 * Returns the loaded image without scaling, or null before loadImage or after unloadImage.
	 */
	public Image renderImage(int p_iWidth, int p_iHeight) {
		return m_image;
	}

}
