/*
 * Opens the child-category screen for whichever top category the tab listener last recorded,
 * sending it as the "category" extra.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.DaoHangChildFLActivity;

/**
 * 在CategoryNavFragment中，打开所选大类页面的点击监听器
 */
class CategoryClickListener implements View.OnClickListener
{
	final CategoryNavFragment fragment;

	CategoryClickListener( CategoryNavFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.getActivity(), DaoHangChildFLActivity.class);
		// selectedTab indexes topCategories, so tab 2 sends the third top category.
		intent.putExtra("category", fragment.topCategories.get(fragment.selectedTab));
		fragment.startActivity(intent);
	}
}
