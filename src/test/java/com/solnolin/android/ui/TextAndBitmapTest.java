/*
 * Checks under Robolectric how PickerActivity scales its text to the characters wanted per line,
 * how BitmapTexture downsamples a drawable and reports a failed load, and how BorderedContainer
 * measures itself. The Uploads shadow captures uploaded bitmaps so their sizes can be read back.
 */
package com.solnolin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View.MeasureSpec;

import com.solnolin.android.ui.errors.ErrorReporter;
import com.solnolin.io.main.EumActivity;
import com.solnolin.io.main.GlThread.Uploads;
import com.solnolin.io.main.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Uploads.class)
public class TextAndBitmapTest {
	PickerActivity activity;
	List<String> reported = new ArrayList<>();
	/**
	 * Collects codes instead of logging them, so a test can assert exactly which errors were
	 * reported.
	 */
	ErrorReporter reporter = new ErrorReporter() {
		public void report(String code) {
			reported.add(code);
		}
	};

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(EumActivity.class).setup().get();
	}

	@Test
	public void textSizeFollowsHowManyCharactersFitALine() {
		activity.updateTextSize(80);
		float base = activity.baseTextSize;
		// How many base-size characters fit across the screen; asking for more than this keeps the
		// base size.
		int fit = (int) (activity.metrics.widthPixels / activity.columnWidth);
		assertTrue(base > 0);

		// fewer characters fit than asked: the base size
		activity.updateTextSize(fit + 1);
		assertEquals(base, activity.getTextSize(), 0.001f);

		// far more fit: scaled up, but never past twice the base
		activity.updateTextSize(fit / 10);
		assertTrue(activity.getTextSize() > base);
		assertTrue(activity.getTextSize() <= 2 * base);
		assertEquals(activity.getTextSize() * 1.4f, activity.scale(2), 0.001f);
		// A ScaledButton built now takes the activity's current text size.
		assertEquals(activity.getTextSize(), new ScaledButton(activity).getTextSize(), 0.001f);
	}

	@Test
	public void loadBitmapFitsTheBoxAndReportsWhatDoesNotDecode() {
		BitmapTexture texture = new BitmapTexture(2);
		texture.loadBitmap(reporter, 16, 16, activity.getResources(), R.drawable.match_idle);
		texture.uploadTexture(0, 0, 0);
		Bitmap bitmap = Uploads.bitmaps.get(Uploads.bitmaps.size() - 1);
		// 48x96 into 16x16: sample size 6
		assertEquals(8, bitmap.getWidth());
		assertEquals(16, bitmap.getHeight());
		assertEquals(List.of(), reported);

		// Under Robolectric an unknown id throws rather than decoding to null.
		texture.loadBitmap(reporter, 16, 16, activity.getResources(), 0x7f0fffff);
		// The failed load adds exactly one code and does not throw out of loadBitmap.
		assertEquals(List.of("[ACER0001]"), reported);
	}

	@Test
	public void borderedContainerTakesTheSizeItIsGiven() {
		BorderedContainer container = new BorderedContainer(activity);
		// EXACTLY gives 200 and AT_MOST gives its full 100, so the container fills whatever bound
		// it gets.
		container.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
		assertEquals(200, container.getMeasuredWidth());
		assertEquals(100, container.getMeasuredHeight());
	}
}
