package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.activities.center.MyAddressActivity;
import com.az60.landalia.activities.center.MyCollectionActivity;
import com.az60.landalia.activities.center.MyGroupActivity;
import com.az60.landalia.activities.center.MyOrdersActivity;
import com.az60.landalia.activities.center.MyTopicsActivity;
import com.az60.landalia.activities.center.RalnoBexActivity;
import com.az60.landalia.activities.center.UserInfoActivity;
import com.az60.landalia.application.MainApplication;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;

import app.net.RefreshFlags;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void showsUserAndOpensEntriesThenLogsOut() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Drains intents queued while the screen was built, so the next one read is the tab's own.
		while (AppHarness.nextStarted() != null) {
		}
		// the user tab asks for a login first, then shows the user
		main.findViewById(R.id.center_rb).performClick();
		Intent toLogin = AppHarness.nextStarted();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Paused as the system would when the login screen comes on top; resumed once login has
		// finished.
		c.pause();
		LoginActivity login = AppHarness.launch(toLogin);
		((EditText) login.findViewById(R.id.login_account_et)).setText("demo");
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("demo123");
		login.findViewById(R.id.login_bt).performClick();
		// Login talks to the server, so the looper turns until the login screen finishes itself.
		assertTrue(AppHarness.waitFor(login::isFinishing, 10000));
		c.resume();
		assertEquals("小演示", ((TextView) main.findViewById(R.id.usercenter_username)).getText().toString());
		// the avatar comes from the server (its placeholder PNGs are 64 px, the default head 48 px)
		ImageView head = main.findViewById(R.id.usercenter_headpic);
		// The avatar arrives asynchronously, so its width is polled rather than read once.
		assertTrue(AppHarness.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64, 10000));
		int[] ids = { R.id.usercenter_my_orders, R.id.usercenter_my_address, R.id.usercenter_my_collections,
				R.id.usercenter_my_circleandgroup, R.id.usercenter_my_topics, R.id.usercenter_circle_level,
				R.id.usercenter_userinfo_setting };
		Class<?>[] screens = { MyOrdersActivity.class, MyAddressActivity.class, MyCollectionActivity.class,
				MyGroupActivity.class, MyTopicsActivity.class, RalnoBexActivity.class, UserInfoActivity.class };
		// ids and screens are parallel arrays: the entry at index i must start screens[i].
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), AppHarness.nextStarted().getComponent().getClassName());
		}

		// log out in the user info screen: back in MainActivity the home tab shows, no login is asked for
		c.pause();
		// Built directly, not from an intent, since only its logout control is used.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_logout).performClick();
		assertTrue(info.isFinishing());
		assertEquals(null, app.getUserInfo());
		// Logout must clear both the app's user and the username saved in the userLogin
		// preferences.
		assertEquals("", app.getSharedPreferences("userLogin", 0).getString("username", ""));
		c.resume();
		assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
		Intent next = AppHarness.nextStarted();
		// Any later start is accepted unless it is LoginActivity.
		assertTrue(next == null || !next.getComponent().getClassName().equals(LoginActivity.class.getName()));
	}

	@Test
	public void aReloadAnsweredAfterTheScreenWentIsIgnored() {
		AppHarness.login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.center_rb).performClick();
		// The username view may not exist until the tab's fragment is made, so it is null-checked
		// inside the wait.
		assertTrue(AppHarness.waitFor(() -> c.get().findViewById(R.id.usercenter_username) != null
				&& "小演示".equals(((TextView) c.get().findViewById(R.id.usercenter_username)).getText().toString()), 10000));
		// as after a change in the user info screen: the user centre asks the server again, then the screen goes
		RefreshFlags.needReloadUserInfo = true;
		c.pause().resume().pause().stop().destroy();
		// No assertion follows: the test fails only if running the main looper for 1.5 s throws
		// while the late answer comes back.
		AppHarness.settle(1500);
	}
}
