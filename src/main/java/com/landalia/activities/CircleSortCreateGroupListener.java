/*
 * Opens the group creation screen from the circle sort screen.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;

class CircleSortCreateGroupListener implements View.OnClickListener {

	final CircleSortActivity activity;
	
	CircleSortCreateGroupListener(CircleSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CreateSmallGroupActivity.class);
		// The selected index is sent as a String, made by appending an empty string to the int.
		intent.putExtra("selectGroup", activity.selectedIndex + "");
		activity.startActivity(intent);

	}

}
