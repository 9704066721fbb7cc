/*
 * Shows one order passed in the launching intent, sets the footer buttons from the order's state
 * letter, and sends the matching request when a footer button is tapped. onResume checks
 * connectivity and only then fills the screen, so the order field is set there before any footer
 * click reads it. Every request passes this activity as its callback. pendingAction records which
 * kind of request went out, so onResult can tell a cancel or delete reply from a pay or reminder
 * reply. A successful cancel or delete sets shared refresh flags and closes the screen.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.OrderEntity;
import com.az60.landalia.entities.UserInfoEntity;

import app.adapters.misc.OrderExpandableAdapter;
import app.net.callback.CancelOrderHandler;
import app.net.callback.DeleteOrderHandler;
import app.net.callback.OrderPayHandler;
import app.net.callback.SendProductMsgHandler;
import app.net.RefreshFlags;
import app.net.AlipayOrder;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements View.OnClickListener,
		ResultCallback {

	private static final int REQUEST_CODE = 1;
	private LinearLayout noInternetLayout;
	private RelativeLayout haveInternetLayout;
	private TextView userNameText;
	private TextView userLocationText;
	private TextView userTelText;
	private ExpandableListView orderList;
	private TextView footerBtn1;
	private TextView footerBtn2;

	private TextView titleName;
	private TextView titleRight;

	/**
	 * Read from the intent extra "order" in showOrderDetails; onClick and onResult both read its
	 * state, so they depend on that step having run.
	 */
	private OrderEntity order;

	/**
	 * Holds just the one order, because the expandable adapter takes a list of orders.
	 */
	private ArrayList<OrderEntity> orders;

	private Dialog progressDialog;

	/**
	 * Tag of the last request sent: 0 none, 1 cancel or delete, 2 pay or shipping reminder. All
	 * replies arrive through the same onResult, which branches on this value.
	 */
	private int pendingAction = 0;

	/**
	 * Left null when the application holds no user info; the pay request reads its customer id.
	 */
	private UserInfoEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_details_layout);
		// add to activity manager
		MainApplication.getActivities().add(this);
		if (((MainApplication) getApplication()).getUserInfo() != null) {
			user = ((MainApplication) getApplication()).getUserInfo();
		}
		initViews();
	}

	/**
	 * init views
	 * */
	private void initViews() {

		noInternetLayout = (LinearLayout) findViewById(R.id.order_detail_no_internet_layout);
		haveInternetLayout = (RelativeLayout) findViewById(R.id.order_detail_have_internet_layout);
		// set listener
		findViewById(R.id.no_internet_reload).setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_name);
		titleRight = (TextView) findViewById(R.id.title_right);

		userNameText = (TextView) findViewById(R.id.order_details_uername);
		userLocationText = (TextView) findViewById(R.id.order_details_userlocation);
		userTelText = (TextView) findViewById(R.id.order_details_usertel);
		orderList = (ExpandableListView) findViewById(R.id.order_details_elv);
		footerBtn1 = (TextView) findViewById(R.id.order_details_footer_btn1);
		footerBtn2 = (TextView) findViewById(R.id.order_details_footer_btn2);
	}

	/**
	 * Set only after a reminder reply with flag "Y", so a second tap in state M shows a toast
	 * instead of sending again; it lasts as long as this activity instance.
	 */
	private boolean reminded = false;

	@Override
	protected void onResume() {
		super.onResume();
		// check internet
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			showOrderDetails();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	private void showOrderDetails() {
		titleName.setText("订单详情");
		titleRight.setVisibility(View.GONE);
		// The extras bundle must exist; when the "order" parcelable is absent nothing below runs
		// and the buttons keep their layout defaults.
		if (getIntent().getExtras().getParcelable("order") != null) {

			order = getIntent().getExtras().getParcelable("order");

			// W shows cancel and pay, M hides the first button and offers a shipping reminder, Y
			// offers extend and confirm receipt, and O and X hide the first button and offer
			// delete; any other letter leaves the buttons untouched.
			String state = order.getState();
			if ("W".equals(state)) {
				// 未付款
				footerBtn1.setText("取消订单");
				footerBtn2.setText("去付款");
				footerBtn2.setTextColor(Color.WHITE);
				footerBtn2.setBackgroundResource(R.drawable.red_long_btn_shape);
			} else if ("M".equals(state)) {
				footerBtn1.setVisibility(View.GONE);
				footerBtn2.setText("提醒发货");
				footerBtn2.setTextColor(Color.BLACK);
			} else if ("Y".equals(state)) {
				footerBtn1.setText("延长收货");
				footerBtn2.setText("确认收货");
				footerBtn2.setBackgroundResource(R.drawable.blue_btn_shape);
				footerBtn2.setTextColor(Color.WHITE);
			} else if ("O".equals(state)) {
				footerBtn1.setVisibility(View.GONE);
				footerBtn2.setText("删除订单");
				footerBtn2.setTextColor(Color.BLACK);
			} else if ("X".equals(state)) {
				footerBtn1.setVisibility(View.GONE);
				footerBtn2.setText("删除订单");
				footerBtn2.setTextColor(Color.BLACK);
			}
			userNameText.setText("收货人："
					+ (order.getTakeName()));
			userLocationText.setText("收货地址："
					+ (order.getAddress()));
			userTelText.setText(order.getTelphone());
			// show product list of order
			orders = new ArrayList<OrderEntity>();
			orders.add(order);
			orderList.setAdapter(new OrderExpandableAdapter(this, orders,
					2));

			// expand all order list
			for (int i = 0; i < orders.size(); i++) {
				orderList.expandGroup(i);
			}

			orderList
					.setOnGroupClickListener(new OrderDetailsGroupClickListener(
							this));
		}
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.order_details_footer_btn1:

			// Assumes showOrderDetails has already assigned order; clicks only reach here after
			// the details have been shown.
			String state = order.getState();

			if ("W".equals(state)) {
				// 未付款，取消订单
				pendingAction = 1;
				showProgressDialog();
				new MallApiClient().cancelOrder(order.getOrderId(),
						new CancelOrderHandler(this));
			} else if ("M".equals(state))
				;
			else if ("Y".equals(state)) {
				// 延续收货
				Toast.makeText(this, "该功能尚未开启，敬请期待~", Toast.LENGTH_SHORT)
						.show();
			} else if ("O".equals(state)) {
				// Deletion sets tag 1 but opens no progress dialog; onResult checks the dialog for
				// null before dismissing it.
				pendingAction = 1;
				new MallApiClient().deleteOrder(order.getOrderId(),
						new DeleteOrderHandler(this));
			}
			break;
		case R.id.order_details_footer_btn2:
			String state2 = order.getState();
			if ("W".equals(state2)) {
				// 未付款，立即付款
				// paying
				pendingAction = 2;
				showProgressDialog();
				// user was taken from the application in onCreate.
				new MallApiClient().payOrder(user.getCustomerId(),
						order.getOrderId(), new OrderPayHandler(this));
			} else if ("M".equals(state2)) {
				// 提醒发货

				if (reminded == true) {
					Toast.makeText(this, "今天您已经提醒了", Toast.LENGTH_SHORT)
							.show();
				} else {
					pendingAction = 2;
					showProgressDialog();
					new MallApiClient().sendProductMsg(order.getOrderId(),
							new SendProductMsgHandler(this));
				}

			} else if ("Y".equals(state2)) {
				// 确认收货
				Toast.makeText(this, "请前往支付宝进行确认收货", Toast.LENGTH_SHORT)
						.show();
			} else if ("X".equals(state2)) {
				// 删除订单
				pendingAction = 1;
				new MallApiClient().deleteOrder(order.getOrderId(),
						new DeleteOrderHandler(this));
			} else if ("O".equals(state2)) {
				// 删除订单
				pendingAction = 1;
				new MallApiClient().deleteOrder(order.getOrderId(),
						new DeleteOrderHandler(this));
			}
			break;
		case R.id.no_internet_reload:
			// Re-runs the connectivity check and, if online, rebuilds the order display.
			onResume();
			break;
		default:
			break;
		}
	}

	/**
	 * Given to AlipayOrder.pay so the payment step can report back to this activity.
	 */
	private Handler handler = new PayResultHandler(this);

	/**
	 * show Wait bar
	 */
	private void showProgressDialog() {
		// Neither back nor an outside touch can cancel the dialog, so it stays until onResult
		// dismisses it.
		progressDialog = new Dialog(OrderDetailsActivity.this,
				R.style.CircleBarDialog);
		View root = LayoutInflater.from(this).inflate(
				R.layout.progress_dialog_layout, null);
		progressDialog.setContentView(root);

		TextView text = (TextView) root.findViewById(R.id.progress_dialog_tv);
		text.setText("加载中，请稍后...");
		android.view.WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		// sampling resolution
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// set size
		lp.width = 40 + dm.widthPixels / 3;
		lp.height = dm.heightPixels / 6;
		lp.dimAmount = 0f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remove from activity manager
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onListResult(ArrayList<Object> aList) {
	}

	@Override
	public <T> void onPageResult(List<T> aList, List<T> hList, int totalPage) {
	}

	@Override
	public void onResult(Object result) {
		// A null result means the request failed; clearing the field lets the next request create
		// a fresh dialog.
		if (result == null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject jsObj = (JSONObject) result;
			@SuppressWarnings("unused")
			Gson parser = new Gson();
			if (pendingAction == 0) {
			} else if (pendingAction == 1) {
				String state = order.getState();
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					// Only a flag of exactly "Y" counts as success. Any other flag leaves the
					// screen open with the dialog closed, and a missing key throws JSONException,
					// which is only printed.
					if (jsObj.getString("flag") != null) {
						if ("Y".equals(jsObj
								.getString("flag"))) {
							Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT)
									.show();
							// The flags tell other order lists to reload: W marks all orders and
							// the W list, O marks all orders and the O list, and X marks only all
							// orders.
							if ("W".equals(state)) {
								RefreshFlags.refreshAllOrders = true;
								RefreshFlags.refreshOrdersW = true;
							} else if ("O".equals(state)) {
								RefreshFlags.refreshAllOrders = true;
								RefreshFlags.refreshOrdersO = true;
							} else if ("X".equals(state)) {
								RefreshFlags.refreshAllOrders = true;
							}
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (pendingAction == 2) {
				String state = order.getState();
				if ("W".equals(state)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// For an unpaid order the reply is handed to AlipayOrder.pay together with
					// handler.
					AlipayOrder.pay(jsObj, handler, this);
				} else if ("M".equals(state)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					try {
						// reminded changes only when the flag is "Y"; a missing flag is caught and
						// printed.
						if ("Y".equals(jsObj
								.getString("flag"))) {
							Toast.makeText(this, "提醒发货成功", Toast.LENGTH_SHORT)
									.show();
							reminded = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("Y".equals(state)) {
				} else if ("X".equals(state)) {
				}

			}
		}
	}

}
