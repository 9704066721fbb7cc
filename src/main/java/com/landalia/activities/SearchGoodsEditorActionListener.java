package com.landalia.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.adapter.SearchGoodsPagerAdapter;

/**
 * Starts a new goods search on the IME search key.
 */
class SearchGoodsEditorActionListener implements TextView.OnEditorActionListener {

	final SearchGoodsResultActivity activity;
	
	SearchGoodsEditorActionListener(SearchGoodsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Stored in a static field read by the tab fragments; a fresh adapter makes them
			// reload with it. The intent keeps it too, for onResume to search it again.
			SearchGoodsResultActivity.searchKeyword = activity.searchBox.getText().toString();
			activity.getIntent().putExtra("searchcontent", SearchGoodsResultActivity.searchKeyword);
			activity.viewPager.setAdapter(new SearchGoodsPagerAdapter(activity
					.getSupportFragmentManager(), activity.tabTitles));
			activity.tabIndicator.setViewPager(activity.viewPager);
			return true;
		}
		return false;
	}

}
