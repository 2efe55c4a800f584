package com.evteria.gif;

/**
 * Told of the decoding: pos 1 when the first frame is ready, 0 as each further frame is ready,
 * -1 when all are decoded; success is false when the data is not a GIF or breaks off.
 */
public interface GifStateListener {

	public void onStateChanged(boolean success, int pos);

}
