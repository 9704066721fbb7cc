/*
 * Drives CircleSortActivity under Robolectric against the mall server started before each test,
 * using the 美食 category's groups. The first test logs in, waits for two groups and joins the
 * second. It detects the reload by a change of adapter object, then checks the intents for opening
 * a group and creating one. The second test loads as a guest, then pages with one group a page. It
 * also restarts the screen, joins after a load-more, and points the API URL at two failing
 * addresses before restoring it. Each asynchronous load is awaited through AppHarness.waitFor with
 * a 10000 ms limit.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A category's groups (getCircles), joining one, opening one, and the entry to create one. */
@RunWith(RobolectricTestRunner.class)
public class CircleSortActivityTest {

	@Before
	public void setUp() {
		// Pairs with stopServer in tearDown, so every request a test sends goes to a server
		// started for that test.
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void listsJoinsOpensAndCreates() {
		AppHarness.login();
		Intent start = new Intent().putExtra("circleName", "美食");
		// setup() takes the activity through create, start and resume, so the load for the
		// circleName extra begins here.
		CircleSortActivity sort = Robolectric.buildActivity(CircleSortActivity.class, start).setup().get();
		ListView list = (ListView) sort.findViewById(R.id.circle_sort_daohang_right_content);
		// The adapter can still be null while the request runs, so the condition tests it before
		// counting the two groups.
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		// The category radio group holds three tabs.
		assertEquals(3, ((RadioGroup) sort.findViewById(R.id.circle_sort_daohang_rg)).getChildCount());
		String shown = AppHarness.shownTexts(sort.getWindow().getDecorView());
		assertTrue(shown, shown.contains("零食测评") && shown.contains("喝茶的人"));

		// demo created 零食测评 (joined), and joins 喝茶的人 once the category's page left the client's cache (100 ms)
		AppHarness.settle(200);
		// getView(1, null, list) inflates a fresh row for position 1, 喝茶的人, whose joined marker
		// yAdd must still be hidden before the join.
		View tea = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, tea.findViewById(R.id.circle_sort_lv_item_yAdd).getVisibility());
		tea.findViewById(R.id.circle_sort_lv_item_circleAdd).performClick();
		// The join keeps the count at 2, so the reload is detected by the adapter object changing,
		// not by its size.
		android.widget.ListAdapter before = list.getAdapter();
		// the join reloads the category's list
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != before, 10000));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.circle_sort_lv_item_yAdd).getVisibility());

		// Position and id 1 open 喝茶的人, which the server numbers as group 4.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = AppHarness.nextStarted();
		assertEquals(SmallGroupActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("groupId", -1));

		sort.findViewById(R.id.circle_daohang_right_content_top_new_group).performClick();
		Intent create = AppHarness.nextStarted();
		assertEquals(CreateSmallGroupActivity.class.getName(), create.getComponent().getClassName());
		// The category goes out as a String extra, "1" for 美食.
		assertEquals("1", create.getStringExtra("selectGroup"));
	}

	@Test
	public void pagesAcrossRestartsJoinsAndFailures() {
		// no user: the groups still show
		Intent start = new Intent().putExtra("circleName", "美食");
		// No login precedes this build, so the list is requested as a guest.
		ActivityController<CircleSortActivity> guest = Robolectric.buildActivity(CircleSortActivity.class, start).setup();
		ListView guestList = (ListView) guest.get().findViewById(R.id.circle_sort_daohang_right_content);
		assertTrue(AppHarness.waitFor(() -> guestList.getAdapter() != null && guestList.getAdapter().getCount() == 2, 10000));
		guest.pause().stop().destroy();
		// Destroying the activity must remove it from the application's activity list.
		assertFalse(MainApplication.getActivities().contains(guest.get()));

		AppHarness.login();
		// One group a page: the first load shows 1, and a pull-up makes 2.
		MallServer.setPageSize(1);
		ActivityController<CircleSortActivity> c = Robolectric.buildActivity(CircleSortActivity.class, start).setup();
		ListView list = (ListView) c.get().findViewById(R.id.circle_sort_daohang_right_content);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		// left and back: one receiver, and the first page replaces the list
		AppHarness.settle(200);
		ListAdapter before = list.getAdapter();
		// The receiver count for "update sort" after the restart shows that coming back registered
		// no second receiver.
		c.pause().stop().restart().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("update sort")).size());
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != before, 10000));
		AppHarness.settle(300);
		// Once the reload settles, only the first page's one group remains, so reloading replaced
		// the two rows rather than adding to them.
		assertEquals(1, list.getAdapter().getCount());

		// a join after a load-more reloads the list
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		AppHarness.settle(200);
		ListAdapter paged = list.getAdapter();
		// The join is made on the second row, which only the load-more brought in.
		paged.getView(1, null, list).findViewById(R.id.circle_sort_lv_item_circleAdd).performClick();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != paged, 10000));

		// load-mores that can't reach the server or whose answer is not JSON end, and the next one works
		String api = System.getProperty("mall.api.url");
		// Port 1 on the local host takes no connection, and swapping /App/ for /img/ keeps the
		// host but leaves the JSON API. Each pull-up gets a second to end.
		for (String failing : new String[] { "http://127.0.0.1:1/App/", api.replace("/App/", "/img/") }) {
			System.setProperty("mall.api.url", failing);
			AppHarness.pullUp((ViewGroup) list.getParent(), list);
			AppHarness.settle(1000);
		}
		// The real URL is restored so the last pull-up can show that paging still works after both
		// failures.
		System.setProperty("mall.api.url", api);
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
	}
}
