/*
 * Opens the tapped group's page, sending the group id and circle id of the entry at that position
 * in the activity's groups list.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CircleSortItemClickListener implements AdapterView.OnItemClickListener {

	final CircleSortActivity activity;
	
	CircleSortItemClickListener(CircleSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent is built from the base context but is started through the activity itself.
		Intent intent = new Intent(activity.getBaseContext(),
				SmallGroupActivity.class);
		intent.putExtra("groupId", activity.groups.get(position).getGroupId());
		intent.putExtra("circleId", activity.groups.get(position).getCircleId());
		activity.startActivity(intent);

	}

}
