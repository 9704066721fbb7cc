/*
 * Binds the home page's recommended-products grid whenever any message arrives, whatever its what
 * value: a transparent selector, a GoodsAdapter over productList and a ProductItemClickListener.
 */
package app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import app.adapter.GoodsAdapter;

class HomeHandler extends Handler {
	final HomeFragment fragment;

	HomeHandler(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.recommendGrid.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		fragment.recommendGrid.setAdapter(new GoodsAdapter(fragment.getActivity(),
				fragment.productList));
		fragment.recommendGrid
				.setOnItemClickListener(fragment.new ProductItemClickListener());
	}
}
