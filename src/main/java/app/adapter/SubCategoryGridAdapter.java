/*
 * Fills a grid with at most six subcategory names. Each name is a single-line text cell that opens
 * the tapped category in ThirdCategoryActivity through CategoryClickListener, which reads this
 * adapter's activity and category list directly. Each cell is inflated fresh and sized from the
 * current screen width.
 */
package app.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;

import java.util.List;

public class SubCategoryGridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	FragmentActivity activity;
	List<ProductCategory> categories;

	public SubCategoryGridAdapter(FragmentActivity activity, List<ProductCategory> categories)
	{
		super();
		this.activity = activity;
		this.categories = categories;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		// Caps the count at six: nine categories give six cells, and four categories give four.
		return categories.size() <= 6 ? categories.size() : 6;
	}

	@Override
	public Object getItem(int position)
	{
		return categories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		TextView tv = null;
		convertView = inflater.inflate(R.layout.dao_hang_fl_lv_item_gv_item, null);

		tv = (TextView) convertView.findViewById(R.id.daohangflLvItem_gv_item_tv);

		AppUtils utils = new AppUtils();
		DisplayMetrics dm = utils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());

		// 获得屏幕大小

		int screenWidth = (dm.widthPixels - 200) / 2;
		// The width is half of the screen width minus 200 pixels. On a 1080-pixel-wide screen that
		// is (1080 - 200) / 2 = 440.
		tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The params just set are read back and edited in place to add margins and weight.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
		params.leftMargin = 8;
		params.weight = 1;
		params.topMargin = 8;
		params.bottomMargin = 8;
		tv.setPadding(8, 8, 8, 8);

		tv.setText(categories.get(position).getCategoryName());
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setOnClickListener(new CategoryClickListener(this, position));

		return convertView;
	}

}
