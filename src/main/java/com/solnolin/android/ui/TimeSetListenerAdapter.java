/*
 * Forwards a chosen time to the owning helper's timeSetListener, but drops it while the helper's
 * cancelled flag is set.
 */
package com.solnolin.android.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListenerAdapter implements TimePickerDialog.OnTimeSetListener {
	final TimePickerHelper owner;
	
	TimeSetListenerAdapter(TimePickerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hours, int minutes) {
		if (!owner.cancelled)
			owner.timeSetListener.onTimeSet(view, hours, minutes);
	}
}
