/*
 * Runs whenever the image source popup closes and passes it to the activity's dismissPopup with
 * the same arguments the buttons use.
 */
package com.landalia.activities;

import android.widget.PopupWindow;

class PubTopicPopupDismissListener implements PopupWindow.OnDismissListener {

	final PubTopicActivity activity;

	PubTopicPopupDismissListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dismissPopup(activity.popup, 1);
	}

}
