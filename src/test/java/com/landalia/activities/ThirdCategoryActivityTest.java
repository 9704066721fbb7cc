/*
 * Drives ThirdCategoryActivity under Robolectric against the server that AppHarness starts before
 * each test and stops after it, with pages of two products. open builds the activity for a
 * category id and returns its ViewPager. grid takes one tab's page and waits until its GridView
 * has an adapter or its empty view shows, and name reads a product name from that adapter. The
 * tests check that tabs 0, 1 and 2 list category c112 in different orders and page by loading more
 * until a "no more" toast. They also check that an empty category shows the empty view, that a
 * failed page is asked again, and that coming back to the activity starts the list over.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;

import app.fragments.ShopSearchResultFragment;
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

/** A third-level category's products (ShopSearchResultFragment) by default, sales and price, paged by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class ThirdCategoryActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		// With a page size of 2, c112's three products come as a page of two and then a page of
		// one, which the counts 2 and 3 and the final "no more" toast rest on.
		MallServer.setPageSize(2);
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Casts the adapter's item to ProductInfo, so the grid must already have its adapter, as
	 * grid() waits for.
	 */
	static String name(GridView grid, int i) {
		return ((ProductInfo) grid.getAdapter().getItem(i)).getProductName();
	}

	private static ViewPager open(String categoryId) {
		// The category id travels under the extra key thirdcategoryid; setup() takes the activity
		// up to visible, so its pager and the fragments' views exist before findViewById.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdCategoryActivity.class).putExtra("thirdcategoryid", categoryId);
		return (ViewPager) Robolectric.buildActivity(ThirdCategoryActivity.class, intent).setup().get().findViewById(R.id.third_category_viewpager);
	}

	private static GridView grid(ViewPager pager, int tab) {
		View page = AppHarness.page(pager, tab).getView();
		GridView grid = (GridView) page.findViewById(R.id.shop_search_result_fragment_gv);
		// The wait ends on either outcome, so a category without products does not time out here;
		// the grid returned may then have no adapter, and callers that read counts rely on the
		// category having products.
		AppHarness.waitFor(() -> grid.getAdapter() != null || page.findViewById(R.id.shop_search_result_empty_ll).getVisibility() == View.VISIBLE, 10000);
		return grid;
	}

	@Test
	public void sortTabsPageAndOpenAProduct() {
		ViewPager pager = open("c112");
		GridView byDefault = grid(pager, 0);
		assertEquals(2, byDefault.getAdapter().getCount());
		assertEquals("羊毛混纺针织衫", name(byDefault, 0));
		ShopSearchResultFragment f = (ShopSearchResultFragment) AppHarness.page(pager, 0);
		// onLoadMore is called directly, without a pull gesture; the second page holds the one
		// remaining product, which makes 3.
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 3, 10000));
		assertEquals("宽松高领针织衫", name(byDefault, 2));
		// A third page does not exist: the toast shows and the count stays at 3.
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "沒有更多內容了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(3, byDefault.getAdapter().getCount());

		assertEquals("圆领开衫针织衫", name(grid(pager, 1), 0)); // most sold
		GridView byPrice = grid(pager, 2);
		assertEquals("宽松高领针织衫", name(byPrice, 1)); // second cheapest
		// Clicks position 1 with id 1, the second cheapest product, whose click must start
		// DetailsActivity carrying that product's id p07.
		byPrice.performItemClick(null, 1, 1);
		Intent next = AppHarness.nextStarted();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("p07", next.getStringExtra("productId"));
	}

	@Test
	public void aCategoryWithoutProductsShowsTheEmptyView() {
		// c999 has no products, so the fragment shows its empty layout and hides the refresh
		// layout that holds the grid.
		View page = AppHarness.page(open("c999"), 0).getView();
		assertTrue(AppHarness.waitFor(() -> page.findViewById(R.id.shop_search_result_empty_ll).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, page.findViewById(R.id.shop_search_result_fragment_refreshlayout).getVisibility());
	}

	@Test
	public void aFailedPageIsAskedAgainAndATabComingBackStartsOver() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdCategoryActivity.class).putExtra("thirdcategoryid", "c112");
		// The controller is kept, unlike in open(), so the test can later take the activity
		// through pause, stop, restart, start and resume.
		ActivityController<ThirdCategoryActivity> c = Robolectric.buildActivity(ThirdCategoryActivity.class, intent).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.third_category_viewpager);
		GridView byDefault = grid(pager, 0);
		assertEquals(2, byDefault.getAdapter().getCount());
		// The grid's parent is the pull-to-refresh layout that AppHarness.pullUp drives.
		ViewGroup refresh = (ViewGroup) byDefault.getParent();
		// the next page fails: the footer closes and a second pull asks that same page
		AppHarness.serverReachable(false);
		AppHarness.pullUp(refresh, byDefault);
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Reachability comes back before the second pull, which must then fetch the same second
		// page rather than skip it: the third product appears at index 2.
		AppHarness.serverReachable(true);
		AppHarness.pullUp(refresh, byDefault);
		assertTrue(AppHarness.waitFor(() -> byDefault.getAdapter().getCount() == 3, 10000));
		assertEquals("宽松高领针织衫", name(byDefault, 2));
		AppHarness.pullUp(refresh, byDefault);
		assertTrue(AppHarness.waitFor(() -> "沒有更多內容了".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// back from a product the pages' views are made anew: the list starts again from its first page
		byDefault.performItemClick(null, 2, 2);
		AppHarness.nextStarted();
		c.pause().stop().restart().start().resume();
		// grid() is called again to reach the page's current GridView rather than the one from
		// before the restart.
		GridView again = grid(pager, 0);
		// Two items again show that the paging state was reset along with the views instead of
		// staying at the last page.
		assertTrue(AppHarness.waitFor(() -> again.getAdapter().getCount() == 2, 10000));
		assertEquals("羊毛混纺针织衫", name(again, 0));
		AppHarness.pullUp(refresh, again);
		assertTrue(AppHarness.waitFor(() -> again.getAdapter().getCount() == 3, 10000));
	}
}
