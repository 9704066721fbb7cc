/*
 * Expandable list adapter for the shopping cart, where each group is a shop and each child is one
 * of its Basket items. Check flags, edit flags and each shop's selected total live on the
 * ShopEntity and Basket objects themselves. The click listeners, both inner and package-level,
 * change those objects in place and then call notifyDataSetChanged. A parallel list of int arrays
 * mirrors every item's number for the plus and minus buttons and has to keep the same shape as the
 * shop list. Item removal goes out to the host through CartListener, and refreshQuantities
 * rebuilds the arrays when the lists change.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.shop.ShopMainActivity;

import app.net.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车产品适配器
 * 
 */
public class ShopCartAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, create image loaders, show toasts and start activities; the
     * package-level listeners read it directly.
     */
    Context context;
    /**
     * Stored as passed, with no copy, so the caller's list and these listeners see the same
     * ShopEntity objects. Group positions index into it.
     */
    List<ShopEntity> shops;
    /**
     * Package-visible so CartDeleteClickListener can forward removals to it.
     */
    CartListener listener;

    // 商品数量的集合
    List<int[]> quantities;

    @Override
    public int getGroupCount() {
        return shops.size();
    }
    
    /**
     * Builds quantities as one int array per shop, sized to that shop's item count and filled from
     * each Basket's number. As a result, quantities.get(g)[c] starts equal to the number of
     * shops.get(g).getGoodsEntity(c).
     */
    public ShopCartAdapter(Context context, List<ShopEntity> shops,
            CartListener listener) {
        super();
        this.context = context;
        this.shops = shops;
        this.listener = listener;
        quantities = new ArrayList<int[]>();
        for (int i = 0; i < this.shops.size(); i++) {
            int[] quantity = new int[shops.get(i).getChildrenCount()];
            for (int j = 0; j < shops.get(i).getChildrenCount(); j++) {
                quantity[j] = shops.get(i).getGoodsEntity(j).getNumber();
            }
            quantities.add(quantity);
        }
    }

    /**
     * Callbacks to the host. The adapter itself only calls onGoodsRemoved (through
     * CartDeleteClickListener). Removing the item is left to the listener.
     */
    public interface CartListener {
        public void onItemChanged(boolean click, int groupPosition,
                int childPosition, int number);

        public void onGoodsRemoved(int groupPosition, int childPosition);

        public void onShopCheckedChanged(boolean isChecked, int groupPosition);

        public void onAllCheckedChanged(boolean isChecked);
    }

    /**
     * 重新读取各商品数量并刷新列表
     */
    public void refreshQuantities() {
        // Rebuilds every array from each Basket's current number. After items are removed or
        // added, this keeps the indexes used by the plus, minus and child views in line with the
        // shop lists; otherwise they could read stale or out-of-range slots.
        quantities.clear();
        for (int i = 0; i < shops.size(); i++) {
            int[] quantity = new int[shops.get(i).getChildrenCount()];
            for (int j = 0; j < shops.get(i).getChildrenCount(); j++) {
                quantity[j] = shops.get(i).getGoodsEntity(j).getNumber();
            }
            quantities.add(quantity);
        }
        // Redraws every visible row from the rebuilt arrays.
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shops.get(groupPosition).getGoodsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shops.get(groupPosition).getShopName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shops.get(groupPosition).getGoodsList().get(childPosition)
                .getNumber();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so an item's id changes when an earlier item is removed.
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

    /**
     * Reuses the holder stored in the row's tag when the list hands back a recycled view. Every
     * text, check state and listener is rebound on each call, because a recycled row may have
     * shown another shop.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopcar_exp_father_layout, parent, false);
            groupViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.shopcar_shop_select_cb);
            groupViewHolder.name = (TextView) convertView
                    .findViewById(R.id.shopcar_shop_name);
            groupViewHolder.editText = (TextView) convertView
                    .findViewById(R.id.shopcar_item_edits);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.name.setText(shops.get(groupPosition).getShopName());
        // One GroupClickListener class serves the name, the checkbox and the edit label; its
        // onClick tells them apart by view id.
        groupViewHolder.name.setOnClickListener(new GroupClickListener(
                groupPosition));
        // The checkbox only reflects the shop flag; clicks go through GroupClickListener, which
        // updates the flags and the total together.
        groupViewHolder.checkBox
                .setChecked(shops.get(groupPosition).isChecked());
        groupViewHolder.checkBox.setOnClickListener(new GroupClickListener(
                groupPosition));
        groupViewHolder.editText.setOnClickListener(new GroupClickListener(
                groupPosition));
        if (!shops.get(groupPosition).isEditable()) {
            groupViewHolder.editText.setText("编辑");
        } else {
            groupViewHolder.editText.setText("完成");
        }
        return convertView;
    }

    /**
     * Binds one Basket into a child row in one of two layouts. Edit mode shows plus, minus and
     * delete controls driven by the quantities array, while normal mode shows name, SKU, price and
     * the stored number. The last child of each shop also carries the footer with the shop's
     * selected total and the settle button.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopcar_exp_child_layout, parent, false);
            childViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.shopcar_item_cb);
            childViewHolder.image = (ImageView) convertView
                    .findViewById(R.id.shopcar_goods_img);
            childViewHolder.description = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_describtion);
            childViewHolder.attrs = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_attrs);
            childViewHolder.newPrice = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_newprice);
            childViewHolder.oldPrice = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_oldprice);
            childViewHolder.buyNum = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_buynum);
            childViewHolder.footer = (LinearLayout) convertView
                    .findViewById(R.id.shopcar_goods_item_footer);
            childViewHolder.buyText = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_item_footer_buy);
            childViewHolder.total = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_item_footer_total);
            childViewHolder.defaultLayout = (LinearLayout) convertView
                    .findViewById(R.id.shopcar_item_middle_defualt);
            childViewHolder.editLayout = (RelativeLayout) convertView
                    .findViewById(R.id.shopcar_item_middle_edit);
            childViewHolder.plusButton = (ImageView) convertView
                    .findViewById(R.id.shopcar_goods_item_plus);
            childViewHolder.subButton = (ImageView) convertView
                    .findViewById(R.id.shopcar_goods_item_sub);
            childViewHolder.num = (TextView) convertView
                    .findViewById(R.id.shopcar_goods_item_num);
            childViewHolder.rightDefaultLayout = (RelativeLayout) convertView
                    .findViewById(R.id.shopcar_item_right_default);
            childViewHolder.deleteText = (TextView) convertView
                    .findViewById(R.id.shopcar_item_goods_del);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        Basket basket = shops.get(groupPosition).getGoodsEntity(childPosition);
        // Clicks go through toggleGoodsChecked rather than an on-change listener, so the price
        // update runs only on a real user click and not when setChecked rebinds a recycled row.
        childViewHolder.checkBox.setChecked(basket.isChecked());
        childViewHolder.checkBox.setOnClickListener(new ChildCheckListener(
                groupPosition, childPosition));
        if (basket.isEditable()) {
            childViewHolder.defaultLayout.setVisibility(View.GONE);
            childViewHolder.editLayout.setVisibility(View.VISIBLE);
            childViewHolder.rightDefaultLayout.setVisibility(View.GONE);
            childViewHolder.deleteText.setVisibility(View.VISIBLE);
            // Edit mode creates a new loader on each bind, and its callback sets the bitmap on
            // this holder's image view.
            imageloader.ImageLoader imageLoader=new imageloader.ImageLoader(context);
            imageLoader.display(childViewHolder.image, basket.getPicture(),new ImageLoadListener(this, childViewHolder));
            // Shows the adapter's quantity, which the plus and minus listeners change and write
            // back to the Basket.
            childViewHolder.num.setText(quantities.get(groupPosition)[childPosition]
                    + "");
            // Fresh listeners are made on each bind and capture this row's positions and holder,
            // so a recycled view never keeps listeners that point at an old item.
            childViewHolder.plusButton.setOnClickListener(new PlusClickListener(this,groupPosition, childPosition, childViewHolder));
            childViewHolder.subButton
                    .setOnClickListener(new MinusClickListener(this,groupPosition, childPosition, childViewHolder));
            childViewHolder.deleteText.setOnClickListener(new CartDeleteClickListener(this,
                    groupPosition, childPosition));
        } else {
            // Normal mode sets a default loading image before display and passes no callback.
            imageloader.ImageLoader imageLoader=new imageloader.ImageLoader(context);
            imageLoader.setDefaultLoadingImage(R.drawable.goods_example);
            imageLoader.display(childViewHolder.image, basket.getPicture());
            childViewHolder.defaultLayout.setVisibility(View.VISIBLE);
            childViewHolder.editLayout.setVisibility(View.GONE);
            childViewHolder.rightDefaultLayout.setVisibility(View.VISIBLE);
            childViewHolder.deleteText.setVisibility(View.GONE);
            childViewHolder.description.setText(basket.getProductName());
            childViewHolder.attrs.setText(basket.getSkuName());
            childViewHolder.newPrice.setText("￥" + basket.getPrice());
            childViewHolder.oldPrice.setText("￥" + basket.getPrice());
            childViewHolder.oldPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            // Clamps the stored number to the stock while drawing; a checked item's surplus comes
            // off the shop's selected total, and the edit-mode quantity follows.
            if (basket.getNumber() > basket.getStock()) {
                // For example, with number 7, stock 5, price 2.00 and the item checked, the total
                // drops by 2 × 2.00 = 4.00, and both the number and the quantity slot become 5.
                if (basket.isChecked()) {
                    shops.get(groupPosition).setSelectGoodsPrice(AppUtils.subtract(shops.get(groupPosition).getSelectGoodsPrice(), (AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber() - basket.getStock())))));
                }
                basket.setNumber(basket.getStock());
                quantities.get(groupPosition)[childPosition] = basket.getStock();
            }
            // Reads the number after the clamp, so the shown count never exceeds stock.
            childViewHolder.buyNum.setText("×" + basket.getNumber());
        }

        // Only the last child of a group draws the footer, so the total and settle button appear
        // once per shop. The else branch has to hide the footer again because recycled rows may
        // still show it.
        if (isLastChild) {
            childViewHolder.footer.setVisibility(View.VISIBLE);
            childViewHolder.total.setText("合计:￥"
                    + shops.get(groupPosition).getSelectGoodsPrice().toString());
            // The settle listener gets the group position and rebuilds its order from the shop's
            // current flags when clicked.
            childViewHolder.buyText.setOnClickListener(new SettleClickListener(this,groupPosition));
        } else {
            childViewHolder.footer.setVisibility(View.GONE);
        }
        return convertView;
    }
  
    /**
     * 勾选子项
     */
    private void toggleGoodsChecked(int groupPosition, int childPosition) {
            
        // The flag is flipped first, so the branch below sees the new state: checking adds price ×
        // number to the shop total, and unchecking subtracts it. An item at 3.00 × 2 moves the
        // total by 6.00 either way.
        shops.get(groupPosition).getGoodsEntity(childPosition).toggleChecked();
        int groupCount = shops.get(groupPosition).getChildrenCount();
        Basket basket = shops.get(groupPosition).getGoodsEntity(childPosition);
        if (basket.isChecked()) {
            // 子项被选中，计算价格
            BigDecimal totalPrice = AppUtils.add(shops.get(groupPosition).getSelectGoodsPrice(), (AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber()))));
            shops.get(groupPosition).setSelectGoodsPrice(totalPrice);
        } else {
            // 子项被取消,计算价格
            BigDecimal totalPrice = AppUtils.subtract(shops.get(groupPosition).getSelectGoodsPrice(), (AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber()))));
            shops.get(groupPosition).setSelectGoodsPrice(totalPrice);
        }

        // The shop checkbox then follows its items. It is checked only when every item is, so
        // unchecking any one clears it, and a shop with no items counts as checked.
        boolean allChildChecked = true;
        for (int i = 0; i < groupCount; i++) {
            if (!shops.get(groupPosition).getGoodsEntity(i).isChecked()) {
                allChildChecked = false;
            }
        }
        shops.get(groupPosition).setChecked(allChildChecked);
        // Redrawing updates the shop checkbox and the footer total, which are bound only in
        // getGroupView and in the last child's getChildView.
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles the three clickable parts of a group row, told apart by view id. The position is the
     * group index captured when the row was bound.
     */
    class GroupClickListener implements View.OnClickListener {

        private int position;
        
        

        public GroupClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int count;
            switch (v.getId()) {
            case R.id.shopcar_shop_select_cb:
                // 表示是分组
                shops.get(position).toggleChecked();
                // The shop flag is toggled before this, so groupChecked holds the new state and
                // every item is forced to match it.
                count = shops.get(position).getGoodsList().size();
                boolean groupChecked = shops.get(position).isChecked();
                // The total is recomputed from scratch rather than adjusted: checking sums price ×
                // number over all items, and unchecking leaves it at 0.0. Items at 2.00 × 3 and
                // 5.00 × 1 give 11.00.
                BigDecimal totalPrices = new BigDecimal("0.0");
                if (shops.get(position).isChecked()) {
                    for (int j = 0; j < count; j++) {
                        Basket basket = shops.get(position).getGoodsEntity(j);
                        totalPrices = AppUtils.add(totalPrices, (AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber()))));
                        shops.get(position).getGoodsEntity(j)
                                .setChecked(groupChecked);
                    }
                    shops.get(position).setSelectGoodsPrice(totalPrices);
                } else {
                    for (int j = 0; j < count; j++) {
                        shops.get(position).getGoodsEntity(j).setChecked(groupChecked);
                    }
                    shops.get(position).setSelectGoodsPrice(totalPrices);
                }
                notifyDataSetChanged();
                break;
            case R.id.shopcar_shop_name:
                // 点击商家店铺
                if("0000000000".equals(shops.get(position).getShopId())){
                    // Shown only when the shop id equals the fixed id string above; any other id
                    // opens ShopMainActivity with the id under "shopId".
                    Toast.makeText(context, "示例商城自营不是个店铺哦", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(context,ShopMainActivity.class);
                    intent.putExtra("shopId", shops.get(position).getShopId());
                    context.startActivity(intent);
                }
                
                break;
            case R.id.shopcar_item_edits:
                // 商家编辑事件
                shops.get(position).toggleEditable();
                // Edit mode is set on the shop and then copied onto each item, because
                // getChildView reads the Basket's flag, not the shop's.
                count = shops.get(position).getGoodsList().size();
                for (int j = 0; j < count; j++) {
                    shops.get(position).getGoodsEntity(j)
                            .setEditable(shops.get(position).isEditable());
                }
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Sets the check flags of every shop and item, and each shop's selected total as the group
     * checkbox does: the sum of price × number when checked, 0.0 when not.
     */
    public void setAllChecked(Boolean isChecked) {
        // isChecked must not be null, since the if test below unboxes it. Shops with no items end
        // with a total of 0.0, and no CartListener method is called.
        for (int i = 0; i < shops.size(); i++) {
            shops.get(i).setChecked(isChecked);
            BigDecimal totalPrices = new BigDecimal("0.0");
            for (int j = 0; j < shops.get(i).getChildrenCount(); j++) {
                shops.get(i).getGoodsEntity(j).setChecked(isChecked);
                if (isChecked) {
                    Basket basket = shops.get(i).getGoodsEntity(j);
                    totalPrices = AppUtils.add(totalPrices, (AppUtils.multiply(basket.getPrice(), new BigDecimal(basket.getNumber()))));
                }
            }
            // Set after the inner loop, so each shop's total replaces the old one instead of
            // adding to it.
            shops.get(i).setSelectGoodsPrice(totalPrices);
        }
        notifyDataSetChanged();
    }

    /**
     * Bound only to the item checkbox; the switch ignores any other view id.
     */
    class ChildCheckListener implements View.OnClickListener {
        private int position;
        private int childPosition;

        public ChildCheckListener(int position, int childPosition) {
            super();
            this.position = position;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.shopcar_item_cb:
                // 子项选中监听
                toggleGoodsChecked(position, childPosition);
                break;
            }
        }

    }
    
    /**
     * Views looked up once at inflation and kept in the row's tag, so rebinding skips
     * findViewById.
     */
    class GroupViewHolder {
        private CheckBox checkBox;
        private TextView name;
        private TextView editText;
    }

    /**
     * image and num are package-visible because ImageLoadListener and the plus and minus listeners
     * write to them directly; the other fields are touched only by this adapter.
     */
    class ChildViewHolder {
        private LinearLayout defaultLayout;
        private RelativeLayout editLayout;
        private CheckBox checkBox;
        ImageView image;
        TextView num;
        private ImageView plusButton;
        private ImageView subButton;
        private TextView description;
        private TextView attrs;
        private TextView newPrice;
        private TextView oldPrice;
        private TextView buyNum;
        private TextView buyText;
        private TextView deleteText;
        private LinearLayout footer;
        private TextView total;
        private RelativeLayout rightDefaultLayout;
    }

}
