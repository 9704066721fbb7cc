package com.az60.landalia.activities.center;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;

/** The user's groups in GroupListFragment's two tabs (getMyGroups): joined, paged, and created. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void listsJoinedAndCreatedGroups() {
		AppHarness.login();
		// One group a page, so both joined groups show only after a pull-up.
		MallServer.setPageSize(1);
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.mygroup_viewpager);
		// joined (not created): 穿搭分享 and 键盘控, one a page
		ListView joined = (ListView) AppHarness.page(pager, 0).getView().findViewById(R.id.mygroup_fragment_lv);
		// Waits for the first page's single row before asking for the next.
		assertTrue(AppHarness.waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 1, 10000));
		AppHarness.pullUp((ViewGroup) joined.getParent(), joined);
		assertTrue(AppHarness.waitFor(() -> joined.getAdapter().getCount() == 2, 10000));
		String shown = AppHarness.shownTexts(joined);
		assertTrue(shown, shown.contains("穿搭分享") && shown.contains("键盘控"));

		// created: 零食测评
		ListView created = (ListView) AppHarness.page(pager, 1).getView().findViewById(R.id.mygroup_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> created.getAdapter() != null, 10000));
		assertTrue(AppHarness.shownTexts(created).contains("零食测评"));
	}

	@Test
	public void loadsMoreAfterAFailureAndTurns() {
		AppHarness.login();
		MallServer.setPageSize(1);
		ActivityController<MyGroupActivity> c = Robolectric.buildActivity(MyGroupActivity.class).setup();
		ListView joined = (ListView) AppHarness.page((ViewPager) c.get().findViewById(R.id.mygroup_viewpager), 0).getView()
				.findViewById(R.id.mygroup_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 1, 10000));
		// the server can't be reached for the next page: pulling up again loads it once it can
		AppHarness.serverReachable(false);
		AppHarness.pullUp((ViewGroup) joined.getParent(), joined);
		// Lets the failed request end before the server is reachable again.
		AppHarness.settle(1000);
		AppHarness.serverReachable(true);
		AppHarness.pullUp((ViewGroup) joined.getParent(), joined);
		// Reaching 2 shows the failed page was not counted as loaded and was asked for again.
		assertTrue(AppHarness.waitFor(() -> joined.getAdapter().getCount() == 2, 10000));
		// turned, the screen is made again with the same tabs
		c.recreate();
		ListView again = (ListView) AppHarness.page((ViewPager) c.get().findViewById(R.id.mygroup_viewpager), 0).getView()
				.findViewById(R.id.mygroup_fragment_lv);
		assertTrue(AppHarness.waitFor(() -> again.getAdapter() != null && AppHarness.shownTexts(again).contains("穿搭分享"), 10000));
	}
}
