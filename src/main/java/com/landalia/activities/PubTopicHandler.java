/*
 * Treats every message as a publish failure: it shows an error toast, cancels the progress dialog
 * and makes the send button clickable again.
 */
package com.landalia.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PubTopicHandler extends Handler {

	final PubTopicActivity activity;
	
	PubTopicHandler(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(activity, "发布异常请重新发布", Toast.LENGTH_SHORT).show();
		activity.progressDialog.cancel();
		activity.sendButton.setClickable(true);

	}
}
