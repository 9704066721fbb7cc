/*
 * Exercises DaoHangChildFLActivity, reached by clicking the link on MainActivity's category tab,
 * with the server's page size set to three. One test pages the first sub-category's seven goods to
 * the end, opens a product, and opens the single store. Another makes a load-more fail and retries
 * it, then recreates the activity and expects the first page back. The last round-trips a
 * ProductCategory through a Parcel with level and order unset. setUp sets two static values, the
 * server page size and MainActivity.selectedTab, before any activity is built.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;
import com.az60.landalia.shop.ShopMainActivity;

import app.fragments.GoodsShowFragment;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** "查看全部" of a top category: a page of goods per sub-category, paged by pulling up, and the category's stores. */
@RunWith(RobolectricTestRunner.class)
public class DaoHangChildFLActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		MallServer.setPageSize(3);
		// A static field set before MainActivity is built; both UI tests then read that screen's
		// dao_hang_fl_1 tab.
		MainActivity.selectedTab = 1;
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void subCategoryPagesAndStores() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView firstTab = (TextView) main.findViewById(R.id.dao_hang_fl_1);
		// Waiting for 服装 on the first tab makes sure the categories loaded before the link is
		// clicked.
		assertTrue(AppHarness.waitFor(() -> "服装".equals(firstTab.getText().toString()), 10000));
		main.findViewById(R.id.dao_hang_fl_fragment_tv).performClick();
		// The Intent MainActivity started is launched, and its category name becomes the title.
		DaoHangChildFLActivity a = AppHarness.launch(AppHarness.nextStarted());
		assertEquals("服装", ((TextView) a.findViewById(R.id.title_name)).getText().toString());

		ViewPager pager = (ViewPager) a.findViewById(R.id.dao_hang_child_fl_viewpager);
		assertTrue(AppHarness.waitFor(() -> pager.getAdapter() != null, 10000));
		// Two sub-category pages, 女装 first and 男装 second.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("男装", pager.getAdapter().getPageTitle(1));
		// 女装's seven products by sales, three a page
		GoodsShowFragment f = (GoodsShowFragment) AppHarness.page(pager, 0);
		// The grid sits in the fragment's own view, so it is found through f.getView(), not the
		// activity.
		GridView grid = (GridView) f.getView().findViewById(R.id.shop_goods_show_gv);
		assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null, 10000));
		assertEquals("碎花雪纺连衣裙", ThirdCategoryActivityTest.name(grid, 0));
		// With three a page: 3, then 6, then 7 of seven. A fourth load-more brings only the
		// no-more toast.
		assertEquals(3, grid.getAdapter().getCount());
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getCount() == 6, 10000));
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getCount() == 7, 10000));
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "沒有更多內容了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Position 6 is the seventh and last product, which opens details for p04.
		grid.performItemClick(null, 6, 6);
		Intent next = AppHarness.nextStarted();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("p04", next.getStringExtra("productId"));

		// the one store selling clothes opens its page
		GridView stores = (GridView) a.findViewById(R.id.dao_hang_child_fl_store_gv);
		assertTrue(AppHarness.waitFor(() -> stores.getAdapter() != null, 10000));
		// Only one store sells this category.
		assertEquals(1, stores.getAdapter().getCount());
		stores.performItemClick(null, 0, 0);
		next = AppHarness.nextStarted();
		assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s1", next.getStringExtra("shopId"));
	}

	@Test
	public void pagesSurviveAFailureAndTheScreenIsRecreated() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView firstTab = (TextView) main.findViewById(R.id.dao_hang_fl_1);
		assertTrue(AppHarness.waitFor(() -> "服装".equals(firstTab.getText().toString()), 10000));
		main.findViewById(R.id.dao_hang_fl_fragment_tv).performClick();
		// The controller is kept, unlike the first test, so the same activity can be recreated
		// later.
		ActivityController<DaoHangChildFLActivity> c = Robolectric.buildActivity(DaoHangChildFLActivity.class, AppHarness.nextStarted()).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.dao_hang_child_fl_viewpager);
		assertTrue(AppHarness.waitFor(() -> pager.getAdapter() != null, 10000));
		GoodsShowFragment f = (GoodsShowFragment) AppHarness.page(pager, 0);
		GridView grid = (GridView) f.getView().findViewById(R.id.shop_goods_show_gv);
		assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null, 10000));
		// the next page fails: a second pull asks that same page
		AppHarness.serverReachable(false);
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		AppHarness.serverReachable(true);
		// After reachability returns, one load-more brings the count to 6, so the failed page was
		// asked for again rather than skipped.
		f.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getCount() == 6, 10000));
		assertEquals("碎花雪纺连衣裙", ThirdCategoryActivityTest.name(grid, 0));

		// the system recreates the screen (a turn of the device): the pages come back with their category
		c.recreate();
		// c.get() now returns the new instance, so every view is looked up again. The first item
		// 碎花雪纺连衣裙 shows that the 女装 sub-category came back.
		ViewPager pager2 = (ViewPager) c.get().findViewById(R.id.dao_hang_child_fl_viewpager);
		assertTrue(AppHarness.waitFor(() -> pager2.getAdapter() != null, 10000));
		GridView grid2 = (GridView) AppHarness.page(pager2, 0).getView().findViewById(R.id.shop_goods_show_gv);
		assertTrue(AppHarness.waitFor(() -> grid2.getAdapter() != null, 10000));
		assertEquals("碎花雪纺连衣裙", ThirdCategoryActivityTest.name(grid2, 0));
	}

	@Test
	public void aCategoryWithoutLevelOrOrderSurvivesAParcel() {
		// Only id and name are set, leaving level and categoryOrder null, which writeToParcel and
		// CREATOR must carry as null.
		ProductCategory category = new ProductCategory();
		category.setCategoryId("c11");
		category.setCategoryName("女装");
		Parcel p = Parcel.obtain();
		category.writeToParcel(p, 0);
		// Rewinds the parcel so CREATOR reads from where writeToParcel began.
		p.setDataPosition(0);
		ProductCategory back = ProductCategory.CREATOR.createFromParcel(p);
		assertEquals("女装", back.getCategoryName());
		assertEquals(null, back.getLevel());
		assertEquals(null, back.getCategoryOrder());
	}
}
