/*
 * Opens the shop screen for a tapped store in the home page's store grid, looking the store up by
 * position in the fragment's storeList and passing its shopId. A null or empty shopId makes the
 * tap do nothing.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.az60.landalia.entities.Store;
import com.az60.landalia.shop.ShopMainActivity;

class ShopItemClickListener implements OnItemClickListener {
	final HomeFragment fragment;

	ShopItemClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String shopId = fragment.storeList.get(position).getShopId();
		if (shopId != null && !"".equals(shopId)) {
			Intent intent = new Intent(fragment.getActivity(), ShopMainActivity.class);
			intent.putExtra("shopId", shopId);
			fragment.startActivity(intent);
		}
	}
}
