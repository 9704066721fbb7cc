package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.aj_2;
import android.support.v4.app.z_2;

import app.ralnobex.GroupListFragment;

/**
 * Makes one GroupListFragment per title; the page count equals the number of titles.
 */
public class FragmentStateTabsAdapter extends aj_2
{
	private String[] titles;

	public FragmentStateTabsAdapter(z_2 fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment a(int position)
	{
		// The position tells each page which tab it belongs to.
		return new GroupListFragment(position);
	}

	@Override
	public int b()
	{
		return titles.length;
	}

	@Override
	public CharSequence c(int pos)
	{
		return titles[pos];
	}

}
