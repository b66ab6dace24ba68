/*
 * Both measures come from a fresh TextView built on the activity, so they follow the platform's
 * default text size and typeface.
 */
package com.solnolin.android.ui;

import android.widget.TextView;

/**
 * Text measures of the platform's default text size, in pixels.
 */
public class ScreenMetrics {
	public static float getBaseTextSize(PickerActivity activity) {
		return new TextView(activity).getTextSize();
	}

	// The width of one character at the base size; the screen's width divided by it is how many
	// characters fit on a line.
	public static float getColumnWidth(PickerActivity activity) {
		return new TextView(activity).getPaint().measureText("a");
	}
}
