/*
 * Opens DetailsActivity for a tapped product in the search result grid, passing along that
 * product's id.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.DetailsActivity;

class ShopSearchResultClickListener implements
        AdapterView.OnItemClickListener {

    final ShopSearchResultFragment fragment;

    ShopSearchResultClickListener(ShopSearchResultFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);

        // The tapped position indexes the fragment's productList directly, the same list its
        // GoodsAdapter shows.
        intent.putExtra("productId", fragment.productList.get(position).getProductId());
        fragment.startActivity(intent);
    }

}
