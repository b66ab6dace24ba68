/*
 * Base activity that owns the date, time and seek-bar dialog helpers, a message handler and an
 * optional SQLite database. Each onCreate gives the instance a new id and makes it the static
 * current instance, and messages from ActivityHandler reach onMessage only when they carry that
 * id. When the activity is recreated for a configuration change, the database passes to the new
 * instance through RetainedState. On a final destroy the database is closed instead.
 * updateTextSize derives a text size from the screen width, which widgets such as ScaledButton
 * then read.
 */
package com.solnolin.android.ui;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PickerActivity extends android.app.Activity {
	public static PickerActivity instance;
	/**
	 * Counts onCreate calls in this process, so the first id handed out is 1.
	 */
	public static int instanceCount = 0;
	
	protected int instanceId;
	public DatePickerHelper dateHelper = new DatePickerHelper();
	public TimePickerHelper timeHelper = new TimePickerHelper();
	public SeekBarHelper seekHelper = new SeekBarHelper();
	
	public DisplayMetrics metrics;
	private ArrayList images = new ArrayList();
	private boolean recreating = false;
	public ActivityHandler handler;
	public SQLiteDatabase database;
	
	public PickerActivity() {
	}
	
	// Dialog ids: 1 = time picker, 2 = seek bar, 3 = date picker
	protected Dialog onCreateDialog(int id) {
		// Any id not listed in the switch yields null.
		Dialog d = null;

		switch (id) {
		case 1:
			d = timeHelper.createDialog(this);
			break;

		case 3:
			d = dateHelper.createDialog(this);
			break;

		case 2:
			View v = getWindow().getDecorView();
			// The seek bar dialog is sized from the decor view's current width.
			d = seekHelper.createDialog(this, v.getWidth());
			break;
		}
			
		return d;
	}

	/**
	 * Id 2 has no preparation step, so the seek bar dialog is shown as it was created.
	 */
	protected void onPrepareDialog(int id, Dialog di, Bundle args) {
		switch (id) {
		case 1:
			timeHelper.prepareDialog(id, di, args);
			break;

		case 3:
			dateHelper.prepareDialog(id, di, args);
			break;
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}
	
	public void onMessage(Message message) {
		
	}
	
	// Only messages sent by this activity instance are handled
	final void dispatchMessage(Message message) {
		if (message.arg1 == instanceId)
			onMessage(message);
	}
	
	public void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();

		for (Object obj : images) {
			ImageView iv = (ImageView) obj;
			Drawable drawable = iv.getDrawable();

			iv.setImageDrawable(null);
			drawable.setCallback(null);
		}
		
		// When onRetainNonConfigurationInstance ran first, recreating is already true, so the
		// database stays open for the next instance.
		if (!recreating)
			retainState();
	}

	// Android calls this before destroying an instance it recreates; the new one reads the result
	// through getLastNonConfigurationInstance.
	public Object onRetainNonConfigurationInstance() {
		recreating = true;
		return retainState();
	}

	// Hands the database over when recreating, otherwise closes it
	private RetainedState retainState() {
		RetainedState state = null;
		
		if (recreating)
			state = new RetainedState(this);
		
		if (database != null)
			if (recreating)
				state.database = database;
			else {
				database.close();
				database = null;
			}

		return state;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		instanceCount += 1;
		instanceId = instanceCount;
		RetainedState state = (RetainedState) getLastNonConfigurationInstance();

		instance = this;
		handler = new ActivityHandler(this);
		
		if (state != null) {
			database = state.database;
		}
		
		Display display = getWindowManager().getDefaultDisplay();

		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	}
	
	float columnWidth, baseTextSize, textSize, charWidth;
	
	public float scale(float value) {
		// A value of 0 gives textSize itself, and each unit adds 20 percent, so a value of 5
		// doubles it.
		return textSize * (1.0f + value * 0.2f);
	}

	public void updateTextSize(int maxCharsPerLine) {
		int targetWidth = metrics.widthPixels;
		columnWidth = ScreenMetrics.getColumnWidth(this);
		baseTextSize = ScreenMetrics.getBaseTextSize(this);
		// Example: a width of 720 pixels, columnWidth 10 and maxCharsPerLine 40 give chars 72.
		// idealWidth is then 18 by integer division, which is under the cap of 20, so textSize
		// becomes baseTextSize * 1.8.
		int chars = (int) (targetWidth / columnWidth);

		if (chars < maxCharsPerLine)
			textSize = baseTextSize;
		else {
			int idealWidth = targetWidth / maxCharsPerLine;
			
			// The text is scaled up to at most twice the base size
			if (idealWidth > columnWidth * 2)
				idealWidth = (int) (columnWidth * 2);
			
			float ratio = idealWidth / columnWidth;
			textSize = baseTextSize * ratio;
		}

		TextView v = new TextView(this);

		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		Paint p = v.getPaint();
		Rect r = new Rect();

		p.getTextBounds("a", 0, 1, r);
		// charWidth is the measured width of one "a" at the new size, plus 10 percent.
		charWidth = r.width() * 1.1f;
	}
	
	public float getTextSize() {
		return textSize;
	}
}
