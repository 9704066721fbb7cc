/*
 * Binds the same goods_show_layout as GoodsAdapter, but hides the shop bar and sets no shop name.
 * Each getView call reuses a row and its GoodsHiddenShopViewHolder through the view tag and tags
 * the image view with the url it requests. It then hands a GoodsHiddenSplitImageCallback or
 * GoodsHiddenImageCallback to a new ImageLoader; those callbacks set the bitmap only while the tag
 * still matches. Prices come from the item's SKU and from the item itself.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;

import imageloader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商品Adapter (隐藏店铺信息栏)
 */
public class GoodsHiddenShopAdapter extends BaseAdapter {
    private Context context;

    /**
     * Positions index straight into this list, so it must not shrink below the count last
     * reported, or get throws IndexOutOfBoundsException.
     */
    private ArrayList<ProductInfo> goods;

    public GoodsHiddenShopAdapter(Context context, ArrayList<ProductInfo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsHiddenShopViewHolder holder;
        // A new row finds its views once and stores them in the tag; a recycled row reads them
        // back, so shopLayout is always there to hide.
        if (convertView == null) {
            holder = new GoodsHiddenShopViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.goods_show_layout, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.goods_show_img);
            holder.description = (TextView) convertView
                    .findViewById(R.id.goods_show_dec);
            holder.newPrice = (TextView) convertView
                    .findViewById(R.id.goods_newprice);
            holder.oldPrice = (TextView) convertView
                    .findViewById(R.id.goods_oldprice);
            holder.shopLayout = (LinearLayout) convertView
                    .findViewById(R.id.goods_show_shop_ll);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHiddenShopViewHolder) convertView.getTag();
        }
        ProductInfo item = goods.get(position);
        if (item != null) {
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.setDefaultLoadingImage(R.drawable.goods_example);
            String path = null;
            // The image view is tagged with the url it waits for; a late image for the item this
            // recycled row showed before is ignored by the callbacks.
            holder.image.setTag(null);
            if (item.getProductImg() != null) {
                if (item.getProductImg().getMinUrl() != null
                        && item.getProductImg().getMinUrl().contains(",")) {
                    // Only the first url of a comma list is loaded, e.g. "a.jpg,b.jpg" loads
                    // "a.jpg", and the tag holds that same string so the callback's equals check
                    // matches.
                    path = item.getProductImg().getMinUrl().split(",")[0];
                    holder.image.setTag(path);
                    imageLoader.display(holder.image, path,
                    		new GoodsHiddenSplitImageCallback(this, holder));
                } else {
                    // A single url, or null, is used as given; a null tag can match no loaded url.
                    holder.image.setTag(item.getProductImg().getMinUrl());
                    imageLoader.display(holder.image, item.getProductImg()
                            .getMinUrl(), new GoodsHiddenImageCallback(this, holder));
                }
            } else {
                // With no image object, the default drawable replaces any picture left over from
                // the row's previous item.
                holder.image.setImageResource(R.drawable.goods_example);
            }
            // The shop bar is hidden on every bind, so recycled rows stay hidden as well.
            holder.shopLayout.setVisibility(View.GONE);
            holder.description.setText(Html.fromHtml(item.getProductName()));
            // The SKU price fills the newPrice view and the item price fills the struck-through
            // oldPrice view, shown only when they differ; compareTo ignores scale, so 9.9 and 9.90
            // count as equal.
            BigDecimal oldPrice = item.getProductSku().getSkuPrice();
            BigDecimal newPrice = item.getPrice();
            holder.newPrice.setText("￥" + oldPrice);
            if (oldPrice.compareTo(newPrice) != 0) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.setText("￥" + newPrice);
                holder.oldPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views in the row's tag; image is package-visible so the image
     * callbacks can compare its tag.
     */
    class GoodsHiddenShopViewHolder {
        private LinearLayout shopLayout;
        ImageView image; // 产品图
        private TextView description; // 产品描述
        private TextView oldPrice, newPrice; // 原价，新价
    }

}
