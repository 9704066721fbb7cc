/*
 * Returning true tells ExpandableListView that the group click is consumed, so tapping a group
 * header never toggles its expand or collapse state.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class FirmOrderGroupClickListener implements OnGroupClickListener {

	   final FirmOrderActivity activity;

	FirmOrderGroupClickListener(FirmOrderActivity firmOrderActivity) {
        super();
        activity = firmOrderActivity;
    }

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
