/*
 * Handles each countdown tick by lowering the remaining seconds. It then shows them, or, once they
 * go below zero, stops the timer and re-enables the get-code view.
 */
package com.landalia.activities;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {

	final RegisterActivity activity;
	
	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.countdownSeconds--;
		// Starting at 60, the ticks show 59 down to 0, and the 61st tick resets the view.
		if (activity.countdownSeconds < 0) {
			activity.countdownTimer.cancel();
			activity.getCodeView.setText("获取验证码");
			activity.getCodeView.setClickable(true);
		} else {
			activity.getCodeView.setText("已发送(" + activity.countdownSeconds + "s)");
		}
	}
}
