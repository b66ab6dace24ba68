/*
 * The constructor ignores its activity, so callers must assign the database field themselves.
 */
package com.solnolin.android.ui;

import android.database.sqlite.SQLiteDatabase;

/**
 * What a PickerActivity hands to the instance that replaces it when recreated.
 */
public class RetainedState {
	public SQLiteDatabase database;

	RetainedState(PickerActivity activity) {
	}
}
