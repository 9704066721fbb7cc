/*
 * Binds a list of ShopCategory items to list rows, showing each category's name in one row layout.
 * Recycled rows are reused through a ViewHolder kept in the view's tag. The list is kept as the
 * same object passed in, so changes made to it appear after notifyDataSetChanged.
 */
package com.az60.landalia.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.ShopCategory;

import java.util.ArrayList;

public class ShopCategoryAdapter extends BaseAdapter {
	private ArrayList<ShopCategory> shopCategories;
	private Context context;

	public ShopCategoryAdapter(Context c, ArrayList<ShopCategory> lists) {
		shopCategories = lists;
		context = c;
	}

	@Override
	public int getCount() {
		return shopCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_category_list_item_layout, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.shop_category_list_item_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the findViewById lookup is
			// skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(shopCategories.get(position)
				.getShopCategoryName());
		return convertView;
	}

	class ViewHolder {
		private TextView nameView;
	}

}
