/*
 * A Handler that tags outgoing messages with the sending PickerActivity's instanceId. It delivers
 * every message to the static PickerActivity.instance, which drops any message whose id is not its
 * own.
 */
package com.solnolin.android.ui;

import android.os.Handler;
import android.os.Message;

public class ActivityHandler extends Handler {
	final PickerActivity activity;

	public ActivityHandler(PickerActivity activity) {
		this.activity = activity;
	}
	
	// Tags the message with the sending activity's id
	public boolean sendWhat(int what, long delay) {
		Message message = new Message();
		message.arg1 = activity.instanceId;
		message.what = what;
		return sendMessageDelayed(message, delay);
	}
	
	public void handleMessage(Message message) {
		PickerActivity.instance.dispatchMessage(message);
	}	
}
