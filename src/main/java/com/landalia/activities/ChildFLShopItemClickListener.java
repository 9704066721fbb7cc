/*
 * Opens the shop page for the store tapped in the child category list. The store is read from the
 * activity's stores list by the row position.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.az60.landalia.shop.ShopMainActivity;

class ChildFLShopItemClickListener implements AdapterView.OnItemClickListener {

	final DaoHangChildFLActivity activity;
	
	ChildFLShopItemClickListener(DaoHangChildFLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String shopId = activity.stores.get(position).getShopId();
		// A row with a null or empty shop id is ignored, so the shop page never opens without an
		// id to load.
		if (shopId != null && !"".equals(shopId)) {
			Intent intent = new Intent(activity, ShopMainActivity.class);
			intent.putExtra("shopId", shopId);
			activity.startActivity(intent);
		}
	}

}
