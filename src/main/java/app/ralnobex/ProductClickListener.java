/*
 * Opens DetailsActivity for a tapped row of CollectionFragment, sending the productId of the
 * ProductInfo at that position in the fragment's products list, whose order matches the adapter's
 * rows.
 */
package app.ralnobex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.DetailsActivity;
import com.az60.landalia.entities.product.ProductInfo;

class ProductClickListener implements AdapterView.OnItemClickListener {
	final CollectionFragment fragment;

	ProductClickListener(CollectionFragment collectionFragment) {
		this.fragment = collectionFragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),DetailsActivity.class);
		intent.putExtra("productId", ((ProductInfo)fragment.products.get(position)).getProductId());
		fragment.startActivity(intent);
	}
}
