/*
 * Starts the camera, then closes the photo source popup and stops the animation on its layout.
 */
package com.landalia.activities;

import android.view.View;

class CreateGroupCameraListener implements View.OnClickListener {

	final CreateSmallGroupActivity activity;
	
	CreateGroupCameraListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startCamera();
		activity.dismissPopupWindow(activity.popupWindow, 1);
		activity.popupLayout.clearAnimation();
	}

}
