/*
 * Opens OrderDetailsActivity for the order that owns a tapped child row, passing it as a
 * Parcelable under "order", with request code 1 so that the result comes back to the fragment.
 */
package app.ralnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.landalia.activities.OrderDetailsActivity;

class OrderChildClickListener implements ExpandableListView.OnChildClickListener {
    final OrderListFragment fragment;

    OrderChildClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Only groupPosition is used, so any child of a group opens the same order.
        bundle.putParcelable("order", fragment.orders.get(groupPosition));
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
        // Returning true marks the click as handled.
        return true;
    }
}
