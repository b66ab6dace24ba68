/*
 * Builds small GIFs in memory with the JDK's ImageIO writer and a four-colour palette, then
 * decodes them with FrameDecoder to check interlacing, offsets, transparency and each disposal
 * method. Each test calls frame() once per image and then decoder(), which ends the write
 * sequence, so every frame must be written before decoder() is called.
 */
package com.solnolin.io.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameDecoderTest {
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;
	/**
	 * Index 0 red, 1 green, 2 blue, 3 white, at 2 bits per pixel; -1 as a byte is 0xff.
	 */
	static final IndexColorModel PALETTE = new IndexColorModel(2, 4,
			new byte[] {-1, 0, 0, -1}, new byte[] {0, -1, 0, -1}, new byte[] {0, 0, -1, -1});

	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();

	@Before
	public void startGif() throws Exception {
		// Each test starts a fresh sequence on its own byte buffer.
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
	}

	// Adds an image of palette indices at (left, top); transparent is an index or -1
	void frame(int left, int top, int[][] rows, String disposal, boolean interlaced, int transparent)
			throws Exception {
		BufferedImage image = new BufferedImage(rows[0].length, rows.length, BufferedImage.TYPE_BYTE_INDEXED, PALETTE);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[0].length; x++)
				image.getRaster().setSample(x, y, 0, rows[y][x]);

		// Edits ImageIO's default metadata tree so each frame gets its own position, interlace
		// flag, disposal and transparency.
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
		String format = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
		IIOMetadataNode descriptor = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
		descriptor.setAttribute("imageLeftPosition", "" + left);
		descriptor.setAttribute("imageTopPosition", "" + top);
		descriptor.setAttribute("interlaceFlag", interlaced ? "TRUE" : "FALSE");
		IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
		control.setAttribute("disposalMethod", disposal);
		control.setAttribute("transparentColorFlag", transparent >= 0 ? "TRUE" : "FALSE");
		// The index attribute must hold a valid value even with transparency off, so -1 becomes 0.
		control.setAttribute("transparentColorIndex", "" + Math.max(transparent, 0));
		metadata.setFromTree(format, root);
		writer.writeToSequence(new IIOImage(image, null, metadata), null);
	}

	static int[][] fill(int width, int height, int index) {
		int[][] rows = new int[height][width];
		for (int[] row : rows)
			Arrays.fill(row, index);
		return rows;
	}

	FrameDecoder decoder() throws Exception {
		// Ending the sequence writes the trailer, and flushing pushes the bytes into the buffer
		// before they are copied.
		writer.endWriteSequence();
		((ImageOutputStream) writer.getOutput()).flush();
		return new FrameDecoder(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void drawsInterlacedAndOffsetFramesOntoTheScreen() throws Exception {
		// rows red, green, blue, red, ... in an interlaced image
		int[][] stripes = new int[8][8];
		for (int y = 0; y < 8; y++)
			Arrays.fill(stripes[y], y % 3);
		frame(0, 0, stripes, "none", true, -1);
		// white at (2, 3), with a transparent pixel at its own (0, 0)
		int[][] square = fill(4, 4, 3);
		square[0][0] = 1;
		frame(2, 3, square, "none", false, 1);

		FrameDecoder decoder = decoder();
		Bitmap first = decoder.nextBitmap();
		assertEquals(8, first.getWidth());
		for (int y = 0; y < 8; y++)
			assertEquals(new int[] {RED, GREEN, BLUE}[y % 3], first.getPixel(5, y));

		Bitmap second = decoder.nextBitmap();
		// (2, 3) is the square's own (0, 0), which is transparent, so row 3's red stripe shows
		// through.
		assertEquals(RED, second.getPixel(2, 3));
		assertEquals(WHITE, second.getPixel(3, 3));
		// (5, 6) is the square's bottom-right corner; (6, 6) lies just past it, where row 6's red
		// remains.
		assertEquals(WHITE, second.getPixel(5, 6));
		assertEquals(RED, second.getPixel(6, 6));
		assertEquals(GREEN, second.getPixel(1, 7));

		// After the last image only the trailer is left, so no frame follows.
		assertFalse(decoder.hasFrame());
		assertNull(decoder.nextBitmap());
	}

	@Test
	public void disposalRestoresThePreviousScreenOrTheBackground() throws Exception {
		// Red over the whole screen, then a green 2x2 that restores the previous screen, a blue
		// 2x2 that clears to background, then one white pixel.
		frame(0, 0, fill(8, 8, 0), "none", false, -1);
		frame(0, 0, fill(2, 2, 1), "restoreToPrevious", false, -1);
		frame(4, 4, fill(2, 2, 2), "restoreToBackgroundColor", false, -1);
		frame(7, 7, fill(1, 1, 3), "none", false, -1);

		FrameDecoder decoder = decoder();
		decoder.nextBitmap();
		assertEquals(GREEN, decoder.nextBitmap().getPixel(0, 0));
		Bitmap third = decoder.nextBitmap();
		// Before the third image draws, the green square is undone back to red.
		assertEquals(RED, third.getPixel(0, 0));
		assertEquals(BLUE, third.getPixel(4, 4));
		Bitmap fourth = decoder.nextBitmap();
		// ImageIO writes the first palette as the global table, with background index 0: red
		assertEquals(RED, fourth.getPixel(4, 4));
		assertEquals(WHITE, fourth.getPixel(7, 7));
		// (3, 3) is never painted after the first frame, so it stays red throughout.
		assertEquals(RED, fourth.getPixel(3, 3));
	}
}
