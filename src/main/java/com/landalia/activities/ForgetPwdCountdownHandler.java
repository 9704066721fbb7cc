/*
 * Counts the resend countdown down by one per message from ForgetPwdCountdownTask and updates the
 * get-code button on this handler's looper thread. It ends the countdown by cancelling the
 * activity's timer and making the button clickable again.
 */
package com.landalia.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak") class ForgetPwdCountdownHandler extends Handler {
	final ForgetPwdActivity forgetPwdActivity;

	ForgetPwdCountdownHandler(ForgetPwdActivity forgetPwdActivity) {
		this.forgetPwdActivity = forgetPwdActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		forgetPwdActivity.countdownSeconds -= 1;// 倒计时减1
		// The tick that shows 0s is followed by one more, from 0 to -1, which ends it; a start of
		// 60 shows 59s down to 0s.
		if (forgetPwdActivity.countdownSeconds < 0) {// 倒计时结束
			forgetPwdActivity.countdownTimer.cancel();
			forgetPwdActivity.getCodeView.setText("获取验证码"); // 重新获取验证码
			forgetPwdActivity.getCodeView.setClickable(true); // 重新获取验证码
		} else {
			forgetPwdActivity.getCodeView.setText("已发送("
					+ forgetPwdActivity.countdownSeconds + "s)"); // 显示剩余秒数
		}
	}

}
