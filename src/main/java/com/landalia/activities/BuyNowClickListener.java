/*
 * Starts the buy-now flow on click, but only when the details screen's login check returns true.
 */
package com.landalia.activities;

import android.view.View;
import android.view.View.OnClickListener;

class BuyNowClickListener implements OnClickListener {

	  final DetailsActivity activity;

	BuyNowClickListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onClick(View v) {
		if(activity.ensureLoggedIn()){
			activity.buyNow();
		}
	}

}
