/*
 * Defines the load, render and unload cycle that image renderers share, plus a fully transparent
 * white for backgrounds.
 */
package com.norletor.clipart.renderer;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;

/**
 * This interface defines methods that allow for any image to be rendered
 * from a stream of data.
 */
public interface  ImageRendererIntf {
	/**
	 * White with an alpha of zero, so drawing it leaves the background unchanged.
	 */
	public static final Color TRANSPARENT_BACKGROUND_COLOR = new Color(255,255,255,0);

	/**
	 * Loads image data from the given stream (should be positioned at the beginning of the image file).
	 * @throws IOException if the image data cannot be read
	 */
	public void loadImage(InputStream p_isStream, MediaTracker p_mtTracker) throws IOException;

	/**
	 * Unloads the image and allows for any cleanup that is required.
	 */
	public void unloadImage();

	/**
	 * Returns an Image that can be displayed on screen at the given size.
	 */
	public Image renderImage(int p_iWidth, int p_iHeight);
}
