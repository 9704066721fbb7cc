package com.landalia.activities;

import android.view.View;

/**
 * Closes the image source popup when its cancel button is tapped.
 */
class PubTopicCancelListener implements View.OnClickListener {

	final PubTopicActivity activity;
	
	PubTopicCancelListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 activity.dismissPopup(activity.popup, 1); 
		 activity.popupRoot.clearAnimation();
	}
}
