/*
 * Logs each code at error level under the tag ErrorReporter; tests override report to collect
 * codes instead.
 */
package com.solnolin.android.ui.errors;

import android.util.Log;

/**
 * Receives the error codes that loaders such as BitmapTexture report, and logs them.
 */
public class ErrorReporter {
	public void report(String code) {
		Log.e("ErrorReporter", code);
	}
}
