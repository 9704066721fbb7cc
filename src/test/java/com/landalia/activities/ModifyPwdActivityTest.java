/*
 * Changes a password through ModifyPwdActivity, reached from UserInfoActivity. It checks where the
 * new password ends up: the userLogin preferences, the user held in MainApplication, and the
 * server. The second test starts with no user: the screen first asks for a login, and after a
 * login without auto-login it stores no password on the device.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.activities.center.UserInfoActivity;

import app.net.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void changesPasswordFromUserInfo() {
		// Auto-login is on, so the preferences hold a password that must follow the change.
		LoginActivity login = LoginActivityTest.submit("tom", "tom123", true);
		assertTrue(AppHarness.waitFor(login::isFinishing, 10000));
		MainApplication app = (MainApplication) login.getApplication();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_modify_pwd).performClick();
		ModifyPwdActivity m = AppHarness.launch(AppHarness.nextStarted());

		((EditText) m.findViewById(R.id.modify_pwd_oldpwd_et)).setText("tom999");
		((EditText) m.findViewById(R.id.modify_pwd_newpwd_et)).setText("tom456");
		((EditText) m.findViewById(R.id.modify_pwd_repeatpwd_et)).setText("tom456");
		m.findViewById(R.id.modify_pwd_done_bt).performClick();
		// A wrong old password is refused without waiting for the server, so the toast is checked
		// at once.
		assertEquals("原密码输入有误，请重新输入！", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.modify_pwd_oldpwd_et)).setText("tom123");
		m.findViewById(R.id.modify_pwd_done_bt).performClick();
		assertTrue(AppHarness.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(m.isFinishing());
		// the kept credentials and the user in memory follow the new password
		assertEquals("tom456", app.getSharedPreferences("userLogin", 0).getString("password", ""));
		// The user in memory holds the MD5 of the password, not its text.
		assertEquals(Md5Util.md5("tom456"), app.getUserInfo().getCustomerPassword());
		assertEquals("u3", LoginActivityTest.loginAs("tom", "tom456").getCustomerId());
	}

	@Test
	public void withoutAUserAsksForLoginAndKeepsNoPasswordUnasked() {
		ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		((EditText) m.findViewById(R.id.modify_pwd_oldpwd_et)).setText("tom123");
		((EditText) m.findViewById(R.id.modify_pwd_newpwd_et)).setText("tom456");
		((EditText) m.findViewById(R.id.modify_pwd_repeatpwd_et)).setText("tom456");
		m.findViewById(R.id.modify_pwd_done_bt).performClick();
		// Without a user the tap opens the login screen instead of sending the change.
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

		// logged in without auto-login: the new password is not kept on the device
		MainApplication app = (MainApplication) m.getApplication();
		LoginActivityTest.loginAs("tom", "tom123");
		// The fields still hold the values typed above, so this tap sends the same change, now
		// with a user.
		m.findViewById(R.id.modify_pwd_done_bt).performClick();
		assertTrue(AppHarness.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(app.getSharedPreferences("userLogin", 0).contains("password"));
	}
}
