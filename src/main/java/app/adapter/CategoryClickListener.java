/*
 * Opens the third-level category screen for one grid cell. On click it builds an explicit intent
 * from the owning adapter's activity and passes the id of the category at this listener's fixed
 * position.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.ThirdCategoryActivity;

class CategoryClickListener implements View.OnClickListener
{
	private final int position;

	final SubCategoryGridAdapter adapter;

	CategoryClickListener(final SubCategoryGridAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(adapter.activity, ThirdCategoryActivity.class);
		intent.putExtra("thirdcategoryid", adapter.categories.get(position).getCategoryId());
		adapter.activity.startActivity(intent);

	}
}
