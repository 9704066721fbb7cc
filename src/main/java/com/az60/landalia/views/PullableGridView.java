package com.az60.landalia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that a {@link RefreshLayout} pulls down at its top and up at its end. */
public class PullableGridView extends GridView implements Pullable
{
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableGridView(Context context)
	{
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle)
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
