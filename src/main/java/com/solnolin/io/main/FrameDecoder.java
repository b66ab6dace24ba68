/*
 * Reads a GIF's header and global colour table when constructed, then yields frames in stream
 * order: hasFrame walks blocks up to the next image, keeping any graphic control's settings in
 * fields, and nextBitmap undoes the previous image by its disposal, then LZW-decodes the new one
 * and paints its opaque pixels onto a persistent screen array. The screen, its saved copy and the
 * previous image's rectangle carry over between calls, so each bitmap shows all earlier frames
 * composited so far.
 */
package com.solnolin.io.main;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Decodes the frames of an animated GIF one at a time. Each frame is drawn onto the logical screen
 * and returned as a bitmap of the screen's size.
 */
class FrameDecoder {
	// GIF block introducers
	private static final int IMAGE = 0x2C;
	private static final int EXTENSION = 0x21;
	private static final int GRAPHIC_CONTROL = 0xF9;

	// disposal methods
	private static final int RESTORE_BACKGROUND = 2;
	private static final int RESTORE_PREVIOUS = 3;

	/**
	 * Codes are at most 12 bits wide, so the string table never holds more than 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	/**
	 * The buffer holds the longest run read at once, a 256-entry colour table of 768 bytes.
	 */
	private BinaryReader reader;
	private int width;
	private int height;
	private int[] globalColors;
	private int backgroundIndex;

	// the logical screen, and its copy for "restore to previous"
	private int[] screen;
	private int[] saved;

	// graphic control of the next image
	private int disposal;
	private boolean transparent;
	private int transparentIndex;

	// the last image drawn, undone by its disposal before the next is drawn
	private int lastDisposal;
	private boolean lastTransparent;
	private int lastX, lastY, lastWidth, lastHeight;

	// an image descriptor's introducer has been read
	private boolean imageNext;
	/**
	 * Set by any introducer other than an image or extension, the trailer included; hasFrame then
	 * returns false for good.
	 */
	private boolean ended;

	FrameDecoder(InputStream input) throws IOException {
		reader = new BinaryReader(ByteOrder.LITTLE_ENDIAN, input, 1024);

		byte[] signature = new byte[6];
		reader.readBytes(signature);
		if (signature[0] != 'G' || signature[1] != 'I' || signature[2] != 'F')
			throw new IOException("Not a GIF stream.");

		width = reader.readShort() & 0xffff;
		height = reader.readShort() & 0xffff;
		int packed = reader.readByte() & 0xff;
		backgroundIndex = reader.readByte() & 0xff;
		// pixel aspect ratio
		reader.readByte();

		if ((packed & 0x80) != 0)
			globalColors = readColorTable(packed);

		// Starts all zero, transparent black in ARGB, so screen pixels that no image covers stay
		// transparent.
		screen = new int[width * height];
	}

	void close() throws IOException {
		reader.input.close();
	}

	/**
	 * Reads up to the next image, consuming the extensions before it. False at the trailer.
	 */
	boolean hasFrame() throws IOException {
		// Skipped once an image introducer is read, so repeated calls consume nothing until
		// nextBitmap clears the flag.
		while (!imageNext && !ended) {
			int introducer = reader.readByte() & 0xff;

			if (introducer == IMAGE)
				imageNext = true;
			else if (introducer == EXTENSION)
				readExtension();
			else
				ended = true;
		}

		return imageNext;
	}

	/**
	 * Returns the screen with the next image drawn on it, or null when no image is left.
	 */
	Bitmap nextBitmap() throws IOException {
		if (!hasFrame())
			return null;
		imageNext = false;

		// The previous image is undone before this one draws; dispose reads only what the last
		// call recorded.
		dispose();

		int x = reader.readShort() & 0xffff;
		int y = reader.readShort() & 0xffff;
		int w = reader.readShort() & 0xffff;
		int h = reader.readShort() & 0xffff;
		int packed = reader.readByte() & 0xff;
		int[] colors = (packed & 0x80) != 0 ? readColorTable(packed) : globalColors;
		boolean interlaced = (packed & 0x40) != 0;

		byte[] pixels = decodeImage(w * h);

		// Copied before drawing, so restoring brings back the screen as it was without this image.
		if (disposal == RESTORE_PREVIOUS)
			saved = screen.clone();

		// Interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1.
		int[] passStart = {0, 4, 2, 1};
		int[] passStep = {8, 8, 4, 2};
		int pass = 0;
		int line = 0;

		for (int row = 0; row < h; row++) {
			if (interlaced)
				while (line >= h)
					line = passStart[++pass];
			else
				line = row;

			int sy = y + line;
			for (int column = 0; column < w; column++) {
				int index = pixels[row * w + column] & 0xff;
				int sx = x + column;

				// A transparent index leaves the pixel under it as it was, and pixels beyond the
				// screen's right or bottom edge are dropped.
				if ((!transparent || index != transparentIndex) && sx < width && sy < height)
					screen[sy * width + sx] = colors[index];
			}

			if (interlaced)
				line += passStep[pass];
		}

		lastDisposal = disposal;
		lastTransparent = transparent;
		lastX = x;
		lastY = y;
		lastWidth = w;
		lastHeight = h;
		// A graphic control applies to the one image that follows it.
		disposal = 0;
		transparent = false;

		return Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
	}

