/*
 * Supplies view-pager pages: one page per title, each a new RalnoBexFragment built with its index,
 * and the title at that index serves as the page label.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import app.ralnobex.RalnoBexFragment;

public class CirclePagerAdapter extends FragmentStatePagerAdapter {
	
private String []titles;
	
	public CirclePagerAdapter(FragmentManager fm,String[] titles) {
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is returned on each call, and its index matches the title at the same
		// position.
		return new RalnoBexFragment(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
