package com.az60.landalia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** A ExpandableListView that a {@link RefreshLayout} pulls down at its top and up at its end. */
public class PullableExpandableListView extends ExpandableListView implements Pullable
{
	/**
	 * Both start true. Each flag only allows a pull; the list must also be at its top or end.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableExpandableListView(Context context)
	{
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setCanPullDown(boolean canPullDown)
	{
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp)
	{
		this.canPullUp = canPullUp;
	}

	@Override
	public boolean canPullDown()
	{
		// A true flag alone never allows a pull from the middle of the list.
		return canPullDown && Pullable.atTop(this);
	}

	@Override
	public boolean canPullUp()
	{
		return canPullUp && Pullable.atBottom(this);
	}
}
