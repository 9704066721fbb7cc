/*
 * Opens the details screen for a tapped grid item. It reads the product id from the owning
 * ShopGoodsFragment's products list at the tapped position, so that list must be in the same order
 * as the grid's adapter.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.activities.DetailsActivity;
import com.az60.landalia.entities.product.ProductInfo;

class ProductItemClickListener implements OnItemClickListener {
	final ShopGoodsFragment owner;
		ProductItemClickListener(ShopGoodsFragment _owner){
			owner = _owner;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(owner.getActivity(),
					DetailsActivity.class);
			intent.putExtra("productId",
					owner.products.get(position).getProductId());
			owner.startActivity(intent);
		}
	}
