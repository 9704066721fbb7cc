/*
 * Timer task that, from the timer thread, posts an empty message to the launch activity's
 * updateHandler.
 */
package com.landalia.activities;

import java.util.TimerTask;

//定时器
class LaunchTimerTask extends TimerTask {
	final LaunchActivity launchActivity;

	LaunchTimerTask(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void run() {
		launchActivity.updateHandler.sendEmptyMessage(0);
	}
}
