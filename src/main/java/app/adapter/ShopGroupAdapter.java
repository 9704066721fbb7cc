/*
 * Backs an expandable order list where each group is a shop and each child is one basket line of
 * that shop. Group rows show the shop name. Child rows show the product name, SKU, price with a ￥
 * sign, quantity with a × sign and a loaded picture. Under a shop's final line the footer is
 * filled with two figures computed over every line of that shop: a price-times-quantity sum and
 * the largest freight. Both row kinds reuse their views through holders kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;

import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopGroupAdapter extends BaseExpandableListAdapter {
  private List<ShopEntity> shops;
  private Context context;

  public ShopGroupAdapter(Context context, ArrayList<ShopEntity> shops) {
    this.context = context;
    this.shops = shops;
  }

  @Override
  public int getGroupCount() {
    return shops.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // The child count comes from ShopEntity, so getChild and getChildView receive indexes in the
    // range that entity reports.
    return shops.get(groupPosition).getChildrenCount();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return shops.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // The child is the shop's goods entity at the same index.
    return shops.get(groupPosition).getGoodsEntity(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
    ShopViewHolder holder;
    if (view == null) {
      holder = new ShopViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.firm_order_ev_group, null);
      holder.shopNameText = (TextView) view.findViewById(R.id.firm_order_group_name);
      view.setTag(holder);
    } else {
      holder = (ShopViewHolder) view.getTag();
    }
    holder.shopNameText.setText("店铺:" + shops.get(groupPosition).getShopName());
    return view;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

    GoodsViewHolder holder;
    if (view == null) {
      holder = new GoodsViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.firm_order_ev_item, null);
      holder.imageView = (ImageView) view.findViewById(R.id.firm_order_ev_item_img);
      holder.nameText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv1);
      holder.skuText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv2);
      holder.priceText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv3);
      holder.numberText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv4);
      holder.totalText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv5);
      holder.freightText = (TextView) view.findViewById(R.id.firm_order_ev_item_tv6);
      holder.footerLayout = (LinearLayout) view.findViewById(R.id.firm_order_item_footer);
      holder.remarkInput = (EditText)view.findViewById(R.id.firm_order_item_et);
      view.setTag(holder);
    } else {
      holder = (GoodsViewHolder) view.getTag();
    }

    // The basket is read again on each bind, so recycled rows overwrite all four text fields.
    Basket basket = shops.get(groupPosition).getGoodsEntity(childPosition);
    holder.nameText.setText(basket.getProductName());
    holder.skuText.setText(basket.getSkuName());
    holder.priceText.setText("￥" + basket.getPrice());
    holder.numberText.setText("×" + basket.getNumber());

    // A new loader is built on every bind; its callback receives this row's holder and writes the
    // finished bitmap into that holder's image view.
    ImageLoader imageLoader = new ImageLoader(context);
    imageLoader.setDefaultLoadingImage(R.drawable.goods_example);
    imageLoader.display(holder.imageView, basket.getPicture(), new ShopGroupImageCallback(this, holder));

    // The footer appears only under a shop's final item.
    if (isLastChild) {
      holder.footerLayout.setVisibility(View.VISIBLE);
      // Both figures start from zero with two decimal places, and the loop covers all lines of the
      // shop, not only this one.
      BigDecimal total = new BigDecimal("0.00");
      BigDecimal freight = new BigDecimal("0.00");
      for (int j = 0; j < shops.get(groupPosition).getChildrenCount(); j++) {
        Basket shopBasket = shops.get(groupPosition).getGoodsEntity(j);
        // Each line adds its price multiplied by its quantity, with the quantity converted to
        // BigDecimal, through the AppUtils helpers.
        total = AppUtils.add(total, AppUtils.multiply(shopBasket.getPrice(), new BigDecimal(shopBasket.getNumber())));
        // compareTo returns -1 when freight is smaller, so this keeps the maximum. For freights
        // 8.00, 12.00 and 5.00 the value goes 0.00, then 8.00, then 12.00, which is kept.
        if (freight.compareTo(shopBasket.getFreight()) == -1) {
          freight = shopBasket.getFreight();
        }
      }
      holder.freightText.setText("商品合计 ￥" + total.toString() + "元");
      holder.totalText.setText("运费 " + freight.toString() + "元");
    } else {
      // The footer must be hidden here because a recycled view may come from a last child where it
      // was visible.
      holder.footerLayout.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  class ShopViewHolder {
    private TextView shopNameText;
  }

  class GoodsViewHolder {
    ImageView imageView;
    private TextView nameText;
    private TextView skuText;
    private TextView priceText;
    private TextView numberText;
    private TextView totalText;
    private TextView freightText;
    private LinearLayout footerLayout;
    private EditText remarkInput;
  }
}
