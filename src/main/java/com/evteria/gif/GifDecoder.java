package com.evteria.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Decodes a GIF87a or GIF89a on its own thread into frames of the full logical screen size,
 * telling the listener as the frames become ready.
 */
public class GifDecoder extends Thread {

	private static final int MAX_CODES = 4096;
	/** delay of a frame whose GIF gives none, in ms */
	private static final int DEFAULT_DELAY = 100;

	private final GifStateListener listener;
	private byte[] data;
	private int pos;

	private final ArrayList<GifFrame> frames = new ArrayList<GifFrame>();
	private int frameIndex = -1;

	private int width;
	private int height;
	private int[] globalTable;
	private int[] canvas;
	/** the canvas as it was before the last frame, when that frame asks to be undone */
	private int[] restore;

	// graphic control extension, for the next image only
	private int delay;
	private int dispose;
	private boolean transparency;
	private int transIndex;

	// the last frame's disposal and area
	private int lastDispose;
	private int lastX, lastY, lastW, lastH;

	public GifDecoder(GifStateListener listener) {
		this.listener = listener;
	}

	public void setGifData(byte[] data) {
		this.data = data;
	}

	@Override
	public void run() {
		try {
			decode();
		} catch (Exception e) {
			listener.onStateChanged(false, -1);
			return;
		}
		listener.onStateChanged(true, -1);
	}

	private void decode() throws IOException {
		if (data == null || data.length < 13
				|| !new String(data, 0, 6, "US-ASCII").matches("GIF8[79]a")) {
			throw new IOException("not a GIF");
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		read(); // background colour index
		read(); // pixel aspect ratio
		if ((packed & 0x80) != 0) {
			globalTable = readColorTable(2 << (packed & 7));
		}
		canvas = new int[width * height];

		while (true) {
			int block = read();
			if (block == 0x3B) { // trailer
				return;
			} else if (block == 0x21) { // extension
				int label = read();
				byte[] ext = readBlocks();
				if (label == 0xF9) {
					dispose = (ext[0] >> 2) & 7;
					transparency = (ext[0] & 1) != 0;
					delay = ((ext[1] & 0xff) | (ext[2] & 0xff) << 8) * 10;
					transIndex = ext[3] & 0xff;
				}
			} else if (block == 0x2C) { // image descriptor
				readImage();
			} else {
				throw new IOException("unknown block " + block);
			}
		}
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
		if (table == null) {
			throw new IOException("no colour table");
		}
		int minCodeSize = read();
		byte[] pixels = decodeLzw(minCodeSize, readBlocks(), iw * ih);

		// undo the last frame as its disposal asks: 2 clears its area, 3 restores what it covered
		if (lastDispose == 2) {
			for (int y = lastY; y < Math.min(lastY + lastH, height); y++) {
				for (int x = lastX; x < Math.min(lastX + lastW, width); x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (lastDispose == 3 && restore != null) {
			System.arraycopy(restore, 0, canvas, 0, canvas.length);
		}
		restore = dispose == 3 ? canvas.clone() : null;

		// interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1
		int[] rows = new int[ih];
		if ((packed & 0x40) != 0) {
			int[] start = { 0, 4, 2, 1 };
			int[] step = { 8, 8, 4, 2 };
			int n = 0;
			for (int pass = 0; pass < 4; pass++) {
				for (int r = start[pass]; r < ih; r += step[pass]) {
					rows[n++] = r;
				}
			}
		} else {
			for (int r = 0; r < ih; r++) {
				rows[r] = r;
			}
		}

		for (int i = 0; i < ih; i++) {
			int y = iy + rows[i];
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xff;
				if (!(transparency && index == transIndex)) {
					canvas[y * width + ix + j] = table[index];
				}
			}
		}

		GifFrame frame = new GifFrame(Bitmap.createBitmap(canvas, width, height,
				Bitmap.Config.ARGB_8888), delay > 0 ? delay : DEFAULT_DELAY);
		int count;
		synchronized (this) {
			frames.add(frame);
			count = frames.size();
		}

		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		dispose = 0;
		transparency = false;
		delay = 0;

		listener.onStateChanged(true, count == 1 ? 1 : 0);
	}

	/**
	 * Variable-length LZW: codes grow from minCodeSize + 1 bits up to 12.
	 */
	private byte[] decodeLzw(int minCodeSize, byte[] block, int pixelCount) throws IOException {
		byte[] pixels = new byte[pixelCount];
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int[] prefix = new int[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int p = 0;
		int in = 0;

		while (p < pixelCount) {
			if (bits < codeSize) {
				if (in >= block.length) {
					break;
				}
				datum |= (block[in++] & 0xff) << bits;
				bits += 8;
				continue;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				if (code >= clear) {
					throw new IOException("bad LZW code " + code);
				}
				pixels[p++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			if (code > available) {
				throw new IOException("bad LZW code " + code);
			}
			int current = code;
			int top = 0;
			if (code == available) {
				// the code being defined: the last string and its own first byte
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = old;
				suffix[available] = (byte) first;
				available++;
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = current;
			while (top > 0 && p < pixelCount) {
				pixels[p++] = stack[--top];
			}
		}
		return pixels;
	}

	private int read() throws IOException {
		if (pos >= data.length) {
			throw new IOException("GIF data breaks off");
		}
		return data[pos++] & 0xff;
	}

	private int readShort() throws IOException {
		return read() | (read() << 8);
	}

	private int[] readColorTable(int size) throws IOException {
		// 256 entries, so that any index finds a colour
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	/**
	 * The data sub-blocks up to the block terminator, joined.
	 */
	private byte[] readBlocks() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = read()) > 0) {
			if (pos + size > data.length) {
				throw new IOException("GIF data breaks off");
			}
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	/**
	 * The first frame, or null before it is decoded.
	 */
	public synchronized Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0).image;
	}

	public synchronized int getFrameCount() {
		return frames.size();
	}

	/**
	 * The next frame, going round in a loop; null before any is decoded.
	 */
	public synchronized GifFrame next() {
		if (frames.isEmpty()) {
			return null;
		}
		frameIndex = (frameIndex + 1) % frames.size();
		return frames.get(frameIndex);
	}

	public synchronized void free() {
		frames.clear();
		frameIndex = -1;
	}
}
