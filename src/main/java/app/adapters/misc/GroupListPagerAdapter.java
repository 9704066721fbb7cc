/*
 * Supplies one GroupListFragment per title, built with its page position, and uses the titles as
 * tab labels. As a FragmentStatePagerAdapter, it may destroy off-screen pages and later build them
 * again through getItem.
 */
package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import app.ralnobex.GroupListFragment;

public class GroupListPagerAdapter extends FragmentStatePagerAdapter
{
	private String[] titles;

	public GroupListPagerAdapter(FragmentManager fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new GroupListFragment(position);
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
