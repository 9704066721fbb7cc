/*
 * Opens ShopMainActivity for a tapped row of CollectionFragment, sending the shopId of the Store
 * at that position in the fragment's stores list, which backs the adapter in the same order.
 */
package app.ralnobex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.az60.landalia.entities.Store;
import com.az60.landalia.shop.ShopMainActivity;

class StoreClickListener implements AdapterView.OnItemClickListener {
	final CollectionFragment fragment;

	StoreClickListener(CollectionFragment collectionFragment) {
		this.fragment = collectionFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),ShopMainActivity.class);
		intent.putExtra("shopId", ((Store)fragment.stores.get(position)).getShopId());
		fragment.startActivity(intent);
	}
}
