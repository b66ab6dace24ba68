/*
 * Holds the title, range, position and listener for a seek bar dialog, and builds a new
 * SeekBarDialog from them on each call.
 */
package com.solnolin.android.ui;

import android.app.Dialog;
import android.widget.SeekBar;

public class SeekBarHelper {
	public String title;
	public SeekBar.OnSeekBarChangeListener changeListener;
	public int progress;
	public int max;
	
	Dialog createDialog(PickerActivity activity, int deviceWidth) {
		return new SeekBarDialog(activity, deviceWidth, changeListener, progress, max, title);
	}
}
