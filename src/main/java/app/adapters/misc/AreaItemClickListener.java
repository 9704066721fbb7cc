/*
 * Handles taps on area rows. It reads the row position from the view tag, selects that row in the
 * adapter, and then passes the area to the select listener if one is set.
 */
package app.adapters.misc;

import android.view.View;

class AreaItemClickListener implements View.OnClickListener
{
	final AreaAdapter adapter;

	AreaItemClickListener(final AreaAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		adapter.selectedIndex = (Integer) v.getTag();
		adapter.selectArea(adapter.selectedIndex);
		if (adapter.selectListener != null)
		{
			adapter.selectListener.onSelect(adapter.getItem(adapter.selectedIndex));
		}
	}
}
