/*
 * Lowers the quantity by one and takes one unit SKU price off the shown price, and refuses once
 * the quantity is 1.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import app.net.AppUtils;

class QuantityDecreaseListener implements OnClickListener {

	  final DetailsActivity activity;
	    
	    QuantityDecreaseListener(DetailsActivity detailsActivity, TextView quantityView_, TextView quantityLabel_) {
	        super();
	        activity = detailsActivity;
	        quantityView = quantityView_;
	        quantityLabel = quantityLabel_;
	    }

	
	private final TextView quantityView;

	
	private final TextView quantityLabel;

	@Override
	public void onClick(View v) {
		// Quantity 1 is the floor, so a tap there only shows a toast.
		if (activity.quantity == 1) {
			Toast.makeText(activity, "不能再少了", Toast.LENGTH_SHORT).show();
		} else {
			activity.quantity--;
			quantityView.setText(activity.quantity + "");
			quantityLabel.setText(activity.quantity + "");

			// The price moves by one unit per step, e.g. 39.8 with a unit price of 19.9 becomes
			// 19.9.
			activity.skuPrice = AppUtils.subtract(activity.skuPrice, activity.selectedSku.getSkuPrice());
			
			activity.propertyPriceView.setText("￥" + activity.skuPrice + "");
		}
	}

}
