/*
 * Supplies a view pager with one page per entry in titles, each page a new MyTopicFragment built
 * from its position, with the title and icon resource at the same index used as its label and
 * icon. getCount reads only titles.length, so icons must be at least as long as titles.
 */
package app.adapters.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.ralnobex.MyTopicFragment;

import com.viewpagerindicator.IconPagerAdapter;

public class MyTopicPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
	private String[] titles;
	private int[] icons;
	
	public MyTopicPagerAdapter(FragmentManager fm, String[] titles,
			int[] icons) {
		super(fm);
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public Fragment getItem(int position) {
		return new MyTopicFragment(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getIconResId(int position) {
		return icons[position];
	}

}
