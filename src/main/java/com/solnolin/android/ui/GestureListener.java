/*
 * Joins ordinary and scale gesture callbacks, so one object can serve both detectors.
 */
package com.solnolin.android.ui;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

public interface GestureListener extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

}