	// Undoes the last image as its disposal method asks
	private void dispose() {
		// saved is set only when the last image asked to restore the previous screen, so this
		// swaps that copy back in.
		if (lastDisposal == RESTORE_PREVIOUS && saved != null)
			screen = saved;
		else if (lastDisposal == RESTORE_BACKGROUND) {
			// A transparent image clears to transparent, as does a stream without colour table.
			int fill = 0;
			if (!lastTransparent && globalColors != null)
				fill = globalColors[backgroundIndex];

			for (int sy = lastY; sy < Math.min(lastY + lastHeight, height); sy++)
				for (int sx = lastX; sx < Math.min(lastX + lastWidth, width); sx++)
					screen[sy * width + sx] = fill;
		}
		saved = null;
	}

	private int[] readColorTable(int packed) throws IOException {
		// The low three bits n give 2^(n+1) entries: n = 1 gives 4 colours, n = 7 gives 256.
		int size = 2 << (packed & 7);
		byte[] rgb = new byte[size * 3];
		reader.readBytes(rgb);

		// Always 256 slots so any byte index stays in range; slots past the table stay 0,
		// transparent black.
		int[] colors = new int[256];
		for (int i = 0; i < size; i++)
			colors[i] = 0xff000000 | (rgb[i * 3] & 0xff) << 16 | (rgb[i * 3 + 1] & 0xff) << 8
					| (rgb[i * 3 + 2] & 0xff);
		return colors;
	}

	// Keeps the graphic control extension's disposal and transparency; skips the others
	private void readExtension() throws IOException {
		int label = reader.readByte() & 0xff;
		byte[] data = readSubBlocks();

		// Byte 0 packs disposal in bits 2 to 4 and transparency in bit 0, byte 3 is the
		// transparent index; a shorter block keeps earlier settings.
		if (label == GRAPHIC_CONTROL && data.length >= 4) {
			disposal = (data[0] >> 2) & 7;
			transparent = (data[0] & 1) != 0;
			transparentIndex = data[3] & 0xff;
		}
	}

	// Gathers the data sub-blocks up to the empty one into one array
	private byte[] readSubBlocks() throws IOException {
		byte[] data = new byte[256];
		int length = 0;
		int size;

		while ((size = reader.readByte() & 0xff) != 0) {
			// One doubling is enough: the array is at least 256 bytes and a sub-block at most 255.
			if (length + size > data.length)
				data = Arrays.copyOf(data, data.length * 2);
			reader.readBytesAt(data, length, size);
			length += size;
		}

		return Arrays.copyOf(data, length);
	}

	/**
	 * Decodes the LZW-coded image data into count colour indices, in stream order.
	 */
	private byte[] decodeImage(int count) throws IOException {
		// The minimum code size fixes the special codes: 2 gives clear 4 and end 5, with codes
		// starting 3 bits wide.
		int minCodeSize = reader.readByte() & 0xff;
		byte[] data = readSubBlocks();
		byte[] pixels = new byte[count];

		int clear = 1 << minCodeSize;
		int end = clear + 1;
		// A code's string is its prefix code's string followed by its suffix index; codes below
		// clear are single indices.
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int code = 0; code < clear; code++)
			suffix[code] = (byte) code;

		int codeSize = minCodeSize + 1;
		int next = clear + 2;
		int previous = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int position = 0;
		int n = 0;

		while (n < count) {
			while (bits < codeSize) {
				// When the data runs out, pixels not yet decoded stay index 0.
				if (position == data.length)
					return pixels;
				datum |= (data[position++] & 0xff) << bits;
				bits += 8;
			}

			// E.g. codeSize 3 with datum 101100 in binary gives code 100 (4) and leaves 101.
			int code = datum & ((1 << codeSize) - 1);
			datum >>>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				previous = -1;
				continue;
			}
			if (code == end)
				break;
			if (previous == -1) {
				pixels[n++] = suffix[code];
				previous = first = code;
				continue;
			}

			int incoming = code;
			int top = 0;
			// A code not yet in the table is the previous string plus its own first index.
			if (code >= next) {
				stack[top++] = (byte) first;
				code = previous;
			}
			// Follows prefixes back to a root below clear, pushing each suffix on the way.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;

			if (next < MAX_CODES) {
				prefix[next] = (short) previous;
				suffix[next] = (byte) first;
				next++;
				// The width grows once the next free code no longer fits, e.g. next reaching 8 at
				// 3 bits makes codes 4 bits wide.
				if (next == 1 << codeSize && codeSize < 12)
					codeSize++;
			}
			previous = incoming;

			while (top > 0 && n < count)
				pixels[n++] = stack[--top];
		}

		return pixels;
	}
}
