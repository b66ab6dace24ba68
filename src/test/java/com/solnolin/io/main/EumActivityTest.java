/*
 * Launches EumActivity under Robolectric with shadows that count render requests and capture
 * uploaded bitmaps, then checks the view tree it builds, the idle frame, the ignite, burn and
 * put-out cycle driven by swipes, and how the database survives recreation and closes on finish.
 * GlThread.run plays the render loop for the given milliseconds, and tests read a captured
 * bitmap's colour to tell which animation drew it.
 */
package com.solnolin.io.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import com.solnolin.io.main.GlThread.RenderRequests;
import com.solnolin.io.main.GlThread.Uploads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RenderRequests.class, Uploads.class})
public class EumActivityTest {
	// colours of the match art, read at a pixel that every frame's shape covers
	static final int IGNITE = 0xffffa000;
	static final int BURNING = 0xffe02010;
	static final int PUT_OFF = 0xff808080;

	ActivityController<EumActivity> controller;
	EumActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(EumActivity.class).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
	}

	static int colour(Bitmap frame) {
		return frame.getPixel(24, 80);
	}

	Bitmap lastDrawn() {
		// The most recent bitmap handed to the Uploads shadow.
		return Uploads.bitmaps.get(Uploads.bitmaps.size() - 1);
	}

	// Sends a downward drag through the decor view's centre: down, two moves and up, 10 ms and 100
	// pixels apart.
	void swipe() {
		View decor = activity.getWindow().getDecorView();
		float x = decor.getWidth() / 2f;
		float y = decor.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++)
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, y + i * 100, 0));
	}

	@Test
	public void launchOpensDatabaseAndBuildsTheView() {
		assertTrue(activity.database.isOpen());
		// The view found by that id under the content view must be the same object as eumView.
		assertSame(activity.eumView, activity.findViewById(android.R.id.content).findViewById(24681357));

		View content = activity.findViewById(android.R.id.content);
		assertTrue(activity.getActionBar().isShowing());
		// The GL view fills the content area, while the info and panel layers start invisible.
		assertEquals(content.getWidth(), activity.eumView.glView.getWidth());
		assertEquals(content.getHeight(), activity.eumView.glView.getHeight());
		assertEquals(View.INVISIBLE, activity.eumView.hiddenLayout.getVisibility());
		assertSame(activity.eumView.infoView, activity.eumView.hiddenLayout.getChildAt(0));
		assertEquals(View.INVISIBLE, activity.eumView.scrollView.getVisibility());
		assertSame(activity.eumView.panel, activity.eumView.scrollView.getChildAt(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.getTextSize() > 0);
	}

	@Test
	public void idleStillIsDrawnAndEarlyFramesAreAskedForAgain() throws Exception {
		GlThread gl = new GlThread(activity);
		// The counter is a static field on the shadow, so it is zeroed before counting.
		RenderRequests.pending = 0;
		// onDrawFrame gets null for its GL argument; the first frame uploads the idle match art.
		gl.renderer.onDrawFrame(null);
		assertTrue(shadowOf(lastDrawn()).getDescription().contains("match_idle"));

		// The quad's corners land inside the clip volume, so the sprite shows.
		Field field = MatchRenderer.class.getDeclaredField("mvpMatrix");
		field.setAccessible(true);
		float[] corner = new float[4];
		for (float c : new float[] {-0.5f, 0.5f}) {
			// Each corner of the quad is taken to clip space; |x|, |y| and |z| at most w means it
			// lies inside the view volume.
			Matrix.multiplyMV(corner, 0, (float[]) field.get(gl.renderer), 0, new float[] {c, c, 0, 1}, 0);
			for (int i = 0; i < 3; i++)
				assertTrue(Math.abs(corner[i]) <= corner[3]);
		}

		// The frame came before 50 ms had passed since the last: message 101 asks for it again.
		assertTrue(activity.handler.hasMessages(101));
		assertEquals(0, RenderRequests.pending);
		// After 50 ms the delayed message fires and asks for exactly one render.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(1, RenderRequests.pending);

		// 200 ms of the loop yields exactly four frames, one per 50 ms.
		gl.run(200);
		assertEquals(4, gl.drawn);
		assertTrue(shadowOf(lastDrawn()).getDescription().contains("match_idle"));
	}

	@Test
	public void swipeIgnitesThenTheMatchBurnsOn() throws Exception {
		GlThread gl = new GlThread(activity);
		gl.run(100);
		swipe();
		// Clearing here keeps only frames drawn after the swipe.
		Uploads.bitmaps.clear();
		gl.run(1000);

		// three ignite frames, then the three burning frames over and over
		assertEquals(IGNITE, colour(Uploads.bitmaps.get(0)));
		assertEquals(IGNITE, colour(Uploads.bitmaps.get(2)));
		for (int i = 3; i < Uploads.bitmaps.size(); i++)
			assertEquals(BURNING, colour(Uploads.bitmaps.get(i)));
		// More than 9 frames means the burning frames repeated beyond two cycles after the three
		// ignite frames.
		assertTrue(Uploads.bitmaps.size() > 9);
	}

	@Test
	public void swipeOnBurningMatchPutsItOut() throws Exception {
		GlThread gl = new GlThread(activity);
		gl.run(100);
		swipe();
		gl.run(500);
		// After 500 ms the match has left the ignite frames and is burning.
		assertEquals(BURNING, colour(lastDrawn()));

		swipe();
		Uploads.bitmaps.clear();
		gl.run(500);
		// The put-out frames come first, and once they end the idle art is drawn again.
		assertEquals(PUT_OFF, colour(Uploads.bitmaps.get(0)));
		assertEquals(PUT_OFF, colour(Uploads.bitmaps.get(2)));
		assertTrue(shadowOf(lastDrawn()).getDescription().contains("match_idle"));
	}

	@Test
	public void recreationHandsTheDatabaseOnAndFinishingClosesIt() {
		EumActivity old = activity;
		// recreate destroys the activity and builds a new one, which must receive the same open
		// database.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		EumActivity recreated = controller.get();
		assertSame(old.database, recreated.database);
		assertTrue(recreated.database.isOpen());

		// Messages tagged by the old instance are dropped; the new one's are handled.
		RenderRequests.pending = 0;
		old.handler.sendWhat(101, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, RenderRequests.pending);
		recreated.handler.sendWhat(101, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, RenderRequests.pending);

		// With finish called first, destroy is a real exit: the field is nulled and the database
		// both instances shared is closed.
		recreated.finish();
		controller.pause().stop().destroy();
		assertNull(recreated.database);
		assertFalse(old.database.isOpen());
	}
}
