/*
 * Sets the owning DatePickerHelper's cancelled flag when its dialog is cancelled, so
 * DateSetListenerAdapter then drops the reported date.
 */
package com.solnolin.android.ui;

import android.content.DialogInterface;

class DateCancelListenerAdapter implements DialogInterface.OnCancelListener {
	final DatePickerHelper owner;
	
	DateCancelListenerAdapter(DatePickerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
	}
}
