/*
 * List adapter for store search results: each row shows the store's head image, its name with its
 * shop number, and its description. Rows reuse their views through a StoreViewHolder in the view
 * tag. Each bind starts a new ImageLoader whose StoreSearchResultImageCallback writes into that
 * holder's logo.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.Store;

import imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 我的圈子列表页
 */
public class StoreSearchResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Store> stores;

	public StoreSearchResultAdapter(Context context, ArrayList<Store> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder;
		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mygroup_item_layout, null);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.mygroup_item_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.mygroup_item_name);
			holder.joinCountView = (TextView) convertView
					.findViewById(R.id.mygroup_item_joinnum);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}
		Store store = stores.get(position);
		ImageLoader imageLoader = new ImageLoader(context);
		imageLoader.display(holder.logo, store.getHeadImg(), new StoreSearchResultImageCallback(this, holder));
		// Html.fromHtml renders the font tag, so only the shop number takes the #F53937 colour;
		// e.g. shop "Tea" with number 88 reads "Tea (靓号:88)".
		String name = store.getShopName() + " (靓号:"
				+ "<font color='#F53937'>" + store.getShopNumber()
				+ "</font>" + ")";
		holder.nameView.setText(Html.fromHtml(name));
		// The view named for a join count is given the shop description.
		holder.joinCountView.setText(store.getShopDesc());

		return convertView;
	}

	/**
	 * Holds one row's views; logo is package-visible so the image callback can set it.
	 */
	class StoreViewHolder {
		ImageView logo;
		private TextView nameView;
		private TextView joinCountView;

	}

}
