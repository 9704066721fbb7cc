/*
 * Opens DetailsActivity for products from the server and drives its page buttons and its property
 * popup, a.pop. The helpers open a product and wait for its name. They find popup views by id or
 * by text, and click a popup view only when it and each parent up to the popup content are
 * visible. The tests cover images, price, attributes, store and share links. They also cover
 * choosing a SKU, stock limits, adding to the cart, and buying now into FirmOrderActivity. The
 * rest cover login prompts, collecting, comment tabs and paging, re-reading on return, cached
 * images and a SKU parcel round-trip.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.entities.product.EstimateInfo;
import com.az60.landalia.entities.product.ProductSku;
import com.az60.landalia.shop.ShopMainActivity;

import mallserver.MallServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** DetailsActivity run as a user would against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	private static DetailsActivity open(String productId) {
		// The explicit Intent carries the productId extra; setup() brings the activity to resumed.
		DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("productId", productId)).setup().get();
		TextView name = a.findViewById(R.id.goods_detail_goodsName);
		// The name fills only when the detail is shown, so an empty name after 10000 ms fails with
		// "detail did not load".
		assertTrue("detail did not load", AppHarness.waitFor(() -> name.getText().length() > 0, 10000));
		// Draining to null empties the started-activity queue, so each later nextStarted gives an
		// Intent from the test's own clicks.
		while (AppHarness.nextStarted() != null) {
			// drop what the login screen started
		}
		return a;
	}

	private static View pop(DetailsActivity a, int id) {
		// Every property control lives in the popup's content view, not the activity's layout.
		return a.pop.getContentView().findViewById(id);
	}

	/** Clicks a popup button as a user can: only when it shows. */
	private static void tap(DetailsActivity a, int id) {
		// Walks from the view up through each parent, stopping at the popup's content view, and
		// asserts each one VISIBLE. A button inside a hidden container fails with its resource
		// name. The content view itself is not checked.
		for (View v = pop(a, id); v != a.pop.getContentView(); v = (View) v.getParent()) {
			assertEquals("hidden: " + a.getResources().getResourceEntryName(id), View.VISIBLE, v.getVisibility());
		}
		pop(a, id).performClick();
	}

	private static String text(DetailsActivity a, int id) {
		return ((TextView) pop(a, id)).getText().toString();
	}

	/** Clicks the value button with this text in the property popup; its group's listener asks findSku. */
	private static void choose(DetailsActivity a, String value) {
		find(a.pop.getContentView(), value).performClick();
	}

	private static View find(View v, String text) {
		// A depth-first search in child order that returns the first TextView whose text equals
		// the string, or null. Buttons match because they are TextViews.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a list that gets its adapter takes focus, as on a device
	public void showsImagesPriceAttributesAndStore() {
		DetailsActivity a = open("p01");
		// The 300 ms settle lets the list that takes focus finish, so the scroll check sees the
		// final position.
		AppHarness.settle(300);
		assertEquals("the page opens at the top", 0, a.findViewById(R.id.goods_detail_main_content).getScrollY());
		String shown = AppHarness.shownTexts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("碎花雪纺连衣裙") && shown.contains("￥ 159") && shown.contains("商品评价(3)"));
		assertTrue(shown, shown.contains("云裳服饰"));
		// Three images in the pager; the attributes grid holds two entries, the second formatted
		// as "name: value".
		assertEquals(3, ((ViewPager) a.findViewById(R.id.goods_detail_imgs)).getAdapter().getCount());
		android.widget.GridView attrs = a.findViewById(R.id.goods_detail_basic_attrs);
		assertEquals(2, attrs.getAdapter().getCount());
		assertEquals("产地: 杭州", attrs.getAdapter().getItem(1));

		a.findViewById(R.id.goods_detail_goShop).performClick();
		Intent shop = AppHarness.nextStarted();
		assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s1", shop.getStringExtra("shopId"));
		a.findViewById(R.id.goods_detail_lookFL).performClick();
		assertEquals("s1", AppHarness.nextStarted().getStringExtra("shopId"));
		// ShopMainActivity.selectedTab is static, so the category link's effect is read there
		// rather than from the Intent.
		assertEquals("the store opens on its category tab", 3, ShopMainActivity.selectedTab);

		a.findViewById(R.id.goods_detail_goodsShare).performClick();
		Intent share = AppHarness.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND Intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void choosingValuesFindsTheSkuAndQuantityFollowsItsStock() throws Exception {
		AppHarness.login();
		DetailsActivity a = open("p23");
		a.findViewById(R.id.goods_to_shopcar).performClick();
		assertTrue(a.pop.isShowing());
		assertEquals("库存:10", text(a, R.id.goods_property_kc));
		// p23 has stock 10. Minus at quantity 1 is refused; ten taps of plus take 1 to 10, and the
		// tenth tap is refused.
		tap(a, R.id.goods_property_dialog_sub);
		assertEquals("不能再少了", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 10; i++) {
			tap(a, R.id.goods_property_dialog_plus);
		}
		assertEquals("不能买更多了", ShadowToast.getTextOfLatestToast());
		assertEquals("10", text(a, R.id.goods_property_dialog_num));
		// The price shown is quantity times unit price: 10 × 399 = 3990.
		assertEquals("￥3990", text(a, R.id.goods_property_price));
		tap(a, R.id.goods_property_confirm);
		assertTrue(AppHarness.waitFor(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertFalse(a.pop.isShowing());
		// The basket is read back from the server as JSON text to check it holds all 10.
		assertTrue(AppHarness.serverGet("toBasketApp.htm?customerId=u1").contains("\"number\":10"));

		// the stock is now all in the basket: the server refuses one more and the popup stays
		a.findViewById(R.id.goods_to_shopcar).performClick();
		tap(a, R.id.goods_property_confirm);
		assertTrue(AppHarness.waitFor(() -> "加入购物车失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertTrue(a.pop.isShowing());

		// a chosen value finds its SKU: p01 blue/M is p01-5, and the basket gets that SKU
		DetailsActivity b = open("p01");
		b.findViewById(R.id.goods_to_shopcar).performClick();
		// With only the colour chosen the SKU is p01-4; adding M narrows it.
		choose(b, "蓝色");
		// each choice asks the server in its own request; the answers may come back in any order, so wait as a user sees it
		assertTrue(AppHarness.waitFor(() -> "p01-4".equals(b.skuId), 10000));
		choose(b, "M");
		assertTrue(AppHarness.waitFor(() -> "p01-5".equals(b.skuId), 10000));
		assertEquals("库存:30", text(b, R.id.goods_property_kc));
		// Stock 30 belongs to p01-5, and the quantity shows 1 for it.
		assertEquals("1", text(b, R.id.goods_property_dialog_num));
		tap(b, R.id.goods_property_confirm);
		assertTrue(AppHarness.waitFor(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertTrue(AppHarness.serverGet("toBasketApp.htm?customerId=u1").contains("\"skuId\":\"p01-5\""));
	}

	@Test
	public void buyNowOpensFirmOrderWithTheChosenSku() {
		AppHarness.login();
		DetailsActivity a = open("p01");
		a.findViewById(R.id.goods_to_buy).performClick();
		choose(a, "蓝色");
		assertTrue(AppHarness.waitFor(() -> "p01-4".equals(a.skuId), 10000));
		// One plus from 1 makes 2, the number the order line must carry.
		tap(a, R.id.goods_property_dialog_plus);
		tap(a, R.id.goods_property_confirm);
		Intent order = AppHarness.nextStarted();
		assertEquals(FirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("buyNow", order.getStringExtra("from"));
		// The shops travel as Parcelables; the first shop's first goods line is the chosen one.
		ArrayList<ShopEntity> shops = order.getParcelableArrayListExtra("buyshop");
		Basket line = shops.get(0).getGoodsList().get(0);
		assertEquals("s1", shops.get(0).getShopId());
		assertEquals("p01-4", line.getSkuId());
		assertEquals(2, line.getNumber());
		FirmOrderActivity firm = AppHarness.launch(order);
		// Launching the Intent checks that FirmOrderActivity accepts it, and 张演示 appearing marks
		// that it loaded.
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(firm.getWindow().getDecorView()).contains("张演示"), 10000));

		// the spec popup (选择规格) offers both: add to cart and buy now
		a.findViewById(R.id.goods_detail_lookStandards).performClick();
		// it opens on the value chosen before, whose SKU it sends
		assertTrue(text(a, R.id.goods_property_selected), text(a, R.id.goods_property_selected).contains("蓝色"));
		// goods_property_buy is the popup's buy-now button, offered alongside add-to-cart in the
		// spec popup.
		tap(a, R.id.goods_property_buy);
		Basket again = AppHarness.nextStarted().<ShopEntity>getParcelableArrayListExtra("buyshop").get(0).getGoodsList().get(0);
		assertEquals("p01-4", again.getSkuId());
		assertTrue(again.getSkuName(), again.getSkuName().contains("蓝色"));
	}

	@Test
	public void withNoUserCollectCartAndBuyAskForLogin() {
		// No login here, so collecting, the cart and buying each start LoginActivity instead.
		DetailsActivity a = open("p01");
		a.findViewById(R.id.goods_detail_collect).performClick();
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		a.findViewById(R.id.goods_to_shopcar).performClick();
		tap(a, R.id.goods_property_confirm);
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		// The popup is closed so the buy button can open it again.
		a.pop.dismiss();
		a.findViewById(R.id.goods_to_buy).performClick();
		tap(a, R.id.goods_property_confirm);
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
	}

	@Test
	public void collectAndUncollect() throws Exception {
		AppHarness.login();
		DetailsActivity a = open("p02");
		View collect = a.findViewById(R.id.goods_detail_collect);
		// p02 starts uncollected.
		assertFalse(collect.isSelected());
		collect.performClick();
		assertTrue(AppHarness.waitFor(collect::isSelected, 10000));
		assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.serverGet("queryCollectProductApp.htm?customerId=u1").contains("p02"));
		// A second page for p02 reads the collected state from the server.
		assertTrue("a reopened page shows it collected", open("p02").findViewById(R.id.goods_detail_collect).isSelected());
		collect.performClick();
		assertTrue(AppHarness.waitFor(() -> !collect.isSelected(), 10000));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(AppHarness.serverGet("queryCollectProductApp.htm?customerId=u1").contains("p02"));
	}

	@Test
	public void estimateTabsListAllGoodMiddleBad() {
		DetailsActivity a = open("p01");
		a.findViewById(R.id.goods_details_more_comment).performClick();
		ListView list = a.findViewById(R.id.goods_comment_list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
		// The good, middle and bad tabs each show one comment, whose text is in first at the same
		// index.
		int[] tabs = { R.id.goods_comment_list_comment_good, R.id.goods_comment_list_comment_middle, R.id.goods_comment_list_comment_bad };
		String[] first = { "面料舒服，颜色和图片一样。", "尺码偏大一点。", "发货有点慢。" };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) a.findViewById(tabs[i])).performClick();
			String want = first[i];
			assertTrue(want, AppHarness.waitFor(() -> list.getAdapter().getCount() == 1
					&& want.equals(((EstimateInfo) list.getAdapter().getItem(0)).getEstimateInfo()), 10000));
		}
		((RadioButton) a.findViewById(R.id.goods_comment_list_comment_all)).performClick();
		// Going back to all shows all three comments again.
		assertEquals(3, list.getAdapter().getCount());

		// two a page: pulling up adds the next page, then says there is no more
		MallServer.setPageSize(2);
		DetailsActivity c = open("p01");
		c.findViewById(R.id.goods_details_more_comment).performClick();
		ListView paged = c.findViewById(R.id.goods_comment_list);
		assertTrue(AppHarness.waitFor(() -> paged.getAdapter() != null && paged.getAdapter().getCount() == 2, 10000));
		// onLoadMore is called directly; with two a page it goes from 2 to 3, and the next call
		// finds no more and keeps 3.
		c.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> paged.getAdapter().getCount() == 3, 10000));
		c.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "没有更多了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertEquals(3, paged.getAdapter().getCount());

		DetailsActivity b = open("p12");
		b.findViewById(R.id.goods_details_more_comment).performClick();
		((RadioGroup) b.findViewById(R.id.goods_comment_list_rb)).check(R.id.goods_comment_list_comment_bad);
		assertTrue(AppHarness.waitFor(() -> "无相关评论".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
	}

	@Test
	public void returningToThePageReadsTheDetailAgain() {
		AppHarness.login();
		ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("productId", "p01")).setup();
		DetailsActivity a = c.get();
		View collect = a.findViewById(R.id.goods_detail_collect);
		assertTrue(AppHarness.waitFor(() -> ((TextView) a.findViewById(R.id.goods_detail_goodsName)).getText().length() > 0, 10000));
		// the spec popup with 蓝色 chosen, then closed
		a.findViewById(R.id.goods_detail_lookStandards).performClick();
		choose(a, "蓝色");
		assertTrue(AppHarness.waitFor(() -> "p01-4".equals(a.skuId), 10000));
		a.pop.dismiss();
		// the comments, opened and closed
		a.findViewById(R.id.goods_details_more_comment).performClick();
		AppHarness.settle(500);
		a.findViewById(R.id.title_back).performClick();
		// collected elsewhere meanwhile; back on the page it shows so
		AppHarness.serverGet("collectProductApp.htm?customerId=u1&productId=p01");
		// restart, start and resume bring the activity back from stopped, where the test expects
		// the detail to be read again.
		c.pause().stop().restart().start().resume();
		assertTrue(AppHarness.waitFor(collect::isSelected, 10000));
		// and the popup still offers and sends the SKU chosen before
		a.findViewById(R.id.goods_to_buy).performClick();
		tap(a, R.id.goods_property_confirm);
		Basket line = AppHarness.nextStarted().<ShopEntity>getParcelableArrayListExtra("buyshop").get(0).getGoodsList().get(0);
		// The returning page keeps skuId p01-4 from before the pause.
		assertEquals("p01-4", line.getSkuId());
	}

	@Test
	public void commentPagesAfterAPullUpAFailureAndReopening() {
		MallServer.setPageSize(2);
		// Comments are two a page for this test.
		DetailsActivity a = open("p01");
		a.findViewById(R.id.goods_details_more_comment).performClick();
		ListView list = a.findViewById(R.id.goods_comment_list);
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		a.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		// closed and opened again: the first page
		a.findViewById(R.id.title_back).performClick();
		// Reopening shows the first page: two comments, starting with the first one.
		a.findViewById(R.id.goods_details_more_comment).performClick();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& "面料舒服，颜色和图片一样。".equals(((EstimateInfo) list.getAdapter().getItem(0)).getEstimateInfo()), 10000));
		// a pull-up that fails asks for the same page when the network is back
		AppHarness.stopServer();
		app.http.HttpClient.cache.clear(); // page 2 was asked for a while ago
		// The server is stopped, so this load-more fails with 网络异常.
		a.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		AppHarness.startServer();
		// The page size is set again after the restart so the retry still splits three comments
		// over two pages.
		MallServer.setPageSize(2);
		a.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		// after a pull-up, another tab shows its own comments
		((RadioButton) a.findViewById(R.id.goods_comment_list_comment_middle)).performClick();
		assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 1
				&& "尺码偏大一点。".equals(((EstimateInfo) list.getAdapter().getItem(0)).getEstimateInfo()), 10000));
	}

	@Test
	public void detailImagesFromTheCacheGetTheirHeight() {
		open("p01");
		// The second open reads the same images as the first.
		DetailsActivity a = open("p01"); // its images are in the loader's cache now
		ViewGroup details = a.findViewById(R.id.goods_detail_details);
		assertTrue(details.getChildCount() > 0);
		for (int i = 0; i < details.getChildCount(); i++) {
			View image = details.getChildAt(i);
			// Each child of goods_detail_details is an image whose layout height must become
			// positive within 5000 ms.
			assertTrue(AppHarness.waitFor(() -> image.getLayoutParams().height > 0, 5000));
		}
	}

	@Test
	public void skuWithUnsetStockAndPriceSurvivesParcel() {
		// as the detail reads a SKU whose answer has no trueStock
		ProductSku sku = new com.google.gson.Gson().fromJson("{skuId:'p01-4',stock:30,skuPrice:'159.00'}", ProductSku.class);
		// The JSON has no trueStock, so Gson leaves it null, and the parcel must keep that null.
		Parcel p = Parcel.obtain();
		sku.writeToParcel(p, 0);
		p.setDataPosition(0);
		ProductSku back = ProductSku.CREATOR.createFromParcel(p);
		assertEquals("p01-4", back.getSkuId());
		assertEquals(null, back.getTrueStock());
		assertEquals(Integer.valueOf(30), back.getStock());
		// BigDecimal equality includes scale, so the price must come back as 159.00, not 159.
		assertEquals(new java.math.BigDecimal("159.00"), back.getSkuPrice());
	}
}
