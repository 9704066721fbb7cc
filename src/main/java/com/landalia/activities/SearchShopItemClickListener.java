/*
 * Opens the shop page for the store at the tapped position.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.az60.landalia.shop.ShopMainActivity;

class SearchShopItemClickListener implements AdapterView.OnItemClickListener {

	final SearchShopResultActivity activity;
	
	SearchShopItemClickListener(SearchShopResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopMainActivity.class);
		// The shop id is passed on as it is, even when it is null or empty.
		intent.putExtra("shopId", activity.stores.get(position).getShopId());
		activity.startActivity(intent);
	}

}
