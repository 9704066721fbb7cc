/*
 * Closes the image source popup and stops the animation on its root view when tapped.
 */
package com.landalia.activities;

import android.view.View;

class PubTopicMenuCloseListener implements View.OnClickListener {

	final PubTopicActivity activity;
	
	PubTopicMenuCloseListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup(activity.popup, 1);
		activity.popupRoot.clearAnimation();
	}

}
