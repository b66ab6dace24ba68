package com.solnolin.android.ui;

import android.content.Context;
import android.view.GestureDetector;

public class GestureDetectorWrapper extends GestureDetector {
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	GestureDetectorWrapper(Context context, OnGestureListener listener) {
		super(context, listener);
	}
}
