/*
 * Reads bytes and shorts from an InputStream in a chosen byte order, using one reusable array.
 * Each read calls ensureAvailable first. That method fills the array on first use, and later
 * slides the unread bytes to the front and tops it up until enough are buffered. It throws
 * IOException once the stream ends.
 */
package com.solnolin.io.main;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BinaryReader {
	ByteOrder order;
	InputStream input;
	byte[] raw;
	ByteBuffer buffer;
	boolean eof = false;
	
	/**
	 * Bytes read and then dropped by earlier refills; bytes read from the current buffer are not
	 * yet counted here.
	 */
	int consumed = 0;
	
	public BinaryReader(ByteOrder order, InputStream input, int bufferSize) {
		this.order = order;
		this.input = input;
		raw = new byte[bufferSize];
	}
	
	private void applyOrder() {
		// A newly wrapped ByteBuffer starts out big-endian, so the order must be set again after
		// every wrap.
		buffer.order(order);
	}
	
	public byte readByte() throws IOException {
		ensureAvailable(1);
		
		return buffer.get();
	}

	public void ensureAvailable(int count) throws IOException {
		if(buffer == null) {
			int bytesLoaded = input.read(raw, 0, raw.length);
			
			if (bytesLoaded == -1) {
				eof = true;
				throw new IOException("No more data.");
			}

			buffer = ByteBuffer.wrap(raw, 0, bytesLoaded);
			
			applyOrder();
			// A read may return fewer bytes than asked for; the refill below reads on.
			ensureAvailable(count);
		}
		else {
			int bytesAvailable = buffer.remaining();
			
			while (bytesAvailable < count) {
				if (eof)
					throw new IOException("EOF already reached.");
				
				// Move the unread bytes to the front and refill the rest of the array
				System.arraycopy(raw, buffer.position(), raw, 0, bytesAvailable);
				consumed += buffer.position();
				int loadedBytes = input.read(raw, bytesAvailable, raw.length - bytesAvailable);
				
				if (loadedBytes == -1) {
					eof = true;
					throw new IOException("No more data.");
				}

				buffer = ByteBuffer.wrap(raw, 0, bytesAvailable + loadedBytes);
				applyOrder();
				bytesAvailable = buffer.remaining();
			}
		}
	}
	
	public void readBytes(byte[] result) throws IOException {
		ensureAvailable(result.length);
		buffer.get(result);
	}
	
	public void readBytesAt(byte[] result, int startAt, int length) throws IOException {
		ensureAvailable(length);
		buffer.get(result, startAt, length);
	}
	
	public short readShort() throws IOException {
		ensureAvailable(2);
		
		return buffer.getShort();
	}
}
