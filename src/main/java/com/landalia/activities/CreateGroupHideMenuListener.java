package com.landalia.activities;

import android.view.View;

/**
 * Closes the photo popup when its cancel item is tapped.
 */
class CreateGroupHideMenuListener implements View.OnClickListener {

	final CreateSmallGroupActivity activity;

	CreateGroupHideMenuListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopupWindow(activity.popupWindow, 1);
		activity.popupLayout.clearAnimation();

	}

}
