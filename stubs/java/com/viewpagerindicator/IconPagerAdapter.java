// Stand-in for the ViewPagerIndicator library, which no registry serves as a plain jar: a pager adapter whose tabs carry icons.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** The drawable shown on the tab of this page, or 0 for none. */
	int getIconResId(int index);

	int getCount();
}
