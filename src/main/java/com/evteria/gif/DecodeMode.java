package com.evteria.gif;

/**
 * COVER shows the first frame and plays once all are decoded, SYNC_DECODER plays while
 * decoding, WAIT_FINISH shows nothing until all are decoded.
 */
public enum DecodeMode {
	COVER, SYNC_DECODER, WAIT_FINISH
}
