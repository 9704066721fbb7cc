/*
 * Makes the publish screen's back button act like the system back key by calling onBackPressed.
 */
package com.landalia.activities;

import android.view.View;

class PubTopicBackListener implements View.OnClickListener {

	final PubTopicActivity activity;

	PubTopicBackListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
