/*
 * Joins GestureListener callbacks with double-tap callbacks in one listener type.
 */
package com.solnolin.android.ui;

import android.view.GestureDetector;

public interface FullGestureListener extends GestureListener, GestureDetector.OnDoubleTapListener {

}
