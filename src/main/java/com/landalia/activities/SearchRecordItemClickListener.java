/*
 * Opens a results screen for a tapped search record, passing the record's name as the search text.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchRecordItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;
	
	SearchRecordItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The search type picks the screen: goods results or shop results. Any other type opens
		// nothing.
		if ("商品".equals(activity.searchType)) {
			Intent intent = new Intent(activity,
					SearchGoodsResultActivity.class);
			intent.putExtra("searchcontent", activity.records.get(position)
					.getName());
			activity.startActivity(intent);
		} else if ("店铺".equals(activity.searchType)) {
			Intent intent = new Intent(activity,
					SearchShopResultActivity.class);
			intent.putExtra("searchcontent", activity.records.get(position)
					.getName());
			activity.startActivity(intent);
		}

	}
	
}
