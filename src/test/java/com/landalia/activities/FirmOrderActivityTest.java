/*
 * Drives the order confirmation screen under Robolectric against the local mall server that setUp
 * starts and tearDown stops. buyNowScreen and buyNow build the screen the way a buy-now tap would:
 * one basket line of one store, with a 5.00 freight. The cart test instead reaches the screen
 * through the cart's settle button. Tests read prices and labels through text, submit with the
 * settle button, and judge the result from the latest toast, the server's answers and
 * MyOrdersActivity. Totals are goods plus each store's freight, e.g. 19.90 × 2 + 5.00 = 44.80, and
 * pickup leaves the freight out.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.standin.PaymentDesk;
import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.activities.center.MyOrdersActivity;
import com.az60.landalia.activities.center.NewAddressActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.fragments.ShopCartFragmentTest;
import app.net.RefreshFlags;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmOrderActivityTest {
	/**
	 * Kept so the last test can hold its monitor while the screen loads.
	 */
	private MallServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		// MainActivity.selectedTab is static, so it is set again before every test instead of
		// carrying over from an earlier one.
		MainActivity.selectedTab = 3;
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	static String text(FirmOrderActivity a, int id) {
		// Throws ClassCastException if the id names a view that isn't a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The order DetailsActivity.buyNow hands on: one SKU of one store. */
	static FirmOrderActivity buyNow(String skuId, String productId, String price, int number) {
		// setup runs create, start and resume in one go; the item count filling in is taken as the
		// sign that the server's answer has reached the screen.
		FirmOrderActivity a = buyNowScreen(skuId, productId, price, number).setup().get();
		assertTrue(AppHarness.waitFor(() -> text(a, R.id.firm_order_total_num).length() > 0, 10000));
		return a;
	}

	/**
	 * Returns the controller before any lifecycle step, so a test can choose when each step runs,
	 * as the last two tests need.
	 */
	static ActivityController<FirmOrderActivity> buyNowScreen(String skuId, String productId, String price, int number) {
		Basket b = new Basket();
		b.setSkuId(skuId);
		b.setProductName("全麦消化饼干");
		b.setNumber(number);
		b.setPrice(new BigDecimal(price));
		// This freight is the 5.00 in every buy-now total, e.g. one item at 19.90 gives 24.90.
		b.setFreight(new BigDecimal("5.00"));
		ArrayList<Basket> goods = new ArrayList<Basket>();
		goods.add(b);
		ArrayList<ShopEntity> shops = new ArrayList<ShopEntity>();
		shops.add(new ShopEntity("山野食铺", "s2", goods));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class);
		intent.putParcelableArrayListExtra("buyshop", shops);
		intent.putExtra("from", "buyNow");
		intent.putExtra("productId", productId);
		return Robolectric.buildActivity(FirmOrderActivity.class, intent);
	}

	@Test
	public void fromCartSubmitsUnpaidOrdersThatWaitForPayment() throws Exception {
		AppHarness.login();
		ShopCartFragmentTest.addToBasket("p12-1", 2);
		ShopCartFragmentTest.addToBasket("p20-1", 1);
		MainActivity main = ShopCartFragmentTest.openCart(2).get();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.shopcar_all_goods_exlv);
		for (int g = 0; g < 2; g++) {
			// Ticks each store's checkbox so both stores' goods go to settlement; getGroupView
			// with a null convert view builds a fresh row for that group.
			list.getExpandableListAdapter().getGroupView(g, true, null, list).findViewById(R.id.shopcar_shop_select_cb).performClick();
		}
		main.findViewById(R.id.shopcar_goto_settle).performClick();
		// nextStarted gives the intent the cart started, and launch opens it as a live activity.
		FirmOrderActivity order = AppHarness.launch(AppHarness.nextStarted());
		assertTrue(AppHarness.waitFor(() -> text(order, R.id.firm_order_total_num).length() > 0, 10000));

		// items, consignee and total with the freight of each store (5.00 and 0.00)
		assertEquals("共2种商品", text(order, R.id.firm_order_total_num));
		assertEquals("合计(含快递) ￥163.80", text(order, R.id.firm_order_total_money));
		assertEquals("快递", text(order, R.id.firm_order_takeway_name));
		assertEquals("张演示", text(order, R.id.firm_order_uername));

		// submit by courier: the stand-in creates one order per store, payment answers unpaid
		order.findViewById(R.id.firm_order_settle).performClick();
		// The screen finishing marks that the submit and the payment answer are done; the toast
		// then tells the outcome.
		assertTrue(AppHarness.waitFor(order::isFinishing, 10000));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(RefreshFlags.refreshOrdersW);
		// An empty storeList shows that the submitted goods left the server's basket.
		assertTrue(AppHarness.serverGet("toBasketApp.htm?customerId=u1").contains("\"storeList\":[]"));

		// the order list's "waiting for payment" tab shows both
		MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
		List<ExpandableListView> lists = new ArrayList<ExpandableListView>();
		// The pages load in their own time, so the list is rebuilt from scratch at each poll until
		// two lists exist and both have adapters.
		assertTrue(AppHarness.waitFor(() -> {
			lists.clear();
			find(orders.findViewById(R.id.myorder_viewpager), lists);
			return lists.size() == 2 && lists.stream().allMatch(l -> l.getExpandableListAdapter() != null);
		}, 10000));
		// The unpaid tab is told apart by its two groups, one per store order submitted above.
		ExpandableListView unpaid = lists.stream().filter(l -> l.getExpandableListAdapter().getGroupCount() == 2).findFirst().get();
		ExpandableListAdapter a = unpaid.getExpandableListAdapter();
		for (int g = 0; g < 2; g++) {
			assertEquals("待付款", ((TextView) a.getGroupView(g, true, null, unpaid).findViewById(R.id.order_state)).getText());
		}
	}

	/**
	 * Collects ExpandableListViews depth-first. It doesn't look inside a list it found, and it
	 * only appends, so callers clear the target list first.
	 */
	static void find(View v, List<ExpandableListView> into) {
		if (v instanceof ExpandableListView) {
			into.add((ExpandableListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	@Test
	public void buyNowChoosesConsigneeAndPickupThenPays() throws Exception {
		AppHarness.login();
		String consignee = "{\"customerId\":\"u1\",\"takeName\":\"李收货\",\"address\":\"上海市\",\"addresss\":\"南京路1号\",\"telphone\":\"13900000009\"}";
		// Adds a second consignee for u1 through the server, which is why the address dialog lists
		// two.
		AppHarness.serverGet("insertConsigneeApp.htm?consignee=" + URLEncoder.encode(consignee, "UTF-8"));
		FirmOrderActivity order = buyNow("p15-1", "p15", "19.90", 2);
		// 19.90 × 2 = 39.80, plus the 5.00 freight gives 44.80.
		assertEquals("合计(含快递) ￥44.80", text(order, R.id.firm_order_total_money));

		// the consignee is chosen from the list of addresses
		order.findViewById(R.id.firm_order_owner_info).performClick();
		ListView addresses = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_diolg_content);
		assertEquals(2, addresses.getCount());
		// Position 1 is the second address, the one just inserted.
		addresses.performItemClick(null, 1, 1);
		assertEquals("李收货", text(order, R.id.firm_order_uername));

		// pickup drops the freight and needs an id card
		order.findViewById(R.id.firm_order_take_way).performClick();
		Dialog takeWay = ShadowDialog.getLatestDialog();
		takeWay.findViewById(R.id.select_takeway_second).performClick();
		assertEquals("自提", text(order, R.id.firm_order_takeway_name));
		// With pickup the total is the goods alone: 44.80 − 5.00 = 39.80.
		assertEquals("合计 ￥ (不含运费)39.80", text(order, R.id.firm_order_total_money));
		order.findViewById(R.id.firm_order_settle).performClick();
		// The id card is checked on the screen, so the toast is there without waiting.
		assertEquals("自提方式需要填写身份证号码", ShadowToast.getTextOfLatestToast());

		((EditText) order.findViewById(R.id.firm_order_idcard)).setText("33010619900101123X");
		// Makes PaymentDesk report the payment as made, so the success toast follows.
		PaymentDesk.answerPaidForTest(true);
		order.findViewById(R.id.firm_order_settle).performClick();
		assertTrue(AppHarness.waitFor(order::isFinishing, 10000));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		String unpaid = AppHarness.serverGet("orderAllApp.htm?customerId=u1&state1=W");
		// The message argument prints the server's answer if the check fails.
		assertTrue(unpaid, unpaid.contains("33010619900101123X") && unpaid.contains("李收货"));
	}

	@Test
	public void withoutConsigneeLeadsToAddingOne() {
		// Logs in as tom, an account with no consignee.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText("tom");
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("tom123");
		login.findViewById(R.id.login_bt).performClick();
		assertTrue(AppHarness.waitFor(() -> ((MainApplication) login.getApplication()).getUserInfo() != null, 10000));
		FirmOrderActivity order = buyNow("p15-1", "p15", "19.90", 1);
		assertEquals("您还没有地址呢，快去新建一个吧~", text(order, R.id.firm_order_uername));
		order.findViewById(R.id.firm_order_settle).performClick();
		assertEquals("您还没有地址，有地址才能下单哦", ShadowToast.getTextOfLatestToast());
		// Takes any earlier started intent off the queue, so the next call sees only what the
		// owner tap starts.
		AppHarness.nextStarted();
		order.findViewById(R.id.firm_order_owner_info).performClick();
		assertEquals(NewAddressActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aReturnAfterSubmittingShowsTheOrderAgainAndPaysNothing() throws Exception {
		AppHarness.login();
		ActivityController<FirmOrderActivity> c = buyNowScreen("p15-1", "p15", "19.90", 1).setup();
		FirmOrderActivity order = c.get();
		assertTrue(AppHarness.waitFor(() -> text(order, R.id.firm_order_total_num).length() > 0, 10000));

		// the order can't be sent; the user leaves and comes back once the network is there again
		AppHarness.stopServer();
		order.findViewById(R.id.firm_order_settle).performClick();
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		AppHarness.startServer();
		// Pausing and resuming makes the screen load again now that the server answers: 19.90 +
		// 5.00 = 24.90.
		c.pause().resume();
		AppHarness.settle(1500);
		assertFalse(order.isFinishing());
		assertEquals("合计(含快递) ￥24.90", text(order, R.id.firm_order_total_money));

		// sent and handed to payment; the return from the payment screen asks for the order's info again
		order.findViewById(R.id.firm_order_settle).performClick();
		assertTrue(AppHarness.waitFor(order::isFinishing, 10000));
		// Clears earlier toasts so the check below sees only what the second return shows.
		ShadowToast.reset();
		c.pause().resume();
		AppHarness.settle(1500);
		assertFalse(ShadowToast.showedToast("支付失败"));
	}

	@Test
	public void aReturnWhileLoadingLeavesNoProgressShownAndTheClosedScreenIsLetGo() {
		AppHarness.login();
		ActivityController<FirmOrderActivity> c = buyNowScreen("p15-1", "p15", "19.90", 1);
		// While this thread holds the server object's monitor its answer is held back. Create and
		// the pause/resume therefore both run while the first load is still in flight.
		synchronized (server) { // the stand-in answers once the screen went away and came back
			c.setup();
			c.pause().resume();
		}
		FirmOrderActivity order = c.get();
		assertTrue(AppHarness.waitFor(() -> text(order, R.id.firm_order_total_num).length() > 0, 10000));
		AppHarness.settle(500);
		// No dialog left showing means the loading progress was dismissed, even though the screen
		// was paused mid-load.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertTrue(MainApplication.getActivities().contains(order));
		// MainApplication's activity list holds the screen while it lives and drops it once it is
		// destroyed.
		c.pause().stop().destroy();
		assertFalse(MainApplication.getActivities().contains(order));
	}
}
