/*
 * Starts a gallery pick, then closes the photo source popup and stops the animation on its layout.
 */
package com.landalia.activities;

import android.view.View;

class CreateGroupAlbumListener implements View.OnClickListener {

	final CreateSmallGroupActivity activity;
	
	CreateGroupAlbumListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startGalleryPick();
		activity.dismissPopupWindow(activity.popupWindow, 1);
		activity.popupLayout.clearAnimation();
	}

}
