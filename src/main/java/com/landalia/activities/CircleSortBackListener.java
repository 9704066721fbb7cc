/*
 * Makes the on-screen back button act like the system back key by calling the activity's
 * onBackPressed.
 */
package com.landalia.activities;

import android.view.View;

class CircleSortBackListener implements View.OnClickListener {

	final CircleSortActivity activity;
	
	CircleSortBackListener(CircleSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
