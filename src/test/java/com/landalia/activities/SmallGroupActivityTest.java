package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
		MallServer.setPageSize(2);
		// 穿搭分享: three posts, demo is a member
		SmallGroupActivity group = Robolectric.buildActivity(SmallGroupActivity.class, new Intent().putExtra("groupId", 1)).setup().get();
		TextView exit = (TextView) group.findViewById(R.id.small_group_exit);
		View newest = AppHarness.page((ViewPager) group.findViewById(R.id.small_group_pager), 0).getView();
		ListView posts = (ListView) newest.findViewById(R.id.small_group_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0
				&& "退出小组".contentEquals(exit.getText()), 10000));
		assertEquals(2, posts.getAdapter().getCount());
		String shown = AppHarness.shownTexts(group.getWindow().getDecorView());
		assertTrue(shown, shown.contains("穿搭分享") && shown.contains("3人已加入") && shown.contains("春天的第一条连衣裙"));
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
		AppHarness.settle(600);
		exit.performClick();
		assertTrue(AppHarness.waitFor(exit::isClickable, 10000));
		assertEquals("退出小组", exit.getText().toString());
		assertEquals("加入小组成功", ShadowToast.getTextOfLatestToast());
	}
}
