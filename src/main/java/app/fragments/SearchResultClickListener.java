/*
 * Opens the product details screen for a tapped search result, passing the productId of the
 * product at the same position in the fragment's productList, which the grid's adapter is built
 * on.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalia.activities.DetailsActivity;

/** 对搜索商品的点击事件 */
class SearchResultClickListener implements OnItemClickListener {
	final SearchResultFragment fragment;

	SearchResultClickListener(SearchResultFragment searchResultFragment) {
		fragment = searchResultFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				DetailsActivity.class);
		intent.putExtra("productId", fragment.productList.get(position).getProductId());
		fragment.startActivity(intent);
	}
}
