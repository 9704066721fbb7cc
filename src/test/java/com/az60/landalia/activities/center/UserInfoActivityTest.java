/*
 * Drives UserInfoActivity against the server that AppHarness starts for each test. After a login
 * it checks the name and nickname labels and fails if any label ends right after its full-width
 * colon. It then answers the avatar's gallery pick with an 8x8 PNG and waits for the upload toast
 * and for the new image URL. Finally it stales the cached image, opens MainActivity on tab 4, and
 * waits until the user reloaded from the server carries the uploaded image and the phone.
 */
package com.az60.landalia.activities.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.landalia.activities.MainActivity;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Before
	public void setUp() {
		// Paired with stopServer in tearDown, so every test runs against a freshly started server.
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void showsDetailsAndChangesAvatar() {
		// login() returns an activity whose application holds the logged-in user, and the
		// assertions after the upload read that same user object.
		MainApplication app = (MainApplication) AppHarness.login().getApplication();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("用户名：demo", ((TextView) info.findViewById(R.id.userinfo_name)).getText().toString());
		assertEquals("昵称：小演示", ((TextView) info.findViewById(R.id.userinfo_petname)).getText().toString());
		String shown = AppHarness.shownTexts(info.getWindow().getDecorView());
		// (?s) lets .* span line breaks, so any label whose full-width colon is followed directly
		// by a newline, that is an empty value, fails the check.
		assertFalse("no field shows blank: " + shown, shown.matches("(?s).*：\n.*"));

		// the user picks a picture from the gallery
		info.findViewById(R.id.userinfo_headpic).performClick();
		// Clicking the avatar must start an ACTION_PICK for a result; that recorded request is
		// answered below with receiveResult.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Registering the PNG bytes under the URI lets the activity's content resolver open the
		// picked image as a stream.
		shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(AppHarness.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String image = app.getUserInfo().getCustomerImage();
		// The upload URL must begin with the API base where /App/ is replaced by /img/up; for
		// example, a base ending in /App/ gives a prefix ending in /img/up.
		assertTrue(image, image.startsWith(System.getProperty("mall.api.url").replace("/App/", "/img/up")));

		// the user centre then reloads the user from the server (getCustomerInfo) and shows the new avatar's user
		app.getUserInfo().setCustomerImage("stale");
		// The static tab index is set before the activity is built, so MainActivity opens on tab
		// 4.
		MainActivity.selectedTab = 4;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppHarness.waitFor(() -> image.equals(app.getUserInfo().getCustomerImage()), 10000));
		assertEquals("13800000001", app.getUserInfo().getPhone());
	}
}
