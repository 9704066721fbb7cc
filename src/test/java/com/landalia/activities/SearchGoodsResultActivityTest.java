/*
 * Runs the goods search results screen against the mall server with pages of four. The screen's
 * pager holds one fragment per sort tab, each with a grid. The first test pages through the
 * default tab, checks the order on the sales, price and newest tabs, opens a product, and then
 * searches a keyword with no matches. The second test makes one page request fail and checks that
 * a later pull asks for that page again. It also checks that a keyword typed in place survives a
 * restart and a recreate.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import app.fragments.SearchResultFragment;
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

/** Goods found by a keyword, in pages, under each sort tab; a keyword that matches nothing shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsResultActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		// Pages of four split the store's eleven matching goods into 4, 4 and 3, which the counts
		// below rely on.
		MallServer.setPageSize(4);
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Finds the grid in that tab's fragment and waits up to ten seconds for its adapter; the
	 * wait's result is ignored, so a grid still lacking one is returned as it is.
	 */
	private static GridView grid(ViewPager pager, int tab) {
		GridView grid = (GridView) AppHarness.page(pager, tab).getView().findViewById(R.id.search_result_fragment_gv);
		AppHarness.waitFor(() -> grid.getAdapter() != null, 10000);
		return grid;
	}

	@Test
	public void pagesBySortAndOpensAProduct() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsResultActivity.class).putExtra("searchcontent", "云裳");
		SearchGoodsResultActivity a = Robolectric.buildActivity(SearchGoodsResultActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.search_result_viewpager);
		SearchResultFragment f = (SearchResultFragment) AppHarness.page(pager, 0);
		GridView byDefault = grid(pager, 0);
		assertEquals(4, byDefault.getAdapter().getCount());
		// Each onLoadMore asks for the next page, taking the count from 4 to 8 and then 11; a
		// third call finds nothing left and only shows the no-more toast.
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 8, 10000));
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 11, 10000)); // the store's eleven goods
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()), 10000));

		assertEquals("弹力牛仔裤", ThirdCategoryActivityTest.name(grid(pager, 1), 1)); // second by sales
		GridView byPrice = grid(pager, 2);
		assertEquals("亚麻短袖衬衫", ThirdCategoryActivityTest.name(byPrice, 0)); // cheapest
		assertEquals("纯棉长袖连衣裙", ThirdCategoryActivityTest.name(grid(pager, 3), 3)); // fourth newest
		// The first item of the price tab, the cheapest, opens the details screen with that
		// product's id.
		byPrice.performItemClick(null, 0, 0);
		Intent next = AppHarness.nextStarted();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("p08", next.getStringExtra("productId"));

		// a new keyword from the search box, matching nothing
		EditText box = (EditText) a.findViewById(R.id.shop_main_title_search_tip);
		box.setText("不存在的东西");
		// The search action on the box runs the new keyword on this same screen, without starting
		// a new activity.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View page = AppHarness.page(pager, 0).getView();
		assertTrue(AppHarness.waitFor(() -> page.findViewById(R.id.search_result_empty_ll).getVisibility() == View.VISIBLE, 10000));
		// While the empty view shows, the refresh layout that holds the grid is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.search_result_fragment_refreshlayout).getVisibility());
	}

	@Test
	public void aFailedPageIsAskedAgainAndANewKeywordStays() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsResultActivity.class).putExtra("searchcontent", "云裳");
		ActivityController<SearchGoodsResultActivity> c = Robolectric.buildActivity(SearchGoodsResultActivity.class, intent).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.search_result_viewpager);
		GridView byDefault = grid(pager, 0);
		assertEquals(4, byDefault.getAdapter().getCount());
		ViewGroup refresh = (ViewGroup) byDefault.getParent();
		// the next page fails: the footer closes and a second pull asks that same page
		AppHarness.serverReachable(false);
		AppHarness.pullUp(refresh, byDefault);
		AppHarness.settle(1000);
		AppHarness.serverReachable(true);
		AppHarness.pullUp(refresh, byDefault);
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 8, 10000));
		AppHarness.pullUp(refresh, byDefault);
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 11, 10000));

		// a new keyword, then away and back: the new keyword's results stay
		EditText box = (EditText) c.get().findViewById(R.id.shop_main_title_search_tip);
		box.setText("不存在的东西");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A full stop and restart, as when coming back from another screen. The box must keep the
		// new keyword, and the tab must keep its empty result instead of falling back to the
		// keyword from the intent.
		c.pause().stop().restart().start().resume();
		AppHarness.settle(300);
		assertEquals("不存在的东西", box.getText().toString());
		View page = AppHarness.page(pager, 0).getView();
		assertTrue(AppHarness.waitFor(() -> page.findViewById(R.id.search_result_empty_ll).getVisibility() == View.VISIBLE, 10000));

		c.recreate(); // the screen turned: its tabs are built afresh, for the kept keyword
		// The pager is looked up on the new activity, since recreate replaces the one held before.
		View turned = AppHarness.page((ViewPager) c.get().findViewById(R.id.search_result_viewpager), 0).getView();
		assertTrue(AppHarness.waitFor(() -> turned.findViewById(R.id.search_result_empty_ll).getVisibility() == View.VISIBLE, 10000));
	}
}
