package com.az60.landalia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that a {@link RefreshLayout} pulls down at its top and up at its end. */
public class PullableListView extends ListView implements Pullable
{
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableListView(Context context)
	{
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle)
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
		return canPullDown && Pullable.atTop(this);
	}

	@Override
	public boolean canPullUp()
	{
		return canPullUp && Pullable.atBottom(this);
	}
}
