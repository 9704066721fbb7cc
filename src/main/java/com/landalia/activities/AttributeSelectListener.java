/*
 * Reacts to a choice in one attribute's radio group. It resets the quantity to 1, stores the
 * chosen value name and id at that attribute's slot, and refreshes the selection label. It then
 * asks the server for the SKU that matches every chosen value id.
 */
package com.landalia.activities;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.net.callback.FindSkuHandler;
import app.net.MallApiClient;

class AttributeSelectListener implements OnCheckedChangeListener {

	   final DetailsActivity activity;
	    
	    AttributeSelectListener(DetailsActivity detailsActivity, TextView quantityView, TextView quantityLabel, TextView selectedText) {
	        super();
	        activity = detailsActivity;
	        this.quantityView = quantityView;
	        this.quantityLabel = quantityLabel;
	        this.selectedText = selectedText;
	    }

	private final TextView quantityView;

	      
	private final TextView quantityLabel;

	
	private final TextView selectedText;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any change of attribute puts the chosen quantity back to 1 in both quantity views.
		activity.quantity = 1;
		quantityView.setText(activity.quantity + "");

		quantityLabel.setText(activity.quantity + "");

		// The group's tag holds the attribute index and each button's tag holds the value index;
		// both must be Integer or these casts throw.
		int attrIndex = (Integer) group.getTag();
		int valueIndex = (Integer) group.findViewById(checkedId).getTag();

		activity.selectedValueNames.set(attrIndex, activity.attributes.get(attrIndex).getProductAttributeValues().get(valueIndex)
				.getValueName());
		activity.selectedValueIds.set(attrIndex, activity.attributes.get(attrIndex).getProductAttributeValues().get(valueIndex)
				.getValueId());
		String selectedNames = "";
		for (int ii = 0; ii < activity.selectedValueNames.size(); ii++) {
			// Names are joined with no separator between them.
			selectedNames += activity.selectedValueNames.get(ii);
		}
		selectedText.setText("已选：'" + selectedNames + "' ");

		if (activity.selectedValueIds.size() != 0) {
			String ids = "";

			for (int d = 0; d < activity.selectedValueIds.size(); d++) {
				// Ids are comma-joined, e.g. slots holding 12 and 7 give "12,7".
				ids += activity.selectedValueIds.get(d);

				if (d != activity.selectedValueIds.size() - 1) {
					ids += ",";
				}
			}

			activity.skuRequested = true;
			new MallApiClient().findSku(activity.productId, ids, new FindSkuHandler(activity));

		}

	}

}
