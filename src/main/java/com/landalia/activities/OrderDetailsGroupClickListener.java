/*
 * Reports every group click as handled by returning true, so a tap in the order details list never
 * toggles a group open or closed.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.ExpandableListView;

class OrderDetailsGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final OrderDetailsActivity activity;
	
	OrderDetailsGroupClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	// 消费分组点击，分组不可折叠
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
