/*
 * Supplies one OrderListFragment per title, built with its page position, and uses the titles as
 * tab labels. As a FragmentStatePagerAdapter, it may drop off-screen pages and rebuild them
 * through getItem.
 */
package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import app.ralnobex.OrderListFragment;

public class OrderListPagerAdapter extends FragmentStatePagerAdapter
{
	String[] titles;

	public OrderListPagerAdapter(FragmentManager fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new OrderListFragment(position);
	}

	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int pos)
	{
		return titles[pos];
	}

}
