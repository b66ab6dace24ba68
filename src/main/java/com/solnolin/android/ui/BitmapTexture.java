/*
 * Holds one Bitmap for upload as an OpenGL texture and reloads it from a resource, scaled to fit a
 * bounding box. loadBitmap first reads only the image size and picks a sample size from it. It
 * then decodes, reusing the current bitmap's memory through inBitmap when that field exists, and
 * otherwise decodes fresh. Failures are passed to the ErrorReporter instead of being thrown.
 */
package com.solnolin.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.solnolin.android.ui.errors.ErrorReporter;

public class BitmapTexture {
	/**
	 * Static, so the reflection probe in the constructor runs once per process and every instance
	 * shares its result.
	 */
	static boolean initialized = false;
	static boolean inBitmapSupported = false;
	
	public int target;
	public int textureId;
	
	private Bitmap bitmap;
	private boolean bitmapLocked;
	
	public BitmapTexture(int target) {
		if(!initialized){
			// Detect once whether BitmapFactory.Options has the inBitmap field
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.getClass().getField("inBitmap");
				inBitmapSupported = true;
			}
			catch(NoSuchFieldException e){}
			catch(Exception e){}
			
			initialized = true;
		}
		
		this.target = target;
	}
	
	public BitmapTexture(int target, Bitmap bitmap) {
		this(target);
		setBitmap(bitmap);
	}
	
	public void uploadTexture(int target, int level, int border) {
		GLUtils.texImage2D(target, level, bitmap, border);
	}

	public void setBitmap(Bitmap bitmap) {
		// textureId goes back to 0 whenever the bitmap is replaced, here or in loadBitmap.
		textureId = 0;
		this.bitmap = bitmap;
		this.bitmapLocked = false;
	}

	public void loadBitmap(ErrorReporter reporter, int maxWidth, int maxHeight,
			Resources resources, int id) {
		try{
			System.gc();
			textureId = 0;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeResource(resources, id, options);

			int newWidth;
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;

			// A maxWidth of -1 keeps the full width, which gives an inSampleSize of 1.
			if (maxWidth == -1)
				newWidth = imageWidth;
			else {
				float s = (float) maxWidth / imageWidth;
				int h = Math.round(imageHeight * s);

				// Fit to the height instead when the scaled height is too large
				if (h > maxHeight)
					newWidth = Math.round((float) maxHeight / imageHeight * imageWidth);
				else
					newWidth = maxWidth;
			}

			// Example: a 1000x500 image in a 300x100 box scales to height 150, which is too tall.
			// So newWidth is round(100/500*1000) = 200, and inSampleSize is ceil(1000/200) = 5.
			options.inSampleSize = (int) Math.ceil((float) imageWidth
					/ newWidth);
			options.inJustDecodeBounds = false;
			
			Bitmap decodedBitmap;
			
			if(!inBitmapSupported || bitmap == null || bitmapLocked)
				decodedBitmap = BitmapFactory.decodeResource(resources, id, options);
			else {
				// Try to reuse the current bitmap's memory, then fall back to a fresh decode
				options.inBitmap = bitmap;
				options.inPurgeable = true;
				options.inMutable = true;
				decodedBitmap = null;
				
				try{
					decodedBitmap = BitmapFactory.decodeResource(resources, id, options);
				}catch(Exception e){					
				}

				if(decodedBitmap == null){
					options.inBitmap = null;
					try{
						decodedBitmap = BitmapFactory.decodeResource(resources, id, options);
					}catch(Exception e){
						reporter.report("[ACER0002]");
						return;
					}
				}
			}

			if (decodedBitmap == null)
				reporter.report("[ACER0003]");
			else {
				// The old bitmap is recycled only when the decoder returned a different object,
				// because a decode into inBitmap can hand back that same bitmap.
				if(decodedBitmap != bitmap) {
					if(bitmap != null && !bitmapLocked){
						bitmap.recycle();
						System.gc();
					}
					
					this.bitmap = decodedBitmap;
				}
				
				bitmapLocked = false;
			}
		}catch(Exception e){
			reporter.report("[ACER0001]");
		}
	}
}
