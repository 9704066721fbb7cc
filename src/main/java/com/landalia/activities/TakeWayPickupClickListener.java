/*
 * Handles choosing store pickup in the delivery-method dialog. If pickup is already chosen
 * (takeWayFlag "N"), it only closes the dialog. Otherwise it switches the order to pickup, shows
 * the ID card field and takes the freight off the total.
 */
package com.landalia.activities;

import android.view.View;

import app.net.AppUtils;

/**
 * 在“配送方式”的下拉窗口中选择不同的配送方式时的事件监听器
 * 
 */
class TakeWayPickupClickListener implements View.OnClickListener {
	final FirmOrderActivity firmOrderActivity;

	TakeWayPickupClickListener(FirmOrderActivity firmOrderActivity) {
		this.firmOrderActivity = firmOrderActivity;
	}

	@Override
	public void onClick(View v) {
		// The flag check keeps repeated taps from subtracting the freight more than once: a total
		// of 120 with freight 10 becomes 110 on the first tap, and later taps only dismiss.
		if ("N".equals(firmOrderActivity.takeWayFlag)) {
			firmOrderActivity.takeWayDialog.dismiss();
		} else {
			// 修改配送方式为到店自提
			firmOrderActivity.takeWayNameText.setText("自提");
			// Only the first shop's freight is taken off the total.
			firmOrderActivity.takeWayFlag = "N";
			firmOrderActivity.idCardEdit.setVisibility(View.VISIBLE);

			// 修改总金额
			firmOrderActivity.totalPrice = AppUtils.subtract(firmOrderActivity.totalPrice,
					firmOrderActivity.shops.get(0).getFreight());
			firmOrderActivity.totalMoneyText.setText("合计 ￥ (不含运费)"
					+ firmOrderActivity.totalPrice.toString());

			// 关闭下拉窗口
			firmOrderActivity.takeWayDialog.dismiss();
		}
	}
}
