/*
 * A LinearLayout base whose only constructor takes a PickerActivity, which serves as the layout's
 * context.
 */
package com.solnolin.android.lib.common.eui;

import android.widget.LinearLayout;

import com.solnolin.android.ui.PickerActivity;

/**
 * Base of the panels that a PickerActivity puts in its views.
 */
public class PickerPanel extends LinearLayout {
	public PickerPanel(PickerActivity activity) {
		super(activity);
	}
}
