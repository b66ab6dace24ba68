package com.solnolin.android.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureDetectorWrapper extends GestureDetector {
	/**
	 * Built on the same listener when it is a GestureListener, so scale gestures reach it too.
	 */
	private ScaleGestureDetector scaleDetector;

	public GestureDetectorWrapper(Context context, OnGestureListener listener) {
		super(context, listener);
		if (listener instanceof GestureListener)
			scaleDetector = new ScaleGestureDetector(context, (GestureListener) listener);
	}

	// Hands the event to both detectors; true if either took it
	public boolean dispatch(MotionEvent event) {
		boolean handled = scaleDetector != null && scaleDetector.onTouchEvent(event);
		return onTouchEvent(event) || handled;
	}
}
