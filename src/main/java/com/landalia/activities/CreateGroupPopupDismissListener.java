/*
 * Runs whenever the popup closes, by any route, and passes it to dismissPopupWindow with the same
 * arguments the popup's buttons use.
 */
package com.landalia.activities;

import android.widget.PopupWindow;

class CreateGroupPopupDismissListener implements PopupWindow.OnDismissListener {

	final CreateSmallGroupActivity activity;
	
	CreateGroupPopupDismissListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dismissPopupWindow(activity.popupWindow, 1);
	}

}
