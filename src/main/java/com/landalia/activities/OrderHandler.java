/*
 * Receives payment results as message 1 carrying a raw result string. It parses the status, shows
 * a toast and closes the order screen.
 */
package com.landalia.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.RefreshFlags;
import app.pay.PayResult;

class OrderHandler extends Handler {

	   final FirmOrderActivity activity;
	    OrderHandler(FirmOrderActivity firmOrderActivity) {
	        super();
	        activity = firmOrderActivity;
	    }

	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// Success marks the basket, all-orders and the M order list for reload.
				RefreshFlags.refreshBasket = true;
				RefreshFlags.refreshAllOrders = true;
				RefreshFlags.refreshOrdersM = true;
				activity.finish();
			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					// Pending confirmation closes the screen without setting any refresh flag.
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					// 其他值视为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					RefreshFlags.refreshBasket = true;
					RefreshFlags.refreshAllOrders = true;
					// Failure refreshes the basket, all-orders and the W order list instead of M.
					RefreshFlags.refreshOrdersW = true;
					activity.finish();
				}
			}
			break;

		default:
			break;
		}
	}

}
