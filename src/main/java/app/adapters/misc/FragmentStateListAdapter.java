package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.aj_2;
import android.support.v4.app.z_2;

import app.ralnobex.OrderListFragment;

/**
 * Makes one OrderListFragment per title; the page count equals the number of titles.
 */
public class FragmentStateListAdapter extends aj_2
{
	String[] titles;

	public FragmentStateListAdapter(z_2 fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment a(int position)
	{
		// The position tells each page which tab of orders it shows.
		return new OrderListFragment(position);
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
