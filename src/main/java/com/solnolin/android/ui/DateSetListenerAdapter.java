/*
 * Forwards a date picker's chosen date to the owning DatePickerHelper's dateSetListener, unless
 * the cancelled flag set by DateCancelListenerAdapter is on.
 */
package com.solnolin.android.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListenerAdapter implements DatePickerDialog.OnDateSetListener {
	final DatePickerHelper owner;
	
	DateSetListenerAdapter(DatePickerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Set events are dropped while the owner is marked cancelled; prepareDialog clears that
		// flag.
		if (!owner.cancelled)
			owner.dateSetListener.onDateSet(view, year, month, day);
	}
}
