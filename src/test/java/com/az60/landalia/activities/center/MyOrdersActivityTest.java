package com.az60.landalia.activities.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order tabs: all, then W (unpaid), M (paid), Y (shipped), O (to review). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {
	private MallServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.login();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** The list a tab of the pager shows, after its answer came back. */
	public static ExpandableListView tab(MyOrdersActivity a, int i) {
		View page = AppHarness.page((ViewPager) a.findViewById(R.id.myorder_viewpager), i).getView();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.myorder_fragment_exlv);
		View empty = page.findViewById(R.id.myorder_empty_ll);
		assertTrue(AppHarness.waitFor(() -> list.getExpandableListAdapter() != null || empty.getVisibility() == View.VISIBLE, 10000));
		return list;
	}

	public static int groups(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// An empty tab hides the list or its parent, so it counts 0 even while an earlier adapter
		// is still set.
		return list.getVisibility() != View.VISIBLE || ((View) list.getParent()).getVisibility() != View.VISIBLE || adapter == null
				? 0 : adapter.getGroupCount();
	}

	@Test
	public void eachTabListsTheOrdersOfItsState() {
		server.setOrderState("o1", "W");
		server.setOrderState("o3", "O");
		MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
		// All three orders, then one each for W (o1), Y (the order left unchanged) and O (o3), and
		// none for M.
		int[] expected = { 3, 1, 0, 1, 1 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("tab " + i, expected[i], groups(tab(a, i)));
		}
		ExpandableListView unpaidList = tab(a, 1);
		AppHarness.settle(500); // its rows laid out
		String unpaid = AppHarness.shownTexts(unpaidList);
		// An unpaid order's row shows its state and both of its buttons.
		assertTrue(unpaid, unpaid.contains("待付款") && unpaid.contains("去付款") && unpaid.contains("订单详情"));
		assertTrue(AppHarness.shownTexts(tab(a, 2).getRootView()).contains("还没有订单"));
	}

	@Test
	public void pagesLoadOnPullUpAndAReturnStartsAgainAtPageOne() throws Exception {
		for (int i = 0; i < 6; i++) {
			// Six more orders, each answer read in full so the order is stored before the screen
			// loads; with the first three that makes 9.
			new java.net.URL(System.getProperty("mall.api.url") + "buyNowToOrderApp.htm?skuId=p01-1&num=1&customerId=u1&ad=a1&wl=Y")
					.openStream().readAllBytes();
		}
		ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		ExpandableListView all = tab(c.get(), 0);
		// A page holds 8, so the 9th order comes on page 2.
		assertEquals(8, groups(all));
		AppHarness.pullUp((ViewGroup) all.getParent(), all);
		assertTrue(AppHarness.waitFor(() -> groups(all) == 9, 10000));
		// The same pull-up that brought the 9th order also reports the end.
		assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
		c.pause().stop().restart().start().resume();
		AppHarness.settle(1500);
		// Returning reloads from page one, so 8 show, not 9 or 17.
		assertEquals(8, groups(all));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a list lays out its rows as on a device
	public void aReturnScrolledBeforeTheAnswerShowsTheOrdersAgain() {
		ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		ExpandableListView all = tab(c.get(), 0);
		assertEquals(3, groups(all));
		c.pause().stop().restart().start().resume();
		// Scrolls right after the return, while the reload's answer is still on its way; the list
		// must still come back to 3.
		all.scrollListBy(150);
		assertTrue(AppHarness.waitFor(() -> groups(all) == 3, 10000));
	}

	@Test
	public void aRecreatedScreenKeepsEachTabsOrders() {
		server.setOrderState("o1", "W");
		ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		MyOrdersActivity before = c.get();
		assertEquals(1, groups(tab(before, 1)));
		c.recreate(); // e.g. the screen turned
		assertEquals(1, groups(tab(c.get(), 1)));
		// Once recreated, the first instance is dropped from the application's activity list.
		assertFalse(MainApplication.getActivities().contains(before));
	}

	@Test
	public void aFailedPullUpAsksForTheSamePageAgain() {
		// One order a page, so three pull-ups are needed: 1, then 2, then 3.
		MallServer.setPageSize(1);
		ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		ExpandableListView all = tab(c.get(), 0);
		assertEquals(1, groups(all));
		AppHarness.serverReachable(false);
		AppHarness.pullUp((ViewGroup) all.getParent(), all);
		AppHarness.settle(1000);
		AppHarness.serverReachable(true); // the network is back
		AppHarness.pullUp((ViewGroup) all.getParent(), all);
		// 2 groups show the failed page was asked for again, not skipped.
		assertTrue(AppHarness.waitFor(() -> groups(all) == 2, 10000));
		AppHarness.settle(500); // the new rows laid out
		AppHarness.pullUp((ViewGroup) all.getParent(), all);
		assertTrue(AppHarness.waitFor(() -> groups(all) == 3, 10000));
	}

	@Test
	public void aReturnWhileLoadingLeavesNoProgressShown() {
		ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class);
		synchronized (server) { // the stand-in answers once the screen went away and came back
			c.setup();
			c.pause().resume();
		}
		assertEquals(3, groups(tab(c.get(), 0)));
		AppHarness.settle(500);
		// The answers arrive after the pause and resume, and once they have, no progress dialog
		// may still be showing.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
