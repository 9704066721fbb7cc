/*
 * Opens the album screen with a slide-in transition and closes the image source popup.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;

import com.az60.landalia.R;

class PubTopicAlbumListener implements View.OnClickListener {

	final PubTopicActivity activity;
	
	PubTopicAlbumListener(PubTopicActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivity(intent);
		// The transition is set right after startActivity, where Android applies it to the launch
		// just made.
		activity.overridePendingTransition(R.anim.activity_translate_in,
				R.anim.activity_translate_out);
		activity.dismissPopup(activity.popup, 1);
		activity.popupRoot.clearAnimation();
	}

}
