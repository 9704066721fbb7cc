package com.az60.landalia.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 店铺搜索结果的页签：每个页签一个ShopSearchGoodsFragment，页签序号即排序方式。
 */
public class SearchResultPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;

	public SearchResultPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is used as the sort type, so titles must follow the sort order: 0 综合, 1 销量,
		// 2 价格, 3 时间.
		return new ShopSearchGoodsFragment(position);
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
