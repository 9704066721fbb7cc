/*
 * Puts the chosen quantity back to 1 when the details popup closes; the quantity text views are
 * not updated here.
 */
package com.landalia.activities;

import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener implements OnDismissListener {

	   final DetailsActivity activity;

	PopupDismissListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onDismiss() {
		activity.quantity = 1;
	}

}
