/*
 * An ImageView that decodes GIF bytes with a GifDecoder and shows the frames as they arrive. The
 * decoder reports progress through onStateChanged. Depending on decodeMode, that method shows the
 * first image, posts a redraw, or starts a GifPlayerThread that cycles the frames. Frames travel
 * through the shared currentBitmap field: worker threads write it and post an empty message to
 * GifFrameHandler, which draws it. Detaching from the window clears running, which stops the
 * player loop.
 */
package com.evteria.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class GifView extends ImageView implements GifStateListener {
	
	GifDecoder decoder = null;
	Bitmap currentBitmap = null;
	/**
	 * Read by GifPlayerThread as its loop condition and cleared in onDetachedFromWindow.
	 */
	boolean running = true;
	boolean paused = false;
	private GifPlayerThread playerThread = null;
	private Context context = null;
	private boolean oneShot = false;
	/**
	 * When non-null, frames are drawn as this view's background rather than as this ImageView's
	 * image.
	 */
	View background = null;
	/**
	 * Selects how onStateChanged reacts to decoder progress; the default starts playback while
	 * decoding is still under way.
	 */
	private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	/**
	 * Created during field initialisation, so the handler binds to the looper of the thread that
	 * constructs the view.
	 */
	Handler handler = new GifFrameHandler(this);

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context) {
		super(context);
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * call the UIframehandler to display the frame
	 */
	final void notifyFrame() {
		if (handler != null) {
			Message m = handler.obtainMessage();
			handler.sendMessage(m);
		}
	}

	private void startDecoding(byte[] bytes) {
		// The decoder is created once and reused by later setData calls; it receives this view as
		// its state listener.
		if (decoder == null) {
			decoder = new GifDecoder(this);
		}
		decoder.setGifData(bytes);
		decoder.start();
	}

	/**
	 * display the current frame using the handler
	 */
	final void showFrame() {
		// Runs from GifFrameHandler, because setImageBitmap must run on the handler's thread.
		this.setImageBitmap(currentBitmap);
		invalidate();
	}

	/**
	 * when gif decode started will call the function and pos=1 when gif decode
	 * finished will call the function and pos=-1 when gif draw onescreen will
	 * call the function and pos=0
	 */
	@Override
	public void onStateChanged(boolean success, int pos) {
		if (success == true) {
			if (null != decoder) {
				switch (decodeMode) {
				// COVER shows the first image when decoding starts, and starts the player only
				// after decoding finishes and only for multi-frame images.
				case COVER:
					if (pos == 1) {
						currentBitmap = decoder.getImage();
						notifyFrame();
					} else if (pos == -1) {
						if (decoder.getFrameCount() > 1) {
							if (playerThread == null) {
								playerThread = new GifPlayerThread(this);
								playerThread.start();
							}
						} else {
							notifyFrame();
						}
					}
					break;
				// SYNC_DECODER shows the first image at start and starts the player on the first
				// report with any other pos, so frames play while decoding continues; the
				// playerThread check prevents a second thread.
				case SYNC_DECODER:
					if (pos == 1) {

						currentBitmap = decoder.getImage();
						notifyFrame();

					} else if (pos == -1) {
						notifyFrame();
					} else {

						if (playerThread == null) {
							playerThread = new GifPlayerThread(this);
							playerThread.start();
						}
					}
					break;
				// WAIT_FINISH ignores the start report and starts a player thread without storing
				// it in playerThread.
				case WAIT_FINISH:
					if (pos == 1) {
					} else if (pos == -1) {
						if (decoder.getFrameCount() > 1) {
							new GifPlayerThread(this).start();
						} else {
							notifyFrame();
						}
					}
					break;
				}
			} else {
				// A success report that arrives with no decoder is only logged.
				Log.e("gif", "parse error");
			}
		}
	}

	/**
	 * @param bytes
	 *            gif datas
	 */
	public void setData(byte[] bytes) {
		startDecoding(bytes);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The player loop stops at its next check of running; the thread is not interrupted.
		running = false;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Frees the decoder's memory when state is saved and returns null, so no view state is
		// kept for restoring.
		super.onSaveInstanceState();
		if (decoder != null) {
			decoder.free();
		}
		return null;
	}
}
