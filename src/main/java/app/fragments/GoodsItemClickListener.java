/*
 * Opens the product details screen for a tapped grid cell, sending that product's id as
 * "productId". The position indexes fragment.products, the same list the grid's GoodsAdapter was
 * built from.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.DetailsActivity;

/**
 * 点击商品gridView时，显示产品详情页的监听器
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener
{
	final GoodsShowFragment fragment;

	GoodsItemClickListener(GoodsShowFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
		// products is non-null here, since this listener is only attached after the first page has
		// been parsed into it.
		intent.putExtra("productId", fragment.products.get(position).getProductId());
		fragment.startActivity(intent);
	}
}
