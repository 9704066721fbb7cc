/*
 * Runs a shop search when the keyboard's search action fires, starting again from page 1 with the
 * trimmed input.
 */
package com.landalia.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.api.StoreNumberPageCallback;
import app.net.MallApiClient;

class SearchShopEditorActionListener implements TextView.OnEditorActionListener {

	final SearchShopResultActivity activity;
	
	SearchShopEditorActionListener(SearchShopResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.keyword = activity.searchInput.getText().toString().trim();
			activity.pageNumber = 1;
			new MallApiClient().searchStoreByNumber(activity.keyword,
					activity.pageNumber, new StoreNumberPageCallback(activity));

		}
		// False is returned for every action, searches included, so the editor's default handling
		// still runs.
		return false;
	}

}
