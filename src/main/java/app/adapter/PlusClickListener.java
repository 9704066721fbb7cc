/*
 * Click handler for an item's plus button in edit mode. It refuses to go past the Basket's stock
 * and shows a toast instead. Otherwise it raises the adapter's quantity by one and copies it into
 * the number text and the Basket. If the item is checked, it adds one unit price to the shop's
 * selected total, then refreshes the list.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.az60.landalia.entities.Basket;

import java.math.BigDecimal;

import app.net.AppUtils;

/**
 * 增加商品数量
 * 
 */
class PlusClickListener implements View.OnClickListener {

    private int position, childPosition;
    private ShopCartAdapter.ChildViewHolder holder;
    final ShopCartAdapter adapter;
    PlusClickListener(ShopCartAdapter adapter,int position,
            int childPosition, ShopCartAdapter.ChildViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.childPosition = childPosition;
        this.holder = holder;
       
    }

    @Override
    public void onClick(View v) {
        // 首先判断是否到最大库存
        Basket basket = adapter.shops.get(position).getGoodsEntity(childPosition);

        // The cap compares the adapter's quantity, not the Basket's number, with the stock. With
        // stock 5 and quantity 5, the click only shows the toast and nothing is redrawn.
        if (adapter.quantities.get(position)[childPosition] >= basket.getStock()) {
            Toast.makeText(adapter.context, "已达到最大库存，不能再多了", Toast.LENGTH_SHORT).show();
        } else {
            adapter.quantities.get(position)[childPosition] = adapter.quantities
                    .get(position)[childPosition] + 1;
            holder.num.setText(adapter.quantities.get(position)[childPosition] + "");
            adapter.shops.get(position).getGoodsEntity(childPosition)
                    .setNumber(
                            adapter.quantities.get(position)[childPosition]);
            if (adapter.shops.get(position).getGoodsEntity(childPosition)
                    .isChecked() && basket.isChecked()) {
                // 当改变选中商品数量时刷新最终价格
                BigDecimal totalPrice = AppUtils.add(
                        adapter.shops.get(position).getSelectGoodsPrice(),
                        basket.getPrice());
                adapter.shops.get(position).setSelectGoodsPrice(
                        totalPrice);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
