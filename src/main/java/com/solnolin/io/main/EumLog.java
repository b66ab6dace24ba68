/*
 * Thin wrapper that writes debug-level messages to the Android log.
 */
package com.solnolin.io.main;

import android.util.Log;

public class EumLog {
	static void log(String tag, String str) {
		Log.d(tag, str);
	}
}
