package com.landalia.activities;

import android.view.KeyEvent;
import android.widget.TextView;

import app.api.JsonObjectCallbackB;
import app.net.MallApiClient;

/**
 * Starts a shop search from page 1 on the search key.
 */
class SearchShopEditorActionListener implements TextView.OnEditorActionListener {

	final SearchShopResultActivity activity;
	
	SearchShopEditorActionListener(SearchShopResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// event is null for soft keyboard actions, and this compares the action against a key
		// code.
		if (event.getAction() == KeyEvent.KEYCODE_SEARCH) {
			activity.keyword = activity.searchInput.getText().toString().trim();
			activity.pageNumber = 1;
			new MallApiClient().searchStoreByNumber(activity.keyword,
					activity.pageNumber, new JsonObjectCallbackB(activity));

		}
		// Always false, so the default editor handling still runs.
		return false;
	}

}
