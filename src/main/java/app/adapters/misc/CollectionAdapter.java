/*
 * Shows saved items as either products or shops, chosen once by the type given to the constructor.
 * Type 0 uses the product layout with image, name and price; any other value uses the shop layout
 * with logo and name. Items are cast to ProductInfo or Store according to that type, so the list
 * must hold only the matching kind. Images are loaded on each bind through ImageLoader, with a
 * listener that writes into the row's holder.
 */
package app.adapters.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.product.ProductInfo;

import java.util.List;

//收藏
public class CollectionAdapter extends BaseAdapter
{
	private Context context;
	private List<Object> items;
	/**
	 * Fixes both the layout and the binding mode. All rows share one type, so a recycled view
	 * always has the matching layout.
	 */
	private int type;

	public CollectionAdapter(Context context, List<Object> items, int type)
	{
		this.items = items;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class CollectionHolder
	{
		/**
		 * priceView is found only in the product layout and stays null for shop rows.
		 */
		private TextView label, priceView;
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CollectionHolder holder;

		if (convertView == null)
		{
			holder = new CollectionHolder();
			if (type == 0)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.mycollection_goods_item_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.mycollection_goods_img);
				holder.label = (TextView) convertView.findViewById(R.id.mycollection_goods_describtion);
				holder.priceView = (TextView) convertView.findViewById(R.id.mycollection_goods_newprice);
			}
			else
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.mycollection_shop_item_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.mycollection_shop_logo);
				holder.label = (TextView) convertView.findViewById(R.id.mycollection_shop_name);
			}

			convertView.setTag(holder);
		}
		else
		{
			holder = (CollectionHolder) convertView.getTag();
		}

		switch (type)
		{
		case 0:
		{
			ProductInfo pInfo = (ProductInfo) items.get(position);

			ImageLoader loader = new ImageLoader(context);
			// The image view is tagged with the url it shows now, so a late image for the row's earlier
			// item is dropped; without a product image the row shows the placeholder.
			if (pInfo.getProductImg() != null)
			{
				holder.image.setTag(pInfo.getProductImg().getImgUrl());
				loader.setDefaultLoadingImage(R.drawable.goods_example);
				loader.display(holder.image, pInfo.getProductImg().getImgUrl(), new CollectionGoodsIconListener(this, holder));
			}
			else
			{
				holder.image.setTag(null);
				holder.image.setImageResource(R.drawable.goods_example);
			}

			holder.label.setText(pInfo.getProductName());
			// The price is prefixed with the yuan sign and joined as text.
			holder.priceView.setText("￥" + pInfo.getPrice());

		}
			break;

		case 1:
		{
			Store store = (Store) items.get(position);

			ImageLoader loader = new ImageLoader(context);
			// Tagging the logo view with the url lets CollectionShopIconListener drop a logo that
			// arrives after the row has been reused for another store.
			holder.image.setTag(store.getHeadImg());
			loader.display(holder.image, store.getHeadImg(), new CollectionShopIconListener(this, holder));

			holder.label.setText(store.getShopName());
		}
			break;
		}

		return convertView;
	}
}
