package com.az60.landalia.activities.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.shop.ShopMainActivity;
import com.google.gson.Gson;
import com.landalia.activities.DetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapters.misc.CollectionAdapter;
import app.net.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The collected products (tab 0) and stores (tab 1), each opening its page, where it is collected and removed. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
	private ActivityController<MyCollectionActivity> screen;

	@Before
	public void setUp() {
		AppHarness.startServer();
		AppHarness.login();
		// Clears one started intent, if any, so that later nextStarted calls read only what the
		// tests' pages and rows start.
		AppHarness.nextStarted();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	private ListView tab(int i) {
		View page = AppHarness.page((ViewPager) screen.get().findViewById(R.id.mycollection_viewpager), i).getView();
		ListView list = (ListView) page.findViewById(R.id.mycollection_fragment_lv);
		View empty = page.findViewById(R.id.mycollection_empty_ll);
		// A tab either gets an adapter or shows its empty layout; waiting for either lets empty
		// and filled tabs be read the same way.
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE, 10000));
		return list;
	}

	private static int rows(ListView list) {
		// A tab that went empty hides the list's parent, so it counts 0 even while the list keeps
		// an adapter.
		return list.getAdapter() == null || ((View) list.getParent()).getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
	}

	/** Opens a product's or store's page and waits until it shows, with its name in the view textId. */
	private static <T extends Activity> T open(Intent intent, int textId) {
		T page = AppHarness.launch(intent);
		TextView name = (TextView) page.findViewById(textId);
		// A non-empty name means the page's own answer has arrived, so its collect button acts on
		// a loaded page.
		assertTrue(AppHarness.waitFor(() -> name.getText().length() > 0, 10000));
		// Takes every intent the page started off, so the next nextStarted call sees what the
		// collection screen starts.
		while (AppHarness.nextStarted() != null) {
			// drop what the page started
		}
		return page;
	}

	/** Collects on the page (or removes it there), as the page's own button does. */
	private static void toggle(Activity page, int buttonId, String toast) {
		page.findViewById(buttonId).performClick();
		assertTrue(AppHarness.waitFor(() -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
	}

	/** Collects on a page, finds it in the tab, opens it from there, removes it, and comes back to an empty tab. */
	private void collectOpenAndRemove(Class<?> pageClass, String key, String id, int nameId, int buttonId, String added, int tab, String name, String emptyTip) {
		toggle(open(new Intent(RuntimeEnvironment.getApplication(), pageClass).putExtra(key, id), nameId), buttonId, added);
		// Built after collecting, so its first load already holds the new item.
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		ListView list = tab(tab);
		assertEquals(1, rows(list));
		assertTrue(AppHarness.shownTexts(list).contains(name));
		list.performItemClick(null, 0, 0);
		Intent next = AppHarness.nextStarted();
		assertEquals(pageClass.getName(), next.getComponent().getClassName());
		// The row opens the same page with the same id the item was collected under.
		assertEquals(id, next.getStringExtra(key));
		// Stopped while the page is in front, so that the restart below reloads the tab, which
		// must then show its empty tip.
		screen.pause().stop();
		toggle(open(next, nameId), buttonId, "取消收藏成功");
		screen.restart().start().resume();
		// tab() runs again inside the wait; the empty tip sits in the empty layout, which is
		// reached from the root view.
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(tab(tab).getRootView()).contains(emptyTip), 10000));
	}

	@Test
	public void aProductCollectedOnItsDetailsShowsOpensAndIsRemoved() {
		collectOpenAndRemove(DetailsActivity.class, "productId", "p02",
				R.id.goods_detail_goodsName, R.id.goods_detail_collect, "添加收藏成功", 0, "纯棉长袖连衣裙", "您还没有收藏的商品");
	}

	@Test
	public void aStoreCollectedOnItsPageShowsOpensAndIsRemoved() {
		collectOpenAndRemove(ShopMainActivity.class, "shopId", "s1",
				R.id.shop_main_shopName, R.id.shop_main_collection_ll, "收藏成功", 1, "云裳服饰", "您还没有收藏的店铺");
	}

	/** Collects products p01 to p09 on the stand-in, p01 first, so it is the oldest and comes last, on page 2. */
	private static void collectNine() throws Exception {
		for (int i = 1; i <= 9; i++) {
			new java.net.URL(System.getProperty("mall.api.url") + "collectProductApp.htm?customerId=u1&productId=p0" + i)
					.openStream().readAllBytes();
		}
	}

	@Test
	public void pagesLoadOnPullUpAndTheEndKeepsTheList() throws Exception {
		collectNine();
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		ListView list = tab(0);
		// The first page holds 8 of the 9.
		assertEquals(8, rows(list));
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		// The pull-up asks for page 2, which holds only the oldest product, p01, at index 8.
		assertTrue(AppHarness.waitFor(() -> rows(list) == 9, 10000));
		assertTrue(AppHarness.shownTexts(list.getAdapter().getView(8, null, list)).contains("碎花雪纺连衣裙"));
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		// A further pull-up finds nothing: the toast says so and the 9 rows stay.
		assertTrue(AppHarness.waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(9, rows(list));
		list.performItemClick(null, 8, 8);
		assertEquals("p01", AppHarness.nextStarted().getStringExtra("productId"));
		// Going away and back reloads from page one, so 8 rows show again, not 9 or 17.
		screen.pause().stop().restart().start().resume();
		assertTrue(AppHarness.waitFor(() -> rows(list) == 8, 10000));
	}

	@Test
	public void aFailedPageIsAskedForAgainAndAReloadAfterAPageStartsAtPageOne() throws Exception {
		collectNine();
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		ListView list = tab(0);
		assertEquals(8, rows(list));
		AppHarness.serverReachable(false);
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		// The failed page request is reported in a toast and, as the next pull-up shows, not
		// counted as loaded.
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		AppHarness.serverReachable(true);
		AppHarness.pullUp((ViewGroup) list.getParent(), list);
		// Exactly 9 rows: page 2 was asked for again, neither skipped nor added twice.
		assertTrue(AppHarness.waitFor(() -> rows(list) == 9, 10000));
		screen.pause().stop().restart().start().resume();
		assertTrue(AppHarness.waitFor(() -> rows(list) == 8, 10000));
	}

	@Test
	public void aFailureAnsweredAfterTheScreenWentIsIgnored() {
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		// The tab fragment itself is the request callback; it is kept before the screen goes.
		ResultCallback tab = (ResultCallback) AppHarness.page((ViewPager) screen.get().findViewById(R.id.mycollection_viewpager), 0);
		tab(0);
		screen.pause().stop().destroy();
		// The test passes when this call, made after destroy, throws nothing.
		tab.onResult(null); // as a failed request's answer does
	}

	/** A row reused for another product shows that product's image, or the placeholder when it has none. */
	@Test
	public void aRecycledRowShowsOnlyItsOwnProductsImage() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		java.net.URL base = new java.net.URL(System.getProperty("mall.api.url"));
		String[] json = { "{\"productName\":\"甲\",\"productImg\":{\"imgUrl\":\"" + new java.net.URL(base, "/img/row1.png") + "\"}}",
				"{\"productName\":\"乙\"}", "{\"productName\":\"丙\",\"productImg\":{\"imgUrl\":\"" + new java.net.URL(base, "/img/row2.png") + "\"}}" };
		List<Object> items = new ArrayList<Object>();
		for (String j : json) {
			items.add(new Gson().fromJson(j, ProductInfo.class));
		}
		CollectionAdapter adapter = new CollectionAdapter(host, items, 0);
		ListView parent = new ListView(host);
		View row = adapter.getView(0, null, parent);
		ImageView image = (ImageView) row.findViewById(R.id.mycollection_goods_img);
		// the stand-in's images are 64 px, the placeholder 48 px
		BooleanSupplier loaded = () -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
		// The first product's image loads into the fresh row.
		assertTrue(AppHarness.waitFor(loaded, 10000));
		adapter.getView(1, row, parent);
		// Reused for the second product, which has no image, the row drops the first image at
		// once.
		assertFalse(loaded.getAsBoolean());
		adapter.getView(2, row, parent);
		adapter.getView(1, row, parent); // reused again before the third product's image came
		// Leaves time for the third product's image to arrive; it must not land in the row, which
		// now shows the second product.
		AppHarness.settle(1500);
		assertFalse(loaded.getAsBoolean());
	}
}
