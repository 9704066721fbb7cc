/*
 * Opens DetailsActivity with the productId of the tapped grid cell, looking the product up by
 * position in ShopMainFragment's products list. showShopInfo installs it after the first store
 * reply has filled that list.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.activities.DetailsActivity;

// 点击进入顶商品详情界面
class ShopMainItemClickListener implements OnItemClickListener {

	final ShopMainFragment fragment;

	ShopMainItemClickListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),
				DetailsActivity.class);
		// The position is used directly as a list index, which matches the adapter's order over
		// the same list.
		intent.putExtra("productId", fragment.products.get(position)
				.getProductId());
		fragment.startActivity(intent);
	}

}
