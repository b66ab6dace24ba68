/*
 * Sets the owning TimePickerHelper's cancelled flag whenever the dialog it listens to is
 * cancelled, for the helper to read.
 */
package com.solnolin.android.ui;

import android.content.DialogInterface;

class TimeCancelListenerAdapter implements DialogInterface.OnCancelListener {
	final TimePickerHelper owner;
	
	TimeCancelListenerAdapter(TimePickerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
	}
}
