package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.aj_2;
import android.support.v4.app.z_2;
import app.ralnobex.RalnoBexFragment;

/**
 * Pages come from the titles array: one page per title, and the page index is passed to each new
 * fragment.
 */
public class CirclePagerAdapter extends aj_2 {
	
private String []titles;
	
	public CirclePagerAdapter(z_2 fm,String[] titles) {
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment a(int position) {
		// A fresh fragment is built on every call, with the page index as its only argument.
		return new RalnoBexFragment(position);
	}

	@Override
	public int b() {
		return titles.length;
	}
	
	@Override
	public CharSequence c(int position) {
		return titles[position];
	}
}
