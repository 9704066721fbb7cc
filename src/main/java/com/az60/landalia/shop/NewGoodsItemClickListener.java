/*
 * Opens DetailsActivity with the productId of the product at the tapped position in
 * NewGoodsFragment's products list. initViews sets it before any data exists, and the first
 * non-empty page replaces it.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.activities.DetailsActivity;

/**
 * 针对上新页面gv点击事件
 *
 */
class NewGoodsItemClickListener implements OnItemClickListener {
	final NewGoodsFragment fragment;

	NewGoodsItemClickListener(NewGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),
				DetailsActivity.class);
		// Reads products only when a cell is tapped, and cells exist only after the list has been
		// filled.
		intent.putExtra("productId", fragment.products.get(position)
				.getProductId());
		fragment.startActivity(intent);
	}

}
