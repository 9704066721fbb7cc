/*
 * Each timer tick only sends an empty message to the countdown handler, which makes the view
 * changes on its own thread.
 */
package com.landalia.activities;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {

	final RegisterActivity activity;
	
	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	} 

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(0);
	}
}
