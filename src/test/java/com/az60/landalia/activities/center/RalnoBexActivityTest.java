package com.az60.landalia.activities.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RalnoBexActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** The page whose title reads title, or null. */
	private static View page(ViewPager pager, String title) {
		// Only pages the pager has built are its children, so a page not built yet gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (title.equals(((TextView) v.findViewById(R.id.circle_level_fragment_tv1)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static ListAdapter list(View page, int id) {
		return ((ListView) page.findViewById(id)).getAdapter();
	}

	@Test
	public void livenessEventsAndRank() {
		AppHarness.login();
		RalnoBexActivity a = Robolectric.buildActivity(RalnoBexActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.circle_level_viewpager);
		View[] p = new View[3];
		// Waits on the text as well, since the page is there before its answer fills it.
		assertTrue(AppHarness.waitFor(() -> (p[0] = page(pager, "等级规则")) != null && "活跃度：36".equals(text(p[0], R.id.circle_level_fragment_vitality)), 10000));
		assertEquals("小演示", text(p[0], R.id.circle_level_fragment_name));
		assertFalse(AppHarness.shownTexts(p[0]).contains("活跃度记录"));
		assertTrue(AppHarness.waitFor(() -> (p[1] = page(pager, "历史信息 (最近20条)")) != null && list(p[1], R.id.circle_level_history_lv) != null, 10000));
		ListAdapter events = list(p[1], R.id.circle_level_history_lv);
		// The history holds three events; the texts of all three rows are joined to look for the
		// check-in entry.
		assertEquals(3, events.getCount());
		String rows = "";
		for (int i = 0; i < 3; i++) {
			rows += AppHarness.shownTexts(events.getView(i, null, null));
		}
		assertTrue(rows, rows.contains("每日签到") && rows.contains("+5"));

		// The rank page is built only once the pager moves to it.
		pager.setCurrentItem(2);
		assertTrue(AppHarness.waitFor(() -> (p[2] = page(pager, "活跃度排行榜")) != null && list(p[2], R.id.circle_level_rank_lv) != null, 10000));
		// The rank page shows the same liveness of 36, with the user's place.
		assertEquals("活跃度:36 (排名:第2名)", text(p[2], R.id.circle_level_fragment_vitality));
		ListAdapter rank = list(p[2], R.id.circle_level_rank_lv);
		assertEquals(3, rank.getCount());
		// A rank row's texts come one per line, in the order of its views.
		assertEquals("莉莉\n第1名\n58\n1\n", AppHarness.shownTexts(rank.getView(0, null, null)));
	}

	@Test
	public void reloadViewWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AppHarness.login().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, each page shows its no-internet layout instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		RalnoBexActivity a = Robolectric.buildActivity(RalnoBexActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.circle_level_viewpager);
		// Only the first two pages exist before the pager moves.
		View[] pages = { pager.getChildAt(0), pager.getChildAt(1) };
		for (View p : pages) {
			assertEquals(View.VISIBLE, p.findViewById(R.id.circle_level_no_internet_layout).getVisibility());
		}
		// the network is back: each page's own reload button reloads that page
		shadowOf(cm).setActiveNetworkInfo(online);
		for (View p : pages) {
			p.findViewById(R.id.no_internet_reload).performClick();
			assertEquals(View.GONE, p.findViewById(R.id.circle_level_no_internet_layout).getVisibility());
			assertTrue(AppHarness.waitFor(() -> "小演示".equals(text(p, R.id.circle_level_fragment_name)), 10000));
		}
		// the server does not answer the rank page's request: told in a toast
		AppHarness.stopServer();
		pager.setCurrentItem(2);
		assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"), 10000));
	}

	@Test
	public void turnsAndIsForgottenWhenClosed() {
		AppHarness.login();
		ActivityController<RalnoBexActivity> c = Robolectric.buildActivity(RalnoBexActivity.class).setup();
		RalnoBexActivity first = c.get();
		c.recreate();
		ViewPager pager = c.get().findViewById(R.id.circle_level_viewpager);
		assertTrue(AppHarness.waitFor(() -> page(pager, "等级规则") != null && "小演示".equals(text(page(pager, "等级规则"), R.id.circle_level_fragment_name)), 10000));
		c.pause().stop().destroy();
		// Neither the first instance nor the recreated one stays listed after destroy.
		assertFalse(MainApplication.getActivities().contains(first) || MainApplication.getActivities().contains(c.get()));
	}
}
