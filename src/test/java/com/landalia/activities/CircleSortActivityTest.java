package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's groups (getCircles), joining one, opening one, and the entry to create one. */
@RunWith(RobolectricTestRunner.class)
public class CircleSortActivityTest {

	@Before
	public void setUp() {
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
		CircleSortActivity sort = Robolectric.buildActivity(CircleSortActivity.class, start).setup().get();
		ListView list = (ListView) sort.findViewById(R.id.circle_sort_daohang_right_content);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertEquals(3, ((RadioGroup) sort.findViewById(R.id.circle_sort_daohang_rg)).getChildCount());
		String shown = AppHarness.shownTexts(sort.getWindow().getDecorView());
		assertTrue(shown, shown.contains("零食测评") && shown.contains("喝茶的人"));

		// demo created 零食测评 (joined), and joins 喝茶的人 once the category's page left the client's cache (100 ms)
		AppHarness.settle(200);
		View tea = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, tea.findViewById(R.id.circle_sort_lv_item_yAdd).getVisibility());
		tea.findViewById(R.id.circle_sort_lv_item_circleAdd).performClick();
		android.widget.ListAdapter before = list.getAdapter();
		// the join reloads the category's list
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != before, 10000));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.circle_sort_lv_item_yAdd).getVisibility());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = AppHarness.nextStarted();
		assertEquals(SmallGroupActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("groupId", -1));

		sort.findViewById(R.id.circle_daohang_right_content_top_new_group).performClick();
		Intent create = AppHarness.nextStarted();
		assertEquals(CreateSmallGroupActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("1", create.getStringExtra("selectGroup"));
	}
}
