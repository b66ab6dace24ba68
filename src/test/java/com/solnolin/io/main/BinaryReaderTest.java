/*
 * Exercises BinaryReader over the seven bytes 1 to 7: multi-byte reads that straddle a buffer
 * refill, both byte orders, offset runs, end-of-stream failures and streams that return one byte
 * per read call.
 */
package com.solnolin.io.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import org.junit.Test;

public class BinaryReaderTest {
	static BinaryReader reader(ByteOrder order, int bufferSize) {
		return new BinaryReader(order, new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6, 7}), bufferSize);
	}

	@Test
	public void readsAcrossRefillsInItsByteOrder() throws IOException {
		BinaryReader little = reader(ByteOrder.LITTLE_ENDIAN, 4);
		assertEquals(1, little.readByte());
		// Little-endian: bytes 2 then 3 make 0x0302.
		assertEquals(0x0302, little.readShort());
		// one byte left in the buffer: the short needs a refill
		assertEquals(0x0504, little.readShort());
		byte[] run = new byte[3];
		// Fills from offset 1, leaving run[0] at its initial 0.
		little.readBytesAt(run, 1, 2);
		assertArrayEquals(new byte[] {0, 6, 7}, run);

		BinaryReader big = reader(ByteOrder.BIG_ENDIAN, 4);
		big.readByte();
		big.readShort();
		// Big-endian: after bytes 1, 2 and 3, bytes 4 and 5 give 0x0405.
		assertEquals(0x0405, big.readShort());
	}

	@Test
	public void failsAtTheEndOfTheStream() throws IOException {
		BinaryReader reader = reader(ByteOrder.LITTLE_ENDIAN, 8);
		reader.readBytes(new byte[7]);
		// A byte past the end and a short from an empty stream both throw IOException instead of
		// returning a value.
		assertThrows(IOException.class, reader::readByte);
		assertThrows(IOException.class, () -> new BinaryReader(ByteOrder.LITTLE_ENDIAN,
				new ByteArrayInputStream(new byte[0]), 8).readShort());
	}

	@Test
	public void readsOnWhenTheStreamReturnsFewerBytesThanAsked() throws IOException {
		InputStream trickle = new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6, 7}) {
			public synchronized int read(byte[] b, int off, int len) {
				// Each read call yields at most one byte, so the reader must loop until its
				// request is met.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		BinaryReader reader = new BinaryReader(ByteOrder.BIG_ENDIAN, trickle, 8);
		assertEquals(0x0102, reader.readShort());
		byte[] run = new byte[5];
		reader.readBytes(run);
		assertArrayEquals(new byte[] {3, 4, 5, 6, 7}, run);
	}
}
