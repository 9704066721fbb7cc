/*
 * Checks CreateSmallGroupActivity opened with category "2". The spinner shows 数码, and submitting
 * without a name is refused with a toast. An album pick and a camera shot each replace the icon,
 * and a named group is created on the server. The test images are PNGs written by
 * PubTopicActivityTest.png at a chosen width, so the icon bitmap's width tells which image is
 * shown.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Creating a group: an empty name is refused; name, introduction, category and an icon (album or camera) go to createGroup. */
@RunWith(RobolectricTestRunner.class)
public class CreateSmallGroupActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void createsGroupWithIcon() throws Exception {
		AppHarness.login();
		CreateSmallGroupActivity create = Robolectric.buildActivity(CreateSmallGroupActivity.class,
				new Intent().putExtra("selectGroup", "2")).setup().get();
		Spinner category = (Spinner) create.findViewById(R.id.create_group_category);
		// The spinner gets its adapter when the category list arrives; the 200 ms settle lets the
		// selection for "2" be applied before it is read.
		assertTrue(AppHarness.waitFor(() -> category.getAdapter() != null, 10000));
		AppHarness.settle(200);
		assertEquals("数码", category.getSelectedItem());

		// title_right is the submit action; the name field is still empty here.
		create.findViewById(R.id.title_right).performClick();
		assertEquals("小组名称不能为空", ShadowToast.getTextOfLatestToast());

		// the icon from the album
		create.findViewById(R.id.create_group_icon).performClick();
		// The icon click opens a popup window; its Photo item starts an ACTION_PICK for a result.
		shadowOf(create.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File png = File.createTempFile("icon", ".png");
		// Forty pixels wide, so it can be told apart from the camera image's 30.
		PubTopicActivityTest.png(png, 40);
		// The pick is answered with the file's Uri as the result data.
		shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ImageView icon = (ImageView) create.findViewById(R.id.create_group_icon);
		assertEquals(40, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

		// or from the camera, which writes the photo where the app asked
		Robolectric.setupContentProvider(PubTopicActivityTest.Gallery.class, "media");
		// A gallery content provider is registered under "media" before the camera path, which
		// goes through MediaStore.
		icon.performClick();
		shadowOf(create.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The test writes the 30-pixel PNG at the EXTRA_OUTPUT path and returns no data Intent, so
		// the icon can come only from that path.
		PubTopicActivityTest.png(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 30);
		shadowOf(create).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

		((EditText) create.findViewById(R.id.create_group_name)).setText("机械表");
		((EditText) create.findViewById(R.id.create_group_intro)).setText("表友交流");
		create.findViewById(R.id.title_right).performClick();
		// The activity finishing is the sign that createGroup succeeded.
		assertTrue(AppHarness.waitFor(create::isFinishing, 10000));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// demo's created groups: 零食测评 and the new one in 数码, with the uploaded icon
		String mine = AppHarness.serverGet("circle/myGroup.htm?userId=u1&type=2&index=0");
		// The server's group list is checked as raw JSON text for the new name, circleId 3 and an
		// icon path containing /up.
		assertTrue(mine, mine.contains("\"groupName\":\"机械表\"") && mine.contains("\"circleId\":3") && mine.contains("/up"));
	}
}
