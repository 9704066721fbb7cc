/*
 * Opens ShopMainActivity with the shopId of the order whose group header was tapped.
 */
package app.ralnobex;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.az60.landalia.shop.ShopMainActivity;

class ShopGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final OrderListFragment fragment;

    ShopGroupClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        Intent intent = new Intent(fragment.getActivity(), ShopMainActivity.class);
        intent.putExtra("shopId", fragment.orders.get(groupPosition).getShopId());
        fragment.startActivity(intent);
        // Returning true consumes the click, so tapping a group header opens the shop instead of
        // collapsing or expanding the group.
        return true;
    }
}
