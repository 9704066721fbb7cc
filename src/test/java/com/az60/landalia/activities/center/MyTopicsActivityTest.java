package com.az60.landalia.activities.center;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's posts in MyTopicFragment's three tabs (getMyPosts types 1 to 3): collected, started (paged), replied to. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicsActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Waits until the tab's adapter holds exactly rows items; with one post a page, each tab
	 * starts with 1.
	 */
	private static ListView tab(ViewPager pager, int position, int rows) {
		ListView list = (ListView) AppHarness.page(pager, position).getView().findViewById(R.id.mytopic_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000));
		return list;
	}

	@Test
	public void listsCollectedStartedAndRepliedPosts() {
		AppHarness.login();
		// One post a page, so the started tab needs a pull-up to show its second post.
		MallServer.setPageSize(1);
		MyTopicsActivity my = Robolectric.buildActivity(MyTopicsActivity.class).setup().get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.mytopics_viewpager);
		assertTrue(AppHarness.shownTexts(tab(pager, 0, 1)).contains("周末去爬山"));

		// started: 腰果测评, then 针织衫怎么搭 on the next page
		ListView started = tab(pager, 1, 1);
		AppHarness.pullUp((ViewGroup) started.getParent(), started);
		assertTrue(AppHarness.waitFor(() -> started.getAdapter().getCount() == 2, 10000));
		String shown = AppHarness.shownTexts(started);
		assertTrue(shown, shown.contains("腰果测评") && shown.contains("针织衫怎么搭"));

		// replied to: 春天的第一条连衣裙 is the newest of the two
		assertTrue(AppHarness.shownTexts(tab(pager, 2, 1)).contains("春天的第一条连衣裙"));
	}

	@Test
	public void opensWithoutUserAndTabsCanBeRecreated() {
		// nobody logged in (the app was restarted on this screen): the tabs stay empty
		MyTopicsActivity none = Robolectric.buildActivity(MyTopicsActivity.class).setup().get();
		ViewPager pager = (ViewPager) none.findViewById(R.id.mytopics_viewpager);
		// Builds tab 0 with no logged-in user; the test only requires that this and the settle
		// throw nothing.
		AppHarness.page(pager, 0);
		AppHarness.settle(500);

		// the system re-creates a tab from its class name and its arguments
		AppHarness.login();
		org.robolectric.android.controller.ActivityController<MyTopicsActivity> c = Robolectric.buildActivity(MyTopicsActivity.class).setup();
		c.recreate(); // the screen turned: its tabs are built afresh
		MyTopicsActivity my = c.get();
		pager = (ViewPager) my.findViewById(R.id.mytopics_viewpager);
		Fragment replied = AppHarness.page(pager, 2);
		// Fragment.instantiate uses the no-argument constructor and the saved arguments, so the
		// tab must restore its type from its arguments alone.
		Fragment again = Fragment.instantiate(my, replied.getClass().getName(), replied.getArguments());
		// Added outside the pager, so this copy lives and loads independently of the pager's own
		// tab.
		my.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
		assertTrue(AppHarness.waitFor(() -> again.getView() != null && AppHarness.shownTexts(again.getView()).contains("春天的第一条连衣裙"), 10000));
	}
}
