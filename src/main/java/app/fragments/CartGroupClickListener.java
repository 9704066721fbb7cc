/*
 * Consumes every group click in the cart's expandable list by returning true, so tapping a shop
 * header never collapses or expands its goods.
 */
package app.fragments;

import android.view.View;
import android.widget.ExpandableListView;

class CartGroupClickListener implements
        ExpandableListView.OnGroupClickListener {


    final ShopCartFragment outerFragment;

    CartGroupClickListener(ShopCartFragment outer){
        outerFragment=outer;

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }

}
