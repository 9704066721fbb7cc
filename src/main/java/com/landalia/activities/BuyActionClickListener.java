package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;

import app.net.callback.LenientJsonResponseHandler;
import app.net.CharmLifeApiClient;

class BuyActionClickListener implements OnClickListener {

	  final DetailsActivity activity;
	BuyActionClickListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onClick(View v) {
		// Type 3 adds to basket, type 2 buys at once; any other value ignores the click.
		if (activity.requestType == 3) {
			if(activity.ensureLoggedIn()){
			activity.addingToCart = true;
			new CharmLifeApiClient().insertBasket(activity.skuId, activity.quantity + "", activity.currentUser.getCustomerId(),
					new LenientJsonResponseHandler(activity));
			}
		} else if (activity.requestType == 2) {
			if(activity.ensureLoggedIn()){
			activity.buyNow();
			}
			
		}
	}

}
