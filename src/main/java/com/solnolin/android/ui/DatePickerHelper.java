/*
 * Keeps the date, title and listener for a date picker dialog. createDialog builds and stores a
 * TitledDatePickerDialog. prepareDialog, called before each showing, clears that stored dialog's
 * back-press and cancel flags and loads the stored date into it.
 */
package com.solnolin.android.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class DatePickerHelper {
	public TitledDatePickerDialog dialog;
	public DatePickerDialog.OnDateSetListener dateSetListener;
	public int year;
	public int month;
	public int day;
	public String title;
	boolean cancelled;
	
	TitledDatePickerDialog createDialog(Context context) {
		dialog = new TitledDatePickerDialog(context, new DateSetListenerAdapter(this), year, month, day, title);
		dialog.setOnCancelListener(new DateCancelListenerAdapter(this));

		return dialog;
	}
	
	void prepareDialog(int id, Dialog dialog, Bundle args) {
		this.dialog.dismissedByBack = false;
		cancelled = false;
		this.dialog.updateDate(year, month, day);
	}
}
