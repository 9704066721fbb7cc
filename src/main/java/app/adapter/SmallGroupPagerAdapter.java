package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.fragments.SmallGroupFragment;

/**
 * Pager whose pages are SmallGroupFragment instances for one group, one page per title.
 */
public class SmallGroupPagerAdapter extends FragmentStatePagerAdapter{
	private String[] titles;
	/**
	 * Every page gets this same id, so all tabs show one group and differ only by position.
	 */
	private int groupId;
	/**
	 * The group id and titles have no setters, so showing another group needs a new adapter.
	 */
	public SmallGroupPagerAdapter(FragmentManager fm,int groupId,String[] titles) {
		super(fm);
		this.groupId = groupId;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built for each request, keyed by the group and the tab index.
		return new SmallGroupFragment(groupId,position);
	}

	@Override
	public int getCount() {
		// The number of tabs equals the number of titles, so the titles array decides how many
		// pages exist.
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
