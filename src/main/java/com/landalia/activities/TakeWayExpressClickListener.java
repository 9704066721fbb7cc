/*
 * Switches the order's delivery method to express and adds the freight to the total once.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;

import app.net.AppUtils;

class TakeWayExpressClickListener implements OnClickListener {

	   final FirmOrderActivity activity;
	    TakeWayExpressClickListener(FirmOrderActivity firmOrderActivity) {
	        super();
	        activity = firmOrderActivity;
	    }

	@Override
	public void onClick(View v) {
		// When express is already chosen the dialog just closes, so the freight is not added a
		// second time.
		if ("Y".equals(activity.takeWayFlag)) {
			activity.takeWayDialog.dismiss();

		} else {
			activity.takeWayNameText.setText("快递");
			activity.takeWayFlag = "Y";
			activity.idCardEdit.setVisibility(View.INVISIBLE);
			// The freight comes from the first shop only.
			activity.totalPrice = AppUtils.add(activity.totalPrice, activity.shops.get(0).getFreight());

			activity.totalMoneyText.setText("合计 ￥ (含运费)" + activity.totalPrice.toString());
			activity.takeWayDialog.dismiss();
		}

	}

}
