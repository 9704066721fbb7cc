/*
 * Opens an order's details from a tab of MyOrdersActivity and works the footer buttons, whose
 * labels depend on the order state set through server.setOrderState. open taps the first goods
 * line of a tab and launches the details it started, stopping the list as leaving it would. back
 * restarts the list so its tabs reload and their group counts can be compared. As the tests use
 * them, tab 0 holds all orders, tab 1 unpaid ones (state W), tab 2 ones awaiting shipment and tab
 * 4 ones to review (state O).
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.activities.center.MyOrdersActivity;
import com.az60.landalia.activities.center.MyOrdersActivityTest;
import com.az60.landalia.application.MainApplication;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An order's details reached from its tab of the order list, and the actions its footer offers by state. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
	private MallServer server;
	private ActivityController<MyOrdersActivity> orders;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.login();
		// Takes off the queue any intent started during login, so later calls see only what the
		// list's taps start.
		AppHarness.nextStarted();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	private ExpandableListView tab(int i) {
		return MyOrdersActivityTest.tab(orders.get(), i);
	}

	/** Taps the first goods line of the tab's first order and opens the details it asks for. */
	private OrderDetailsActivity open(int tab) {
		orders = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		ExpandableListView list = tab(tab);
		AppHarness.settle(300); // its groups expanded
		// With the first group expanded, position 1 is its first goods line; position 0 is the
		// group header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = AppHarness.nextStarted();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Stopping the list lets back run restart, start and resume as on a real return.
		orders.pause().stop();
		return AppHarness.launch(next);
	}

	private String footer(OrderDetailsActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Back on the order list, as the user comes back from the details. */
	private void back() {
		orders.restart().start().resume();
		AppHarness.settle(500);
	}

	@Test
	public void cancelAnUnpaidOrder() {
		server.setOrderState("o1", "W");
		OrderDetailsActivity d = open(1);
		assertEquals("取消订单", footer(d, R.id.order_details_footer_btn1));
		String shown = AppHarness.shownTexts(d.getWindow().getDecorView());
		// The order id is matched as a whole line of shown text, so "o1" inside a longer string
		// doesn't count.
		assertTrue(shown, shown.contains("收货人：张演示") && shown.contains("\no1\n"));
		d.findViewById(R.id.order_details_footer_btn1).performClick();
		assertTrue(AppHarness.waitFor(d::isFinishing, 10000));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		back();
		// Once cancelled, o1 leaves the unpaid tab but stays in the all-orders tab with its new
		// state.
		assertEquals(0, MyOrdersActivityTest.groups(tab(1)));
		assertTrue(AppHarness.shownTexts(tab(0)).contains("已取消"));
	}

	@Test
	public void payThroughTheStandInStaysUnpaid() {
		server.setOrderState("o1", "W");
		OrderDetailsActivity d = open(1);
		assertEquals("去付款", footer(d, R.id.order_details_footer_btn2));
		d.findViewById(R.id.order_details_footer_btn2).performClick();
		assertTrue(AppHarness.waitFor(d::isFinishing, 10000));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		back();
		// A payment that doesn't go through leaves the order in the unpaid tab.
		assertEquals(1, MyOrdersActivityTest.groups(tab(1)));
	}

	@Test
	public void deleteAnOrderToReviewAndAClosedOne() {
		server.setOrderState("o3", "O");
		// With o3 to review and o1 closed, deleting o3 empties tab 4 and leaves two orders in tab
		// 0.
		server.setOrderState("o1", "X");
		OrderDetailsActivity d = open(4);
		assertEquals("删除订单", footer(d, R.id.order_details_footer_btn2));
		d.findViewById(R.id.order_details_footer_btn2).performClick();
		assertTrue(AppHarness.waitFor(d::isFinishing, 10000));
		back();
		assertEquals(0, MyOrdersActivityTest.groups(tab(4)));
		assertEquals(2, MyOrdersActivityTest.groups(tab(0)));

		d = open(0);
		assertEquals("删除订单", footer(d, R.id.order_details_footer_btn2));
		d.findViewById(R.id.order_details_footer_btn2).performClick();
		assertTrue(AppHarness.waitFor(d::isFinishing, 10000));
		back();
		// A closed order can be deleted too, taking tab 0 from two orders to one.
		assertEquals(1, MyOrdersActivityTest.groups(tab(0)));
	}

	@Test
	public void remindShippingOnceADay() {
		OrderDetailsActivity d = open(2);
		assertEquals("提醒发货", footer(d, R.id.order_details_footer_btn2));
		d.findViewById(R.id.order_details_footer_btn2).performClick();
		assertTrue(AppHarness.waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		d.findViewById(R.id.order_details_footer_btn2).performClick();
		// The second tap is refused without a server call, so the toast is checked at once.
		assertEquals("今天您已经提醒了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedDetailsScreenLeavesTheActivityList() {
		orders = Robolectric.buildActivity(MyOrdersActivity.class).setup();
		ExpandableListView list = tab(0);
		AppHarness.settle(300); // its groups expanded
		list.performItemClick(list.getChildAt(1), 1, 0);
		ActivityController<OrderDetailsActivity> d = Robolectric.buildActivity(OrderDetailsActivity.class, AppHarness.nextStarted()).setup();
		assertTrue(MainApplication.getActivities().contains(d.get()));
		d.get().onBackPressed();
		d.pause().stop().destroy();
		assertFalse(MainApplication.getActivities().contains(d.get()));
	}
}
