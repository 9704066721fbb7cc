/*
 * Checks the login screen against the local mall server. A login with auto-login keeps the account
 * and password in the userLogin preferences and lets MainActivity log in again; one without keeps
 * nothing; empty or wrong input is refused. submit and loginAs are also used by other screen
 * tests.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private MainApplication app;

	@Before
	public void setUp() {
		AppHarness.startServer();
		app = (MainApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Builds a fresh screen each time and doesn't wait for the answer; callers wait on isFinishing
	 * or on a toast.
	 */
	static LoginActivity submit(String account, String password, boolean autoLogin) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
		((CheckBox) login.findViewById(R.id.login_auto_cb)).setChecked(autoLogin);
		login.findViewById(R.id.login_bt).performClick();
		return login;
	}

	/** Logs in through the screen; the user the app then holds. */
	static UserInfoEntity loginAs(String account, String password) {
		LoginActivity login = submit(account, password, false);
		// The screen finishes only after a successful login.
		assertTrue("login as " + account, AppHarness.waitFor(login::isFinishing, 10000));
		return ((MainApplication) login.getApplication()).getUserInfo();
	}

	@Test
	public void autoLoginKeepsCredentialsAndMainActivityLogsInAgain() {
		LoginActivity login = submit("demo", "demo123", true);
		assertTrue(AppHarness.waitFor(login::isFinishing, 10000));
		assertEquals("u1", app.getUserInfo().getCustomerId());
		SharedPreferences prefs = app.getSharedPreferences("userLogin", 0);
		assertEquals("demo", prefs.getString("username", ""));
		// The password is kept as typed and is read back to log in again.
		assertEquals("demo123", prefs.getString("password", ""));

		// next start: no user in memory, the kept credentials log in again
		app.setUserInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppHarness.waitFor(() -> app.getUserInfo() != null, 10000));
		assertEquals("demo", app.getUserInfo().getCustomerName());
	}

	@Test
	public void loginWithoutAutoLoginKeepsNothing() {
		assertEquals("u2", loginAs("lily", "lily123").getCustomerId());
		// With nothing stored, the default empty string comes back.
		assertEquals("", app.getSharedPreferences("userLogin", 0).getString("username", ""));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		LoginActivity login = submit("demo", "", true);
		// Empty fields are refused on the screen, so the toast is there at once. A wrong password
		// needs the server, hence the wait below.
		assertEquals("请输入用户名或密码！", ShadowToast.getTextOfLatestToast());
		login = submit("demo", "wrong", true);
		assertTrue(AppHarness.waitFor(() -> "用户不存在或用户名密码错误！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(app.getUserInfo());
		assertFalse(login.isFinishing());
	}
}
