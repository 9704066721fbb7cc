/*
 * Handles the confirm button of the details popup and chooses by popType: 3 adds the selected SKU
 * to the basket, 2 starts buy-now, and any other value does nothing. Both paths first require the
 * login check to pass.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;

import app.net.callback.LenientJsonResponseHandler;
import app.net.MallApiClient;

class BuyActionClickListener implements OnClickListener {

	  final DetailsActivity activity;
	BuyActionClickListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onClick(View v) {
		if (activity.popType == 3) {
			if(activity.ensureLoggedIn()){
			activity.addingToBasket = true;
			new MallApiClient().insertBasket(activity.skuId, activity.quantity + "", activity.currentUser.getCustomerId(),
					new LenientJsonResponseHandler(activity));
			}
		} else if (activity.popType == 2) {
			if(activity.ensureLoggedIn()){
			activity.buyNow();
			}
			
		}
	}

}
