/*
 * A Button whose text size, in pixels, is the activity's current computed text size.
 */
package com.solnolin.android.ui;

import android.util.TypedValue;
import android.widget.Button;

public class ScaledButton extends Button {
	public ScaledButton(PickerActivity activity) {
		super(activity);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getTextSize());
	}
}
