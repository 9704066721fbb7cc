/*
 * Turns a tab choice in the category fragment's RadioGroup into a zero-based tab index. It stores
 * that index in the fragment's selectedTab, which CategoryClickListener later reads, and asks the
 * fragment to load that top category.
 */
package app.fragments;

import android.widget.RadioGroup;

import com.az60.landalia.R;

/**
 * 在CategoryNavFragment中，选择选项卡的监听器
 */
class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Fragment whose package-private selectedTab field and loadCategory method this listener
	 * drives.
	 */
	final CategoryNavFragment fragment;

	CategoryCheckListener( CategoryNavFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
	{
		// Each case index must equal the tab's position in topCategories, because loadCategory
		// reads topCategories.get(index); for example, checking dao_hang_fl_3 stores 2 and loads
		// the third top category. Ids outside these fifteen cases fall through and change nothing.
		switch (checkedId)
		{
			case R.id.dao_hang_fl_1:
				fragment.selectedTab = 0;
				fragment.loadCategory(0);
				break;
			case R.id.dao_hang_fl_2:
				fragment.selectedTab = 1;
				fragment.loadCategory(1);
				break;
			case R.id.dao_hang_fl_3:
				fragment.selectedTab = 2;
				fragment.loadCategory(2);
				break;
			case R.id.dao_hang_fl_4:
				fragment.selectedTab = 3;
				fragment.loadCategory(3);
				break;
			case R.id.dao_hang_fl_5:
				fragment.selectedTab = 4;
				fragment.loadCategory(4);
				break;
			case R.id.dao_hang_fl_6:
				fragment.selectedTab = 5;
				fragment.loadCategory(5);
				break;
			case R.id.dao_hang_fl_7:
				fragment.selectedTab = 6;
				fragment.loadCategory(6);
				break;
			case R.id.dao_hang_fl_8:
				fragment.selectedTab = 7;
				fragment.loadCategory(7);
				break;
			case R.id.dao_hang_fl_9:
				fragment.selectedTab = 8;
				fragment.loadCategory(8);
				break;
			case R.id.dao_hang_fl_10:
				fragment.selectedTab = 9;
				fragment.loadCategory(9);
				break;
			case R.id.dao_hang_fl_11:
				fragment.selectedTab = 10;
				fragment.loadCategory(10);
				break;
			case R.id.dao_hang_fl_12:
				fragment.selectedTab = 11;
				fragment.loadCategory(11);
				break;
			case R.id.dao_hang_fl_13:
				fragment.selectedTab = 12;
				fragment.loadCategory(12);
				break;
			case R.id.dao_hang_fl_14:
				fragment.selectedTab = 13;
				fragment.loadCategory(13);
				break;
			case R.id.dao_hang_fl_15:
				fragment.selectedTab = 14;
				fragment.loadCategory(14);
				break;
		}
	}
}
