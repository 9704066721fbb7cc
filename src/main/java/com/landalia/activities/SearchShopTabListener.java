/*
 * Switches the search screen to shops. The label, type and hint change, the saved records for that
 * type reload, then the type dialog closes.
 */
package com.landalia.activities;

import android.view.View;

class SearchShopTabListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchShopTabListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchTypeView.setText("店铺");
		activity.searchType = "店铺";
		activity.searchInput.setHint("搜索您喜爱的店铺名或靓号");
		activity.loadRecords(activity.searchType);
		activity.typeDialog.dismiss();
	}

}
