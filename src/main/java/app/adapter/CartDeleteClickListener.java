/*
 * Click handler for an item's delete button in the cart list. If the item is checked, it first
 * takes price × number off its shop's selected total. It then hands the removal itself to the
 * adapter's listener, by group and child position.
 */
package app.adapter;

import android.view.View;

import com.az60.landalia.entities.Basket;

import java.math.BigDecimal;

import app.net.AppUtils;

/**
 * 子项删除事件
 * 
 */
class CartDeleteClickListener implements View.OnClickListener {

    private int position, childPosition;
    final ShopCartAdapter adapter;
    CartDeleteClickListener(ShopCartAdapter adapter, int position, int childPosition) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        Basket basket = adapter.shops.get(position).getGoodsEntity(childPosition);
        // For example, an item at price 12.50 with number 3 lowers a selected total of 40.00 by
        // 37.50, to 2.50.
        if (basket.isChecked()) {
            // 当删除的子项是已经被选中的刷新价格
            BigDecimal totalPrice = AppUtils.subtract(adapter.shops.get(position).getSelectGoodsPrice(),(AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber()))));
            adapter.shops.get(position).setSelectGoodsPrice(
                    totalPrice);
        }
        adapter.listener.onGoodsRemoved(position, childPosition);
    }

}
