/*
 * Opens DetailsActivity for a tapped grid cell, passing the productId of the product at that
 * position in NewGoodsFragment's products list. onResult installs it once the first page of
 * products is shown.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.activities.DetailsActivity;

/**
 * GrideView监听事件
 *
 */
class NewGoodsGridClickListener implements OnItemClickListener {
	final NewGoodsFragment fragment;

	NewGoodsGridClickListener(NewGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),
				DetailsActivity.class);
		// The grid position is used directly as the list index, which holds because the adapter
		// shows products in list order.
		intent.putExtra("productId", fragment.products.get(position)
				.getProductId());
		fragment.startActivity(intent);
	}
	
}
