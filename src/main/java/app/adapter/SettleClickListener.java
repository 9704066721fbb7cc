/*
 * Click handler for a shop's settle button in the group footer. It gathers that shop's checked
 * items into a new ShopEntity carrying the shop name and id. It then starts FirmOrderActivity with
 * a one-element list of it under "buyshop" and with "from" set to "car". If nothing is checked, it
 * shows a toast instead.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.landalia.activities.FirmOrderActivity;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;

import java.util.ArrayList;

/**
 * 子项结算监听事件
 * 
 */
class SettleClickListener implements View.OnClickListener {
    private int position;
    final  ShopCartAdapter adapter;
    SettleClickListener(ShopCartAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int childCount = adapter.shops.get(position).getChildrenCount();
        Basket basket = null;
        ArrayList<Basket> goods = new ArrayList<Basket>();
        // Scans every item of the one shop at this group position, so checked items in other shops
        // are never included in the order.
        for (int i = 0; i < childCount; i++) {
            basket = adapter.shops.get(position).getGoodsEntity(i);
            if (basket.isChecked()) {
                goods.add(basket);
            }
        }
        // The new ShopEntity holds only the checked items, not the shop's whole goods list.
        if (goods.size() > 0) {
            ShopEntity shopEntity = new ShopEntity(adapter.shops.get(position)
                    .getShopName(), adapter.shops.get(position).getShopId(), goods);
            ArrayList<ShopEntity> shopEntities = new ArrayList<ShopEntity>();
            shopEntities.add(shopEntity);
            Intent intent = new Intent(adapter.context, FirmOrderActivity.class);
            intent.putParcelableArrayListExtra("buyshop", shopEntities);
            intent.putExtra("from", "car");
            adapter.context.startActivity(intent);
        } else {
            Toast.makeText(adapter.context, "您还没有选中商品，不能结算哦", Toast.LENGTH_SHORT).show();
        }
    }

}
