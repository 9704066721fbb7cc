package com.landalia.activities;

import android.view.View;

/**
 * Closes the image source popup when the area outside the menu is tapped.
 */
class PubTopicHideMenuListener implements View.OnClickListener {

	final PubTopicActivity activity;
	
	PubTopicHideMenuListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 activity.dismissPopup(activity.popup, 1); 
		 activity.popupRoot.clearAnimation();
	}
}
