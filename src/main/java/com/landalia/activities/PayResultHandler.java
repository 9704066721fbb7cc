/*
 * Turns a payment result, sent as a String in a message with what 1, into a toast and then closes
 * the order details screen. Only a successful payment also sets three RefreshFlags fields to true.
 * Messages with any other what value are ignored.
 */
package com.landalia.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.RefreshFlags;
import app.pay.PayResult;

class PayResultHandler extends Handler {

	final OrderDetailsActivity activity;
	
	PayResultHandler(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功",
						Toast.LENGTH_SHORT).show();
				RefreshFlags.refreshOrdersM = true;
				RefreshFlags.refreshAllOrders = true;
				RefreshFlags.refreshOrdersW = true;

				activity.finish();
			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				
				// Pending and failed results also close the screen, so every status in case 1 ends
				// the order details activity.
				activity.finish();
			}
			break;
		}
		}
	}

}
