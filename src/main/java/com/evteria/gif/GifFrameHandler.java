/*
 * Draws GifView's shared currentBitmap each time the player thread posts a message, on the thread
 * the handler is bound to.
 */
package com.evteria.gif;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class GifFrameHandler extends Handler {
	
	final GifView view;

	GifFrameHandler(GifView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message m) {
		// Any exception while refreshing is logged under the "GifView" tag and swallowed, so one
		// bad frame does not end message handling.
		try {
			// refresh the view
			if (view.background != null) {
				// When a background view is set, the frame becomes that view's background drawable
				// instead of this view's image.
				view.background.setBackgroundDrawable(new BitmapDrawable(
						view.currentBitmap));
			} else {
				view.showFrame();
			}
		} catch (Exception ex) {
			Log.e("GifView", ex.toString());
		}
	}
}
