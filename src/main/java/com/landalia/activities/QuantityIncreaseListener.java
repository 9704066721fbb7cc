/*
 * Raises the quantity by one and adds one unit SKU price to the shown price, and stops once the
 * quantity reaches the stock.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import app.net.AppUtils;

class QuantityIncreaseListener implements OnClickListener {

	   final DetailsActivity activity;
	    
	    QuantityIncreaseListener(DetailsActivity detailsActivity, TextView quantityView_, TextView quantityLabel_) {
	        super();
	        activity = detailsActivity;
	        quantityView = quantityView_;
	        quantityLabel = quantityLabel_;
	    }



	private final TextView quantityView;

	
	private final TextView quantityLabel;

	@Override
	public void onClick(View v) {
		// Equality with stock is the ceiling, so a tap there only shows a toast.
		if (activity.quantity == activity.stock) {
			Toast.makeText(activity, "不能买更多了", Toast.LENGTH_SHORT).show();
		} else {
			activity.quantity++;
			quantityView.setText(activity.quantity + "");
			quantityLabel.setText(activity.quantity + "");
			// One unit is added per step, e.g. 19.9 with a unit price of 19.9 becomes 39.8.
			activity.skuPrice = AppUtils.add(activity.skuPrice, activity.selectedSku.getSkuPrice());
			activity.propertyPriceView.setText("￥" + activity.skuPrice + "");
		}

	}

}
