/*
 * Drives the registration screen under Robolectric against a mall server that is started before
 * each test and stopped after it. Each test types into the screen's fields, clicks its buttons,
 * and then waits on toasts, labels and view state. One test points the API at a route whose
 * answers are not JSON and expects the network-fault toast. The other test covers several steps in
 * turn: the code countdown, a refused phone, a wrong code, a password mismatch, and then a full
 * registration whose account must log in through LoginActivityTest's helper.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
public class RegisterActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Sets the text of the EditText with that id; a view of another type there throws
	 * ClassCastException.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Polls for up to ten seconds until the latest toast's text equals the given one exactly, and
	 * returns false on timeout instead of failing, so callers wrap it in assertTrue.
	 */
	private static boolean toast(String text) {
		return AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void smsAnswerThatIsNoJsonTellsOfANetworkFault() {
		// every endpoint answers 200 with a body that is no JSON: the stand-in's picture route
		System.setProperty("mall.api.url", System.getProperty("mall.api.url").replace("/App/", "/img/"));
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_telno_et, "13912345678");
		reg.findViewById(R.id.register_get_verificode_tv).performClick();
		assertTrue(toast("网络异常！"));
	}

	@Test
	public void smsCodeThenRegisterThenLogin() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("注册", ((TextView) reg.findViewById(R.id.title_name)).getText().toString());
		TextView getCode = reg.findViewById(R.id.register_get_verificode_tv);
		// a phone already registered is refused
		type(reg, R.id.register_telno_et, "13800000001");
		getCode.performClick();
		assertTrue(toast("该手机号码已注册过，请登录或使用其他手机注册"));

		String phone = "13912345678";
		type(reg, R.id.register_telno_et, phone);
		getCode.performClick();
		// The label must first read 120 seconds and then tick to 119 within five, which shows the
		// countdown runs rather than being set once.
		assertTrue(AppHarness.waitFor(() -> "已发送(120s)".equals(getCode.getText().toString()), 10000));
		assertTrue(AppHarness.waitFor(() -> "已发送(119s)".equals(getCode.getText().toString()), 5000));
		// when the countdown ends a new code can be asked for, and the countdown starts again
		reg.countdownSeconds = 0;
		assertTrue(AppHarness.waitFor(() -> "获取验证码".equals(getCode.getText().toString()) && getCode.isClickable(), 5000));
		getCode.performClick();
		assertTrue(AppHarness.waitFor(() -> "已发送(119s)".equals(getCode.getText().toString()), 10000));
		// the server, not the screen, checks the code: a wrong one is refused when registering
		type(reg, R.id.register_virifycode_et, "000000".equals(MallServer.lastSmsCode(phone)) ? "111111" : "000000");
		reg.findViewById(R.id.register_next_bt).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_setting_pwd_ll).getVisibility());
		type(reg, R.id.register_account_et, "newbie");
		type(reg, R.id.register_setpwd_et, "secret1");
		type(reg, R.id.register_setpwd_again_et, "secret2");
		reg.findViewById(R.id.register_setpwd_done_bt).performClick();
		// The mismatch is caught on the screen itself, so the toast is read at once without
		// polling.
		assertEquals("密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_setpwd_again_et, "secret1");
		reg.findViewById(R.id.register_setpwd_done_bt).performClick();
		assertTrue(toast("注册失败,！"));
		assertFalse(reg.isFinishing());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.register_telno_et, phone);
		again.findViewById(R.id.register_get_verificode_tv).performClick();
		// A non-null countdownTimer shows the code request was answered, so the server's latest
		// code for the phone can be read next.
		assertTrue(AppHarness.waitFor(() -> again.countdownTimer != null, 10000));
		type(again, R.id.register_virifycode_et, MallServer.lastSmsCode(phone));
		again.findViewById(R.id.register_next_bt).performClick();
		type(again, R.id.register_account_et, "newbie");
		type(again, R.id.register_setpwd_et, "secret1");
		type(again, R.id.register_setpwd_again_et, "secret1");
		again.findViewById(R.id.register_setpwd_done_bt).performClick();
		assertTrue(toast("注册成功！"));
		assertTrue(again.isFinishing());

		LoginActivityTest.loginAs("newbie", "secret1");
	}
}
