/*
 * Plays a GifView's frames on a worker thread: it pulls each frame from the view's decoder, stores
 * it in the view's currentBitmap, posts to the view's handler so the frame is drawn, and then
 * sleeps for the frame's delay. The loop ends when the view's running flag is cleared, when the
 * handler is null, or after a single-frame image has been shown once.
 */
package com.evteria.gif;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

class GifPlayerThread extends Thread {

	final GifView view;

	GifPlayerThread(GifView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.decoder != null) {
			while (view.running) {
				// A single-frame image is shown once, then the decoder is freed and the thread
				// ends.
				if (view.decoder.getFrameCount() == 1) {
					GifFrame frame = view.decoder.next();
					view.currentBitmap = frame.image;
					view.decoder.free();
					view.notifyFrame();
					break;
				}
				// While paused, the loop checks again every 50 ms without moving to the next
				// frame.
				if (view.paused) {
					SystemClock.sleep(50);
					continue;
				}

				GifFrame frame = view.decoder.next();
				// A null frame is retried after 50 ms.
				if (frame == null) {
					SystemClock.sleep(50);
					continue;
				}
				if (frame.image != null) {
					view.currentBitmap = frame.image;
				} else if (frame.imagePath != null) {
					view.currentBitmap = BitmapFactory.decodeFile(frame.imagePath);
				}
				
				if (view.handler != null) {
					view.notifyFrame();
				} else {
					break;
				}
				SystemClock.sleep(frame.delay);
			}
		}
	}
}
