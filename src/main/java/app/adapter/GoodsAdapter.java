/*
 * List adapter showing one row per ProductInfo: image, HTML-rendered name, shop name and prices.
 * getView reuses each row's views through a GoodsViewHolder kept in the view tag. It then asks a
 * new ImageLoader for the first comma-separated thumbnail url, passing a GoodsSplitImageCallback
 * or GoodsImageCallback that writes back into the same holder. Positions double as item ids, and
 * getItem returns the list entry itself.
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
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;

import imageloader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductInfo> goods;

	public GoodsAdapter(Context context, ArrayList<ProductInfo> goods) {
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

		GoodsViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the holder in its tag, so both branches must store and read the same holder type.
		if (convertView == null) {
			holder = new GoodsViewHolder();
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
			holder.shopName = (TextView) convertView
					.findViewById(R.id.goods_show_shop_name);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		ProductInfo item = goods.get(position);
		// A null entry leaves the recycled row showing whatever it held before.
		if (item != null) {
			ImageLoader imageLoader = new ImageLoader(context);
			imageLoader.setDefaultLoadingImage(R.drawable.goods_example);
			String path = null;
			// The image view is tagged with the url it waits for; a late image for the item this
			// recycled row showed before is ignored by the callbacks.
			holder.image.setTag(null);
			if (item.getProductImg() != null) {
				// For a comma list only the first url is loaded, e.g. "a.jpg,b.jpg" loads "a.jpg",
				// and that same string is the tag the callback compares against.
				if (item.getProductImg().getMinUrl() != null
						&& item.getProductImg().getMinUrl().contains(",")) {
					path = item.getProductImg().getMinUrl().split(",")[0];
					holder.image.setTag(path);
					imageLoader.display(holder.image, path,
							new GoodsSplitImageCallback(this, holder));
				} else {
					holder.image.setTag(item.getProductImg().getMinUrl());
					imageLoader.display(holder.image, item.getProductImg()
							.getMinUrl(), new GoodsImageCallback(this, holder));
				}
			} else {
				// With no image object, the default drawable replaces any picture left over from
				// the row's previous item.
				holder.image.setImageResource(R.drawable.goods_example);
			}

			holder.description.setText(Html.fromHtml(item.getProductName()));
			// The SKU price fills the newPrice view and the item price fills the struck-through
			// oldPrice view, which shows only when the two differ; compareTo ignores scale, so 9.9
			// and 9.90 count as equal and the second price is hidden.
			BigDecimal oldPrice = item.getProductSku().getSkuPrice();
			BigDecimal newPrice = item.getPrice();
			holder.newPrice.setText("￥" + oldPrice);
			holder.shopName.setText(item.getShopName());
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

	class GoodsViewHolder {
		ImageView image; // 产品图
		private TextView description; // 产品描述
		private TextView oldPrice, newPrice; // 原价，新价
		private TextView shopName; // 店铺名
	}

}
