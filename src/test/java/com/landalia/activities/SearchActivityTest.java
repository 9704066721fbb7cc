/*
 * Checks the search screen's keyword history, which is kept apart for the goods and shop search
 * types. The search helper types a keyword, clicks search, captures the intent this started, then
 * pauses and resumes the activity as if back from the results. history reads the shown list back
 * as a comma-joined string, and chooseType switches the search type through its dialog. All
 * helpers read the activity from the controller that the test builds.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.SearchRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching goods and shops keeps each keyword in that tab's history; the history opens a search again and clears. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private ActivityController<SearchActivity> controller;

	/**
	 * Returns the next started intent, or null when the click started nothing, as with an empty
	 * keyword.
	 */
	private Intent search(String keyword) {
		((EditText) controller.get().findViewById(R.id.search_layout_content)).setText(keyword);
		controller.get().findViewById(R.id.search_layout_right_search).performClick();
		Intent started = AppHarness.nextStarted();
		controller.pause().resume(); // back from the results
		return started;
	}

	/** The shown history, names joined; "" when the no-record view shows. */
	private String history() {
		SearchActivity a = controller.get();
		// An empty history is told by the no-record view showing, not by the list's count, so
		// items the list still holds then are not read.
		if (a.findViewById(R.id.search_no_record_ll).getVisibility() == View.VISIBLE) {
			return "";
		}
		ListView list = (ListView) a.findViewById(R.id.search_record_lv);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Records A then B give "A,B": the comma is put only before items after the first.
			out.append(i == 0 ? "" : ",").append(((SearchRecord) list.getAdapter().getItem(i)).getName());
		}
		return out.toString();
	}

	private void chooseType(int id) {
		controller.get().findViewById(R.id.search_layout_search_type).performClick();
		// Assumes the type dialog is the latest dialog shown, since the option is looked up in it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void historyPerTab() {
		controller = Robolectric.buildActivity(SearchActivity.class).setup();
		assertEquals("", history());
		// An empty keyword starts nothing, shows the prompt toast and stores no history.
		assertNull(search(""));
		assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
		assertEquals("", history());

		Intent goods = search("云裳");
		assertEquals(SearchGoodsResultActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("云裳", goods.getStringExtra("searchcontent"));
		assertEquals("云裳", history());

		chooseType(R.id.search_type_dialog_tv2);
		// After switching, the shop type shows its own history, still empty, not the goods
		// keyword.
		assertEquals("", history());
		Intent shops = search("1001");
		assertEquals(SearchShopResultActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("1001", shops.getStringExtra("searchcontent"));
		assertEquals("1001", history());
		// a keyword of the history searches again
		((ListView) controller.get().findViewById(R.id.search_record_lv)).performItemClick(null, 0, 0);
		assertEquals("1001", AppHarness.nextStarted().getStringExtra("searchcontent"));

		chooseType(R.id.search_type_dialog_tv1);
		assertEquals("云裳", history());
		controller.get().findViewById(R.id.search_clear_record_tv).performClick();
		assertEquals("", history());
		// Clearing from the goods type also leaves the shop type's history empty, though it held
		// 1001 before the clear.
		chooseType(R.id.search_type_dialog_tv2);
		assertEquals("", history());
	}
}
