/*
 * Callback that BorderedContainer invokes once, after its first layout pass.
 */
package com.solnolin.android.ui;

public interface LayoutCallback {
	public void onLaidOut();
}
