/*
 * Drives the match renderer by hand in Robolectric tests. The constructor takes the renderer from
 * the activity's view, resets the shared static counters, and runs the surface callbacks once. run
 * then alternates between drawing and advancing the looper. The statics are shared, so each new
 * GlThread discards the counts from any earlier one.
 */
package com.solnolin.io.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Plays the GL thread's part under Robolectric, where GLSurfaceView never calls its renderer:
 * creates the surface, then draws a frame for each render request while the main looper runs.
 * Its two shadows count the render requests and keep the bitmaps uploaded as textures.
 */
public class GlThread {
	@Implements(GLSurfaceView.class)
	public static class RenderRequests extends ShadowGLSurfaceView {
		/**
		 * This is shared by all shadowed views, so several requests made between steps collapse
		 * into one frame.
		 */
		static int pending;

		@Implementation
		protected void requestRender() {
			pending++;
		}
	}

	@Implements(GLUtils.class)
	public static class Uploads {
		/**
		 * Holds every bitmap uploaded since the last GlThread was built, in upload order.
		 */
		public static List<Bitmap> bitmaps = new ArrayList<>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			bitmaps.add(bitmap);
		}
	}

	final MatchRenderer renderer;
	int drawn;

	GlThread(EumActivity activity) throws Exception {
		// The renderer field is private, so it is read by reflection.
		Field field = EumGLView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (MatchRenderer) field.get(activity.eumView.glView);
		RenderRequests.pending = 0;
		Uploads.bitmaps.clear();

		// Runs the surface callbacks once, before any draw, in the order GLSurfaceView calls them.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, activity.eumView.glView.getWidth(),
				activity.eumView.glView.getHeight());
	}

	// Runs the main looper for the given time, drawing every 50 ms if a frame was asked for
	void run(long millis) {
		// For example, run(120) steps through t=0, 50 and 100, so it idles 150 ms and draws at
		// most three frames.
		for (long t = 0; t < millis; t += 50) {
			if (RenderRequests.pending > 0) {
				// The count is cleared before drawing so that requests made during the draw or the
				// idle count toward the next step.
				RenderRequests.pending = 0;
				renderer.onDrawFrame(null);
				drawn++;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
