/*
 * Runs on the timer's thread and only posts an empty message, so every countdown and button change
 * happens in ForgetPwdCountdownHandler.
 */
package com.landalia.activities;

import java.util.TimerTask;

/**
 * 在收到验证码之前禁用获取验证码，此为计时的定时器
 * 
 */
class ForgetPwdCountdownTask extends TimerTask {
	final ForgetPwdActivity forgetPwdActivity;

	ForgetPwdCountdownTask(ForgetPwdActivity forgetPwdActivity) {
		this.forgetPwdActivity = forgetPwdActivity;
	}

	@Override
	public void run() {
		forgetPwdActivity.handler.sendEmptyMessage(0); // 发送一条计时消息
	}
}
