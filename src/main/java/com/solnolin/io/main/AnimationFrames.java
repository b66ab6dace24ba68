/*
 * Streams animation frames from a raw resource through a FrameDecoder and restarts from the
 * beginning of the resource when the frames run out. load must run first, since it stores the
 * context and resource id and opens the first decoder. reload, and the rewind in readBitmap, close
 * the old decoder and open a fresh one on the same resource.
 */
package com.solnolin.io.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/** Animation frames decoded from a raw resource */
class AnimationFrames {

	static int MODE_ONCE = 1;
	static int MODE_LOOP = 2;
	
	// source / resource containing the data
	Context context;
	int resourceId;

	// current animation frame
	int currentFrame = -1;
	// animation mode passed at construction
	int type;
	// frame decoder
	FrameDecoder decoder;
	
	AnimationFrames(int type) {
		this.type = type;
	}

	void reload() throws IOException {
		decoder.close();
		InputStream is = context.getResources().openRawResource(resourceId);
		decoder = new FrameDecoder(is);
	}
	
	void load(
			SQLiteDatabase database, 
			int type, 
			Context context, 
			int resourceId) throws IOException {
		
		this.context = context;
		this.resourceId = resourceId;

		InputStream is = context.getResources().openRawResource(resourceId);
				
		decoder = new FrameDecoder(is);
	}

	boolean isReady() throws IOException {
		return decoder.hasFrame();
	}
	
	Bitmap readBitmap() throws IOException {
		Bitmap bmp = decoder.nextBitmap();
		
		// rewind
		if (bmp == null) {
			// A null bitmap means the stream is exhausted, so the decoder is rebuilt and the first
			// frame of the new stream is returned instead.
			decoder.close();
			InputStream is = context.getResources().openRawResource(resourceId);
			decoder = new FrameDecoder(is);
			bmp = decoder.nextBitmap();
		}
		
		return bmp;
	}
}
