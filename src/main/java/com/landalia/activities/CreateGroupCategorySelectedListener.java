/*
 * Keeps the chosen category in the activity as its circle id and its list position. Both fields
 * hold these values until the next selection.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.AdapterView;

class CreateGroupCategorySelectedListener implements AdapterView.OnItemSelectedListener {

	final CreateSmallGroupActivity activity;
	
	CreateGroupCategorySelectedListener(CreateSmallGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.circleId = activity.categories.get(position).getCircleId();
		activity.selectedIndex = position;
		System.out.println("选择的部落："
				+ activity.categories.get(position).getCircleName());
	}

	/**
	 * When the selection is cleared, both fields keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
