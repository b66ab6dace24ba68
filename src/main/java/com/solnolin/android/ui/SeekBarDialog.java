/*
 * Builds a dialog whose whole content is one seek bar with the given max and progress, reporting
 * every change to the caller's listener.
 */
package com.solnolin.android.ui;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * A titled dialog holding one seek bar, three quarters of the device's width wide.
 */
public class SeekBarDialog extends Dialog {
	public SeekBarDialog(PickerActivity activity, int deviceWidth,
			SeekBar.OnSeekBarChangeListener listener, int progress, int max, String title) {
		super(activity);
		setTitle(title);

		SeekBar seekBar = new SeekBar(activity);
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(listener);
		// Integer math: a 1080-pixel device gives an 810-pixel bar, and the height wraps the bar.
		setContentView(seekBar, new ViewGroup.LayoutParams(deviceWidth * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
