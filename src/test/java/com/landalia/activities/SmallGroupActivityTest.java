package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.CirclePost;

import app.adapter.CirclePostAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import com.az60.landalia.application.MainApplication;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A group's header and posts (getGroup in SmallGroupFragment's tabs, paged), joining and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SmallGroupActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void showsPostsJoinsAndLeaves() {
		AppHarness.login();
		// Page size 2 with three posts: 2 rows first, 3 after one pull.
		MallServer.setPageSize(2);
		// 穿搭分享: three posts, demo is a member
		SmallGroupActivity group = Robolectric.buildActivity(SmallGroupActivity.class, new Intent().putExtra("groupId", 1)).setup().get();
		TextView exit = (TextView) group.findViewById(R.id.small_group_exit);
		// Tab 0 holds the newest posts.
		View newest = AppHarness.page((ViewPager) group.findViewById(R.id.small_group_pager), 0).getView();
		ListView posts = (ListView) newest.findViewById(R.id.small_group_fragment_lv);
		// Waits for both the posts and the exit label, so the header checks below see the group's
		// info.
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0
				&& "退出小组".contentEquals(exit.getText()), 10000));
		assertEquals(2, posts.getAdapter().getCount());
		String shown = AppHarness.shownTexts(group.getWindow().getDecorView());
		assertTrue(shown, shown.contains("穿搭分享") && shown.contains("3人已加入") && shown.contains("春天的第一条连衣裙"));
		// Zero width would mean the layout gave the name no room.
		assertTrue("the group's name has room", group.findViewById(R.id.small_group_name).getWidth() > 0);
		AppHarness.pullUp((ViewGroup) posts.getParent(), posts);
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter().getCount() == 3, 10000));

		posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
		Intent open = AppHarness.nextStarted();
		assertEquals(TopicActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("postId", -1));

		// the group's page stays in the client's cache for half a second: what a reload gets before is the old one
		AppHarness.settle(600);
		exit.performClick();
		// the reload's answer enables the button again, and then stays cached for half a second
		assertTrue(AppHarness.waitFor(() -> "加入小组".contentEquals(exit.getText()) && exit.isClickable(), 10000));
		assertEquals("退出小组成功", ShadowToast.getTextOfLatestToast());
		// Again past the half-second cache, so the join's reload gets the group's new page.
		AppHarness.settle(600);
		exit.performClick();
		// The button turns clickable again only with the reload's answer, so the label is read
		// after it.
		assertTrue(AppHarness.waitFor(exit::isClickable, 10000));
		assertEquals("退出小组", exit.getText().toString());
		assertEquals("加入小组成功", ShadowToast.getTextOfLatestToast());
	}

	/** A post as the group's page sends it, with n images (none: an empty list, -1: no list). */
	private static CirclePost post(int n) {
		StringBuilder imgs = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Image URLs on loopback port 1.
			imgs.append(i > 0 ? "," : "").append("{\"imgUrl\":\"http://127.0.0.1:1/img/p").append(i).append(".png\"}");
		}
		// n < 0 leaves the imgs key out; n = 0 sends an empty list. Both keep haveImg at 1.
		return new com.google.gson.Gson().fromJson("{\"postName\":\"帖子\",\"content\":\"内容\",\"haveImg\":1,\"browserTimes\":1,"
				+ "\"replyTimes\":0,\"createTime\":\"0\",\"user\":{\"customerName\":\"lily\"}" + (n < 0 ? "" : ",\"imgs\":[" + imgs + "]") + "}", CirclePost.class);
	}

	@Test
	public void recycledRowShowsOnlyItsPostsImages() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		CirclePostAdapter adapter = new CirclePostAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<>(Arrays.asList(post(2), post(0), post(-1), post(6))));
		View row = adapter.getView(0, null, list);
		View box = row.findViewById(R.id.small_group_fragment_item_imgBox);
		assertEquals(View.VISIBLE, box.getVisibility());
		// flagged with images but sent none: no slots, and none of the post shown before
		assertEquals(View.GONE, adapter.getView(1, row, list).findViewById(R.id.small_group_fragment_item_imgBox).getVisibility());
		// The post without an imgs key must hide the box as well, not throw.
		assertEquals(View.GONE, adapter.getView(2, row, list).findViewById(R.id.small_group_fragment_item_imgBox).getVisibility());
		// six images: the first five fill the five slots
		adapter.getView(3, row, list);
		assertEquals(View.VISIBLE, box.getVisibility());
		// img05 is the fifth slot, filled only by a post with at least five images.
		assertNotNull(((ImageView) row.findViewById(R.id.small_group_fragment_item_img05)).getDrawable());
	}

	@Test
	public void guestSeesPostsAndIsAskedToLogIn() {
		// the edit button does nothing while the group's info has not come
		AppHarness.serverReachable(false);
		ActivityController<SmallGroupActivity> c = Robolectric.buildActivity(SmallGroupActivity.class, new Intent().putExtra("groupId", 1)).setup();
		SmallGroupActivity group = c.get();
		AppHarness.settle(500);
		group.findViewById(R.id.title_right).performClick();
		assertNull(AppHarness.nextStarted());
		AppHarness.serverReachable(true);
		// Coming back asks again, now that the server can be reached.
		c.pause().resume();
		ListView posts = (ListView) AppHarness.page((ViewPager) group.findViewById(R.id.small_group_pager), 0).getView()
				.findViewById(R.id.small_group_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3, 10000));
		TextView exit = (TextView) group.findViewById(R.id.small_group_exit);
		assertTrue(AppHarness.waitFor(() -> "加入小组".contentEquals(exit.getText()), 10000));
		exit.performClick();
		// No login in this test, so joining leads to the login screen.
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		// turned, the screen is made again
		c.recreate();
		assertTrue(AppHarness.waitFor(() -> "穿搭分享".contentEquals(((TextView) c.get().findViewById(R.id.small_group_name)).getText()), 10000));
		c.pause().stop().destroy();
		// Neither the recreated-away instance nor the destroyed one may stay in the app's list of
		// activities.
		assertFalse(MainApplication.getActivities().contains(group) || MainApplication.getActivities().contains(c.get()));

		// offline the edit button does nothing either
		ConnectivityManager cm = (ConnectivityManager) group.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info: the app sees itself offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SmallGroupActivity offline = Robolectric.buildActivity(SmallGroupActivity.class, new Intent().putExtra("groupId", 1)).setup().get();
		offline.findViewById(R.id.title_right).performClick();
		assertNull(AppHarness.nextStarted());
	}

	@Test
	public void postsReloadAfterAFailedLoadMoreAndAResume() {
		AppHarness.login();
		MallServer.setPageSize(2);
		ActivityController<SmallGroupActivity> c = Robolectric.buildActivity(SmallGroupActivity.class, new Intent().putExtra("groupId", 1)).setup();
		ListView posts = (ListView) AppHarness.page((ViewPager) c.get().findViewById(R.id.small_group_pager), 0).getView()
				.findViewById(R.id.small_group_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2, 10000));
		// the server can't be reached for the next page: pulling up again loads it once it can
		AppHarness.serverReachable(false);
		AppHarness.pullUp((ViewGroup) posts.getParent(), posts);
		// Gives the failed request time to come back before the server is reachable again.
		AppHarness.settle(1000);
		AppHarness.serverReachable(true);
		AppHarness.pullUp((ViewGroup) posts.getParent(), posts);
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter().getCount() == 3, 10000));
		// back on the screen while the network is down: the page reloads its first posts, and the list is told
		ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept to be put back at the end.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHarness.settle(600);
		c.pause().resume();
		// The list's own count equals its adapter's only if the adapter told it of each change.
		assertEquals(posts.getAdapter().getCount(), posts.getCount());
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter().getCount() == 2, 10000));
		assertEquals(2, posts.getCount());
		// Puts the network back so nothing after this test runs offline.
		shadowOf(cm).setActiveNetworkInfo(online);
	}
}
