/*
 * Creates one ShopGoodsFragment per tab title, passing the tab position as its sort index.
 * Off-screen pages are destroyed with only their state saved, so getItem always builds a new
 * fragment.
 */
package com.az60.landalia.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {
	private String[] tabTitles;
	public ShopPagerAdapter(FragmentManager fm, String[] tabTitles) {
		super(fm);
		this.tabTitles  = tabTitles;
	}
	@Override
	public int getCount() {
		return tabTitles.length;  //页签数量
	}
	@Override
	public Fragment getItem(int position) {
		return new ShopGoodsFragment(position);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
