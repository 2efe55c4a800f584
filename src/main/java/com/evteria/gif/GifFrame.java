package com.evteria.gif;

import android.graphics.Bitmap;

/**
 * One decoded frame, composed to the full size of the GIF.
 */
public class GifFrame {
	public Bitmap image;
	public String imagePath;
	/** how long the frame shows, in ms */
	public int delay;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
