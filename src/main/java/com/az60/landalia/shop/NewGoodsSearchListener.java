/*
 * Handles the search key of the new-goods search box. On IME_ACTION_SEARCH it starts
 * ShopSearchResultActivity with the typed text and the fragment's shopName and returns true to
 * consume the action; other actions return false so the default handling runs.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class NewGoodsSearchListener implements OnEditorActionListener {
	final NewGoodsFragment fragment;

	NewGoodsSearchListener(NewGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String content = fragment.searchInput.getText().toString();
			Intent intent = new Intent(fragment.getActivity(),
					ShopSearchResultActivity.class);
			intent.putExtra("searchcontent", content);
			// shopName is copied from the intent only in initViews, so a name added to the intent
			// later is not seen here.
			intent.putExtra("shopName", fragment.shopName);
			fragment.startActivity(intent);
			result = true;
		}
		return result;
	}

}
