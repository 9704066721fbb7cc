package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah_2;
import android.support.v4.app.z_2;

import app.ralnobex.CollectionFragment;

/**
 * Makes one CollectionFragment per title; the page count equals the number of titles.
 */
public class StringTabPagerAdapter extends ah_2
{
	private String[] titles;

	public StringTabPagerAdapter(z_2 fm, String[] titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment a(int position)
	{
		// The position is passed in so each page knows which tab it shows.
		return new CollectionFragment(position);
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
