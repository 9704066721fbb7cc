package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;
import com.landalia.activities.FirmOrderActivity;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;

import app.adapter.ShopCartAdapter;
import app.net.RefreshFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCartFragmentTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		// Must come after startServer, which puts MainActivity.selectedTab back to 0; set to 3
		// before any activity is built, the main screen opens on the cart tab.
		MainActivity.selectedTab = 3;
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** Puts a SKU in the demo user's basket on the server, as the details screen's add-to-cart does. */
	public static void addToBasket(String skuId, int number) throws Exception {
		try (InputStream in = new URL(System.getProperty("mall.api.url") + "insertBasketApp.htm?customerId=u1&skuId=" + skuId
				+ "&number=" + number).openStream()) {
			// A success answer carries the quoted Y; any other answer fails the calling test here,
			// before any screen is built.
			assertTrue(new String(in.readAllBytes()).contains("\"Y\""));
		}
	}

	/** Opens the main screen on the cart tab and waits until it lists the given number of stores. */
	public static ActivityController<MainActivity> openCart(int stores) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.shopcar_all_goods_exlv);
		// The basket arrives from a worker thread, so the main looper is turned for up to 10 s;
		// requiring the exact store count as well as an adapter keeps a list still showing an
		// earlier basket from passing.
		assertTrue(AppHarness.waitFor(() -> list.getExpandableListAdapter() != null
				&& list.getExpandableListAdapter().getGroupCount() == stores, 10000));
		return c;
	}

	static View group(MainActivity main, int g) {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.shopcar_all_goods_exlv);
		// No view is passed for reuse, so the adapter is asked for a fresh row each time.
		return list.getExpandableListAdapter().getGroupView(g, true, null, list);
	}

	static View child(MainActivity main, int g, int c) {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.shopcar_all_goods_exlv);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// isLastChild is true only for the final child, as the list itself would pass it; the
		// tests read a store's total from that last row.
		return a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutUserAsksForLogin() {
		// No login here: startServer cleared the saved login, so the cart shows its login prompt
		// instead of the goods.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopcar_login_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.shopcar_goods_rl).getVisibility());
		main.findViewById(R.id.shopcar_goto_login).performClick();
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
	}

	@Test
	public void listsChecksEditsDeletesAndSettlesTwoStores() throws Exception {
		// The SKUs are added after the login and before the screen opens, so the first basket load
		// already holds all three: p12-1 and p15-1 in the first store, p20-1 in the second.
		AppHarness.login();
		addToBasket("p12-1", 2);
		addToBasket("p15-1", 1);
		addToBasket("p20-1", 1);
		MainActivity main = openCart(2).get();
		assertEquals(View.GONE, main.findViewById(R.id.shopcar_login_ll).getVisibility());
		assertEquals("山野食铺", text(group(main, 0), R.id.shopcar_shop_name));
		assertEquals("极客数码", text(group(main, 1), R.id.shopcar_shop_name));
		assertTrue("an item's name has room", main.findViewById(R.id.shopcar_goods_describtion).getWidth() > 0);

		// nothing checked: settling is refused
		main.findViewById(R.id.shopcar_goto_settle).performClick();
		assertEquals("您还没有选中商品，不能结算哦", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHarness.nextStarted());

		// checking the first store checks its items and sums them: 2 x 39.90 + 19.90
		group(main, 0).findViewById(R.id.shopcar_shop_select_cb).performClick();
		assertEquals("合计:￥99.7", text(child(main, 0, 1), R.id.shopcar_goods_item_footer_total));
		// one item of the second store
		child(main, 1, 0).findViewById(R.id.shopcar_item_cb).performClick();
		// The second store's total counts only its own checked item, 79.0.
		assertEquals("合计:￥79.0", text(child(main, 1, 0), R.id.shopcar_goods_item_footer_total));

		// edit the first store: one more cashew, then delete the biscuits
		group(main, 0).findViewById(R.id.shopcar_item_edits).performClick();
		View cashew = child(main, 0, 0);
		// The cashew row is kept and read again after the click, so the plus control updates the
		// count in that same row: 2 becomes 3, and the total is 3 × 39.90 + 19.90 = 139.6.
		cashew.findViewById(R.id.shopcar_goods_item_plus).performClick();
		assertEquals("3", text(cashew, R.id.shopcar_goods_item_num));
		assertEquals("合计:￥139.6", text(child(main, 0, 1), R.id.shopcar_goods_item_footer_total));
		child(main, 0, 1).findViewById(R.id.shopcar_item_goods_del).performClick();
		// The delete is answered by the server; its success toast is awaited before the rows are
		// counted.
		assertTrue(AppHarness.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1, ((ExpandableListView) main.findViewById(R.id.shopcar_all_goods_exlv)).getExpandableListAdapter()
				.getChildrenCount(0));
		// With one goods row left, the total moves to child 0: 3 × 39.90 = 119.7.
		assertEquals("合计:￥119.7", text(child(main, 0, 0), R.id.shopcar_goods_item_footer_total));

		// settle: the checked items of both stores go to order confirmation
		main.findViewById(R.id.shopcar_goto_settle).performClick();
		Intent order = AppHarness.nextStarted();
		assertEquals(FirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("car", order.getStringExtra("from"));
		// Both stores had checked goods, so both go in buyshop; the number 3 shows the edited
		// quantity is carried into the order.
		ArrayList<ShopEntity> shops = order.getParcelableArrayListExtra("buyshop");
		assertEquals(2, shops.size());
		assertEquals(3, shops.get(0).getGoodsEntity(0).getNumber());
		assertEquals("p20-1", shops.get(1).getGoodsEntity(0).getSkuId());
	}

	@Test
	public void showsAdditionsMadeElsewhereWhenTheTabComesBack() throws Exception {
		AppHarness.login();
		addToBasket("p12-1", 1);
		ActivityController<MainActivity> c = openCart(1);
		c.pause().stop();
		// the details screen adds to the basket and raises the flag
		addToBasket("p20-1", 1);
		RefreshFlags.refreshBasket = true;
		// Returning with the flag raised; the wait below passes only once the list shows the
		// second store added meanwhile.
		c.restart().start().resume();
		ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.shopcar_all_goods_exlv);
		// the tab's new fragment sets its adapter when the basket comes back
		assertTrue(AppHarness.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2, 10000));
	}

	static Basket basket(String price, int number, int stock) {
		Basket b = new Basket();
		b.setPrice(new BigDecimal(price));
		b.setNumber(number);
		b.setStock(stock);
		return b;
	}

	static String total(ShopCartAdapter a, ViewGroup parent, int g) {
		int last = a.getChildrenCount(g) - 1;
		return text(a.getChildView(g, last, true, null, parent), R.id.shopcar_goods_item_footer_total);
	}

	@Test
	public void totalsFollowSelectAllAndAQuantityCutToStock() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ArrayList<Basket> first = new ArrayList<Basket>(), second = new ArrayList<Basket>();
		first.add(basket("10.0", 2, 5));
		first.add(basket("1.5", 1, 5));
		second.add(basket("20.0", 3, 2)); // the stock fell to 2 after 3 went into the basket
		ArrayList<ShopEntity> shops = new ArrayList<ShopEntity>();
		shops.add(new ShopEntity("山野食铺", "s2", first));
		shops.add(new ShopEntity("极客数码", "s3", second));
		ShopCartAdapter a = new ShopCartAdapter(activity, shops, null);
		ExpandableListView parent = new ExpandableListView(activity);

		// select-all sums each shop, and clearing it empties the sums
		a.setAllChecked(true);
		// 2 × 10.0 + 1 × 1.5 = 21.5 for the first store.
		assertEquals("合计:￥21.5", total(a, parent, 0));
		a.setAllChecked(false);
		assertEquals("合计:￥0.0", total(a, parent, 0));

		// a shop checked before its row is drawn: the row cuts 3 to the stock of 2, and the sum follows
		a.getGroupView(1, true, null, parent).findViewById(R.id.shopcar_shop_select_cb).performClick();
		// The shop click checks its item at 3 × 20.0 = 60.0, but drawing the row cuts the number
		// to the stock of 2, so the total reads 2 × 20.0 = 40.0.
		assertEquals("合计:￥40.0", total(a, parent, 1));
		assertEquals("×2", text(a.getChildView(1, 0, true, null, parent), R.id.shopcar_goods_buynum));
		// A fresh row is fetched for the click; unchecking the store's only item takes its total
		// back to 0.0.
		a.getChildView(1, 0, true, null, parent).findViewById(R.id.shopcar_item_cb).performClick();
		assertEquals("合计:￥0.0", total(a, parent, 1));
	}

	/** Drags the pull-to-refresh layout down from the top of its list, as a finger does. */
	static void pullDown(MainActivity main) {
		ViewGroup refresh = (ViewGroup) main.findViewById(R.id.shopcar_refreshlayout);
		long t = android.os.SystemClock.uptimeMillis();
		float x = refresh.getWidth() / 2f;
		// Each step is an action code (0 down, 2 move, 1 up) and a downward offset from y = 10:
		// down at 10, moves to 50, 210 and 610, then up at 610, all with the same timestamp t.
		for (int[] step : new int[][] { { 0, 0 }, { 2, 40 }, { 2, 200 }, { 2, 600 }, { 1, 600 } }) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], x, 10f + step[1], 0);
			refresh.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void pullingDownWithoutAnAnswerEndsTheRefresh() throws Exception {
		AppHarness.login();
		addToBasket("p12-1", 1);
		MainActivity main = openCart(1).get();
		AppHarness.stopServer();
		pullDown(main);
		assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.shopcar_goods_rl).getVisibility() == View.GONE, 10000));
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingDownAfterALogoutAsksForLogin() throws Exception {
		AppHarness.login();
		addToBasket("p12-1", 1);
		MainActivity main = openCart(1).get();
		((MainApplication) main.getApplication()).clearLoginInfo();
		// Login info is cleared in the app only and the server's basket is untouched, yet the pull
		// must lead to the login prompt.
		pullDown(main);
		AppHarness.settle(500);
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopcar_login_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.shopcar_goods_rl).getVisibility());
	}
}
