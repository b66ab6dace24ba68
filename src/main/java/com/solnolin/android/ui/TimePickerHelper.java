/*
 * Keeps the time, 24-hour flag, title and listener for a time picker dialog. createDialog builds
 * and stores a TitledTimePickerDialog whose adapter forwards picks only while cancelled is false.
 * prepareDialog resets the flags and reloads hourOfDay and minute before each showing.
 */
package com.solnolin.android.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;

public class TimePickerHelper {
	public TitledTimePickerDialog dialog;
	public TimePickerDialog.OnTimeSetListener timeSetListener;
	public int hourOfDay;
	public int minute;
	public boolean is24Hour;
	public String title;
	boolean cancelled;
	
	TitledTimePickerDialog createDialog(Context context) {
		dialog = new TitledTimePickerDialog(context, new TimeSetListenerAdapter(this), hourOfDay, minute,
				is24Hour, title);
		dialog.setOnCancelListener(new TimeCancelListenerAdapter(this));

		return dialog;
	}
	
	void prepareDialog(int id, Dialog dialog, Bundle args) {
		this.dialog.dismissedByBack = false;
		cancelled = false;
		this.dialog.updateTime(hourOfDay, minute);
	}
}
