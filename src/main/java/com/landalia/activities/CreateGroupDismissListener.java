/*
 * Closes the photo source popup and stops its layout's animation, without starting the camera or
 * the gallery.
 */
package com.landalia.activities;

import android.view.View;

class CreateGroupDismissListener implements View.OnClickListener {

	final CreateSmallGroupActivity activity;
	
	CreateGroupDismissListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopupWindow(activity.popupWindow, 1);
		activity.popupLayout.clearAnimation();
	}

}
