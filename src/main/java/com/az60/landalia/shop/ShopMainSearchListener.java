package com.az60.landalia.shop;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ShopMainSearchListener implements OnEditorActionListener {
	final ShopMainFragment fragment;

	ShopMainSearchListener(ShopMainFragment fragment) {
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
			// the store's name is in the intent once the first load succeeded (null before: the
			// search then runs without a store name, as on the other tabs)
			intent.putExtra("shopName", fragment.getActivity().getIntent().getStringExtra("shopName"));
			fragment.startActivity(intent);
			result = true;
		}
		return result;
	}

}
