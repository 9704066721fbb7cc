/*
 * When the splash timer's message arrives, stops that timer so it does not fire again. It then
 * asks the server for the APK version, handing the launch activity to the ApkVersionCallback that
 * receives the reply.
 */
package com.landalia.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.api.ApkVersionCallback;
import app.net.MallApiClient;

// 启动页计时结束后请求接口
@SuppressLint("HandlerLeak") class LaunchTimeoutHandler extends Handler {
	final LaunchActivity launchActivity;

	LaunchTimeoutHandler(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		launchActivity.splashTimer.cancel();
		MallApiClient client = new MallApiClient();
		client.findApkVersion(new ApkVersionCallback(launchActivity));
	}
}
