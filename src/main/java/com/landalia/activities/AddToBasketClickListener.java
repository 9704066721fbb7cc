/*
 * Sends the current SKU and quantity to the basket for the logged-in customer when the
 * add-to-basket view is clicked, and does nothing if the login check fails.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;

import app.net.callback.LenientJsonResponseHandler;
import app.net.MallApiClient;

class AddToBasketClickListener implements OnClickListener {

	   final DetailsActivity activity;

	AddToBasketClickListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onClick(View v) {
		if(activity.ensureLoggedIn()){
		// The flag is raised before the basket request is issued.
		activity.addingToBasket = true;
		new MallApiClient().insertBasket(activity.skuId, activity.quantity + "", activity.currentUser.getCustomerId(),
				new LenientJsonResponseHandler(activity));
		}
	}

}
