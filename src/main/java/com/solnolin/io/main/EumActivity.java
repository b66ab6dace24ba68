/*
 * Activity that hosts EumView, locks the screen to the orientation it starts in, and opens the
 * writable database if none is set. Handler message 101 becomes a frame redraw. Pausing or
 * resuming the activity pauses or resumes the GL rendering thread through the view's glView.
 */
package com.solnolin.io.main;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;

import com.solnolin.android.ui.PickerActivity;

public class EumActivity extends PickerActivity {

	EumView eumView;
	
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		// MatchRenderer.scheduleFrame sends 101 with a delay when a frame comes before the frame
		// interval has passed.
		case 101:
			// redraw request
			eumView.refresh();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MatchRenderer reads this static instance to load the sprite textures.
		instance = this;

		updateTextSize(80);
	    Configuration config = getResources().getConfiguration();
	    // Any orientation other than portrait is locked to landscape.
	    if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    } else {
	         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		
		// An existing database is reused, so only a null one causes a new connection to open.
		if (database == null) {
			DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
			database = helper.getWritableDatabase();
		}
		
		eumView = new EumView(this, handler, database);
		setContentView(eumView);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    @Override
    public void onPause() {
        super.onPause();
        eumView.glView.pauseRendering();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	eumView.glView.resumeRendering();
    }

}
