/*
 * Turns the search key of the shop's search box into a launch of ShopSearchResultActivity. It
 * passes along the typed text and the owning fragment's shopName.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {
	final ShopAllGoodsFragment owner;
	SearchEditorActionListener(ShopAllGoodsFragment _owner){
		owner = _owner;
	}
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {

				String searchContent = owner.searchInput.getText().toString();
				Intent intent = new Intent(owner.getActivity(),
						ShopSearchResultActivity.class);
				intent.putExtra("searchcontent", searchContent);
				intent.putExtra("shopName", owner.shopName);
				owner.startActivity(intent);
				// Returning true consumes the search action; any other action returns false so the
				// default editor handling still runs.
				return true;
			}
			return false;
		}
	}
