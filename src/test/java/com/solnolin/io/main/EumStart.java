/*
 * Launches EumActivity as a test method, renders two seconds on the GL thread, prints the activity
 * name, GL view size and frames drawn, then tears the activity down.
 */
package com.solnolin.io.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would, under Robolectric, and plays the GL thread for two seconds.
 * Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlThread.RenderRequests.class, GlThread.Uploads.class})
public class EumStart {
	@Test
	public void start() throws Exception {
		ActivityController<EumActivity> controller = Robolectric.buildActivity(EumActivity.class).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		EumActivity activity = controller.get();

		GlThread gl = new GlThread(activity);
		gl.run(2000);

		System.out.println("Started " + activity.getLocalClassName() + " (" + activity.eumView.glView.getWidth()
				+ "x" + activity.eumView.glView.getHeight() + " GL view), drew " + gl.drawn + " frames");
		// Finishing before pause, stop and destroy tears the activity down as a real exit, so its
		// database is closed.
		activity.finish();
		controller.pause().stop().destroy();
	}
}
