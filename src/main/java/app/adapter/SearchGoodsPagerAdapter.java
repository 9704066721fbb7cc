/*
 * Pager adapter with one page per title. Each page is a new SearchResultFragment built with its
 * page index, and the titles array gives both the page count and each page's label.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.fragments.SearchResultFragment;

public class SearchGoodsPagerAdapter extends FragmentStatePagerAdapter {
	private String titles[]; // fragment标题

	public SearchGoodsPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return new SearchResultFragment(position);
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
