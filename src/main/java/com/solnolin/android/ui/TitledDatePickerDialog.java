/*
 * A date picker dialog that can show a fixed title and records whether it was closed with the back
 * key. dismissedByBack stays true until DatePickerHelper.prepareDialog clears it before the next
 * showing.
 */
package com.solnolin.android.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class TitledDatePickerDialog extends DatePickerDialog {
	String title;
	public boolean dismissedByBack = false;
    
    public TitledDatePickerDialog(Context context,
			OnDateSetListener listener, int year, int month, int dayOfMonth, String title) {
		super(context, listener, year, month, dayOfMonth);
		
		this.title = title;
		
		if(this.title != null)
			setTitle(title);
	}
	
	public void onBackPressed() {
		dismissedByBack = true;
		super.onBackPressed();
	}
	
	// With a custom title the default handler must not overwrite it
	public void onDateChanged(DatePicker view, int year, int month, int day) {		
		if(title == null)
			super.onDateChanged(view, year, month, day);
	}
}
