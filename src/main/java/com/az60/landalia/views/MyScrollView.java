package com.az60.landalia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view of the home, circle and goods detail pages; the screens use it as a plain ScrollView. */
public class MyScrollView extends ScrollView
{
	/**
	 * Adds no behavior; every constructor only forwards to ScrollView.
	 */
	public MyScrollView(Context context)
	{
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
