/*
 * Supplies one CollectionFragment per title, built with its page position, and uses the titles as
 * tab labels. As a FragmentPagerAdapter, it creates each page's fragment once and reuses it
 * afterwards.
 */
package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import app.ralnobex.CollectionFragment;

public class CollectionPagerAdapter extends FragmentPagerAdapter
{
	private String[] titles;

	public CollectionPagerAdapter(FragmentManager fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new CollectionFragment(position);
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
