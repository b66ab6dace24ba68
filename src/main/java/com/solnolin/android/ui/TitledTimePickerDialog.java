/*
 * A TimePickerDialog that can take a caller's title and records a back-key dismissal in a public
 * flag, which the tests read after pressing back.
 */
package com.solnolin.android.ui;

import android.app.TimePickerDialog;
import android.content.Context;

public class TitledTimePickerDialog extends TimePickerDialog {
	/**
	 * Kept as given, null included.
	 */
	String title;
	public boolean dismissedByBack = false;
    
    public TitledTimePickerDialog(Context context,
			OnTimeSetListener listener, int hourOfDay, int minute, boolean is24Hour, String title) {
		super(context, listener, hourOfDay, minute, is24Hour);
		
		this.title = title;
		
		// A null title keeps the default title.
		if(this.title != null)
			setTitle(title);
	}
	
	public void onBackPressed() {
		// Lets the helper tell a back-key dismissal apart; prepareDialog clears it.
		dismissedByBack = true;
		super.onBackPressed();
	}
}
