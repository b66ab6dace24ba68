package com.solnolin.io.main;

import android.database.sqlite.SQLiteDatabase;

import com.solnolin.android.ui.ActivityHandler;
import com.solnolin.android.ui.PickerActivity;
import com.solnolin.android.lib.common.eui.PickerPanel;

/**
 * Panel placed in EumView's invisible scroll view. It only stores its collaborators.
 */
public class MatchPanel extends PickerPanel {

	// the most recently created panel
	static MatchPanel current;

	// activity parent
	private EumActivity activity;
	// handler of the parent activity
	private ActivityHandler host;
	// the owning view
	private EumView view;

	private SQLiteDatabase database;
	
	public MatchPanel(
			PickerActivity parent, 
			EumActivity activity, 
			ActivityHandler host,
			SQLiteDatabase database,
			EumView view) {
		super(parent);
		
		// Each new panel replaces the previous one here.
		current = this;
		
		this.activity = activity;
		this.host = host;
		this.database = database;
		this.view = view;

	}
	
}
