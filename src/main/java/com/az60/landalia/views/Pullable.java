package com.az60.landalia.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Content of a {@link RefreshLayout}: tells whether it may be pulled down (it shows its top)
 * or pulled up (it shows its end) right now. Both are allowed until set otherwise.
 */
public interface Pullable
{
	boolean canPullDown();

	boolean canPullUp();

	/** True when the list is empty or its first row is fully shown. */
	static boolean atTop(AbsListView list)
	{
		if (list.getCount() == 0)
			return true;
		View first = list.getChildAt(0);
		// getChildAt(0) can be null before layout, and then the answer is false. The top counts as
		// shown once it is at or below the list's top padding.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getListPaddingTop();
	}

	/** True when the list is empty or its last row is fully shown. */
	static boolean atBottom(AbsListView list)
	{
		int count = list.getCount();
		if (count == 0)
			return true;
		// getChildAt counts only the views on screen, so the index is the position minus the first
		// visible position.
		View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
		return list.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getListPaddingBottom();
	}
}
