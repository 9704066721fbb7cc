/*
 * Switches the search screen to goods. It sets the label, search type and hint, reloads the saved
 * records for that type, then closes the type dialog.
 */
package com.landalia.activities;

import android.view.View;

class SearchGoodsTabListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchGoodsTabListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchTypeView.setText("商品");
		activity.searchType = "商品";
		activity.searchInput.setHint("搜索您喜爱的商品名");
		activity.loadRecords(activity.searchType);
		activity.typeDialog.dismiss();

	}

}
