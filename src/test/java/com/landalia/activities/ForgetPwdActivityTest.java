/*
 * Walks the forgotten-password screen against the local mall server. It asks for an SMS code for
 * an unknown phone and then a known one, runs the 120-second resend countdown, and sets a new
 * password first with a wrong code and then with the right one. newPassword fills in the second
 * step and reports whether the server took it. The last check logs lily in with the new password.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void smsCodeThenNewPassword() {
		ForgetPwdActivity fp = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		EditText phone = fp.findViewById(R.id.forget_pwd_telno_et);
		TextView getCode = fp.findViewById(R.id.forget_pwd_get_verificode_tv);
		// no account has this phone
		phone.setText("13999999999");
		getCode.performClick();
		assertTrue(AppHarness.waitFor(() -> "没有该手机注册的账户，你重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A refused phone must leave the button usable.
		assertTrue("the user may ask again", getCode.isClickable());

		phone.setText("13800000002");
		getCode.performClick();
		// The label counts down once a second from 120, so seeing 119 shows the timer is running.
		assertTrue(AppHarness.waitFor(() -> "已发送(120s)".equals(getCode.getText().toString()), 10000));
		assertTrue(AppHarness.waitFor(() -> "已发送(119s)".equals(getCode.getText().toString()), 5000));
		// when the countdown ends a new code can be asked for, and the countdown starts again
		fp.countdownSeconds = 0;
		assertTrue(AppHarness.waitFor(() -> "获取验证码".equals(getCode.getText().toString()) && getCode.isClickable(), 5000));
		getCode.performClick();
		// A second request restarts the count from 120.
		assertTrue(AppHarness.waitFor(() -> "已发送(119s)".equals(getCode.getText().toString()), 10000));
		// the server, not the screen, checks the code: a wrong one sets no password
		String code = MallServer.lastSmsCode("13800000002");
		// Picks a code that surely differs from the one the server sent.
		assertFalse(newPassword(fp, "000000".equals(code) ? "111111" : "000000"));
		assertFalse(fp.isFinishing());

		ForgetPwdActivity again = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) again.findViewById(R.id.forget_pwd_telno_et)).setText("13800000002");
		again.findViewById(R.id.forget_pwd_get_verificode_tv).performClick();
		// The timer exists only once the code was sent, so the code read next belongs to this
		// screen's request.
		assertTrue(AppHarness.waitFor(() -> again.countdownTimer != null, 10000));
		assertTrue(newPassword(again, MallServer.lastSmsCode("13800000002")));
		assertTrue(again.isFinishing());

		assertEquals("u2", LoginActivityTest.loginAs("lily", "lily456").getCustomerId());
	}

	/** Types the code, goes on, sets lily456 as the new password; whether the server took it. */
	private static boolean newPassword(ForgetPwdActivity fp, String code) {
		((EditText) fp.findViewById(R.id.forget_pwd_virifycode_et)).setText(code);
		fp.findViewById(R.id.forget_pwd_next_bt).performClick();
		((EditText) fp.findViewById(R.id.forget_pwd_setpwd_et)).setText("lily456");
		((EditText) fp.findViewById(R.id.forget_pwd_setpwd_again_et)).setText("lily456");
		// Counting toasts before the tap lets the wait ignore toasts left from earlier steps.
		int shown = ShadowToast.shownToastCount();
		fp.findViewById(R.id.forget_pwd_setpwd_done_bt).performClick();
		assertTrue(AppHarness.waitFor(() -> ShadowToast.shownToastCount() > shown, 10000));
		return "修改密码成功！".equals(ShadowToast.getTextOfLatestToast());
	}
}
