/*
 * Click handler for an item's minus button in edit mode. It lowers the adapter's quantity for that
 * item by one and copies the new value into the holder's number text and the Basket. When the item
 * is checked, it takes one unit price off the shop's selected total, then refreshes the list.
 */
package app.adapter;

import android.view.View;

import com.az60.landalia.entities.Basket;

import java.math.BigDecimal;

import app.net.AppUtils;

/**
 * 点额增减商品数量 实现减法
 * 
 */
class MinusClickListener implements View.OnClickListener {

    private int position, childPosition;
    private ShopCartAdapter.ChildViewHolder holder;
    final ShopCartAdapter adapter;

    MinusClickListener(ShopCartAdapter adapter,int position, int childPosition,
            ShopCartAdapter.ChildViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.childPosition = childPosition;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A quantity never drops below 1 here; at 1 the click only redraws the list.
        if (adapter.quantities.get(position)[childPosition] > 1) {
            adapter.quantities.get(position)[childPosition] = adapter.quantities
                    .get(position)[childPosition] -1;
            holder.num.setText(adapter.quantities.get(position)[childPosition] + "");
            adapter.shops.get(position).getGoodsEntity(childPosition)
                    .setNumber(adapter.quantities.get(position)[childPosition]);
            Basket basket = adapter.shops.get(position).getGoodsEntity(childPosition);
            // Only one unit is removed, so the total drops by exactly the price: going from 3 to 2
            // at 4.00 lowers it by 4.00.
            if (adapter.shops.get(position).getGoodsEntity(childPosition)
                    .isChecked()) {
                // 当改变选中商品数量时刷新最终价格
                BigDecimal totalPrice = AppUtils.subtract(
                        adapter.shops.get(position).getSelectGoodsPrice(),
                        basket.getPrice());
                adapter.shops.get(position)
                        .setSelectGoodsPrice(totalPrice);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
