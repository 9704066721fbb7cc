/*
 * Runs the shop search results screen against the mall server with pages of two. A keyword arrives
 * in the intent, or from the title box's search action, and fills a list that grows page by page.
 * The tests check the no-content and have-content views, paging up to the last shop, opening a
 * shop, and that a resume after leaving starts again from page one. The last test reuses a row
 * view for a store that has no logo and checks that the row drops the logo it showed before.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.Store;
import com.az60.landalia.shop.ShopMainActivity;
import com.google.gson.Gson;

import app.adapter.StoreSearchResultAdapter;

import java.util.ArrayList;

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

/** Shops found by name or number, in pages; a keyword that matches none shows the no-content view; a shop opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopResultActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		// Pages of two split the three shops whose numbers hold 100 into a first page of 2 and a
		// second of 1.
		MallServer.setPageSize(2);
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void searchPagesAndOpensAShop() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopResultActivity.class).putExtra("searchcontent", "不存在");
		SearchShopResultActivity a = Robolectric.buildActivity(SearchShopResultActivity.class, intent).setup().get();
		View noContent = a.findViewById(R.id.search_shop_result_no_content);
		assertTrue(AppHarness.waitFor(() -> noContent.getVisibility() == View.VISIBLE, 10000));

		// the shop numbers 1001..1003 all hold "100"
		EditText box = (EditText) a.findViewById(R.id.shop_main_title_search_tip);
		box.setText("100");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) a.findViewById(R.id.search_shop_result_pv);
		// Both checks are needed because the adapter stays null until the first answer arrives.
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_shop_result_have_content).getVisibility());
		// The second page brings the third shop, and the no-more toast is checked right after the
		// count reaches three.
		a.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		assertEquals("没有更多结果", ShadowToast.getTextOfLatestToast());
		assertEquals("云裳服饰", ((Store) list.getAdapter().getItem(0)).getShopName());
		assertEquals("极客数码", ((Store) list.getAdapter().getItem(2)).getShopName());

		// Position 2 is the third shop, so its id goes to the shop page.
		list.performItemClick(null, 2, 2);
		Intent next = AppHarness.nextStarted();
		assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s3", next.getStringExtra("shopId"));
	}

	@Test
	public void comingBackStartsFromTheFirstPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopResultActivity.class).putExtra("searchcontent", "100");
		ActivityController<SearchShopResultActivity> c = Robolectric.buildActivity(SearchShopResultActivity.class, intent).setup();
		ListView list = (ListView) c.get().findViewById(R.id.search_shop_result_pv);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		// Pulling up on the list's parent triggers the same next-page load as onLoadMore above.
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		list.performItemClick(null, 2, 2);
		AppHarness.nextStarted();
		// back from the shop: the results again from page 1, and the rest a pull away
		c.pause().stop().restart().start().resume();
		// The count falls back to 2 because resuming reloads from the first page instead of
		// keeping the three rows loaded before.
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		assertEquals("云裳服饰", ((Store) list.getAdapter().getItem(0)).getShopName());
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
	}

	@Test
	public void aRowShownAgainForAStoreWithoutLogoDropsTheOldLogo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopResultActivity.class).putExtra("searchcontent", "100");
		SearchShopResultActivity a = Robolectric.buildActivity(SearchShopResultActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.search_shop_result_pv);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		// The row is built for the first store, and its logo must finish loading so there is a
		// drawable for the reuse to drop.
		View row = list.getAdapter().getView(0, null, list);
		ImageView logo = (ImageView) row.findViewById(R.id.mygroup_item_logo);
		assertTrue(AppHarness.waitFor(() -> logo.getDrawable() != null, 10000));
		ArrayList<Store> noLogo = new ArrayList<Store>();
		// The store is parsed from JSON that has no logo field at all.
		noLogo.add(new Gson().fromJson("{\"shopId\":\"s9\",\"shopName\":\"新店\",\"shopNumber\":\"1009\"}", Store.class));
		// A second adapter fills the same row view, as a recycled row would be, and after the
		// settle the earlier store's logo must be gone.
		new StoreSearchResultAdapter(a, noLogo).getView(0, row, list);
		AppHarness.settle(300);
		assertNull("the logo of the store shown before", logo.getDrawable());
	}
}
