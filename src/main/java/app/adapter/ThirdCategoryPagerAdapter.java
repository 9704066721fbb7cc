package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.fragments.ShopSearchResultFragment;

/**
 * @description The simple adapter that serves the pages for the tabs. This
 *              adapter gets the fragments for each page and displays them.
 * 
 */
public class ThirdCategoryPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Page titles. The array length sets the page count, and each index is also passed to the
	 * fragment as its position.
	 */
	private String[] titles;

	public ThirdCategoryPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	/**
	 * FragmentPagerAdapter calls this only when its manager holds no page for the position yet.
	 * Pages it has made stay attached.
	 */
	@Override
	public Fragment getItem(int position) {
		// A new ShopSearchResultFragment is made for each page, and the page index picks its
		// content.
		return new ShopSearchResultFragment(position);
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
