/*
 * Applies the tapped consignee from the picker dialog to the order screen's name, phone and
 * address fields, then closes the dialog.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ConsigneeItemClickListener implements OnItemClickListener {

	  final FirmOrderActivity activity;
	ConsigneeItemClickListener(FirmOrderActivity firmOrderActivity) {
        super();
        activity = firmOrderActivity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes consignees directly, so the dialog must list them in the same
		// order.
		activity.selectedConsignee = activity.consignees.get(position);
		
		activity.userNameText.setText(activity.selectedConsignee.getTakeName());
		activity.userTelText.setText(activity.selectedConsignee.getTelphone());
		// The two address parts are joined with no separator.
		activity.userLocationText.setText(activity.selectedConsignee.getAddress() + activity.selectedConsignee.getAddresss());
		
		activity.consigneeDialog.dismiss();
	}

}
