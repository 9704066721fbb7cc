/*
 * Lists areas as text rows and shows the selected one in red on a highlighted background. The
 * selection is kept as an index plus the selected area's name, and rows are matched by name, so
 * every area sharing that name is highlighted. A single shared click listener reads the row
 * position from the view tag, selects that row and reports the item to an optional
 * AreaSelectListener.
 */
package app.adapters.misc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.AreaEntity;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter
{
	/**
	 * Receives the area object of a tapped row; the adapter passes the result of getItem.
	 */
	public interface AreaSelectListener
	{
		public void onSelect(Object area);
	}

	private ArrayList<AreaEntity> areas;
	private Context context;
	/**
	 * Holds the name getView compares against to pick the highlighted row; it is always updated
	 * together with selectedIndex.
	 */
	private String selectedName = "";
	int selectedIndex = -1;

	private View.OnClickListener itemClickListener;

	public AreaAdapter(Context context, ArrayList<AreaEntity> areas)
	{
		super();
		this.context = context;
		this.areas = areas;
		initListener();
	}

	private void initListener()
	{
		this.itemClickListener = new AreaItemClickListener(this);
	}

	/**
	 * Ignores the call when the list is null or the index is not below the list size. Otherwise it
	 * stores the index and name and redraws the list.
	 */
	public void selectArea(int selectedIndex)
	{
		if (areas != null && selectedIndex < areas.size())
		{
			this.selectedIndex = selectedIndex;
			this.selectedName = areas.get(selectedIndex).getName();
			notifyDataSetChanged();
		}
	}

	public void setAreas(int selectedIndex, ArrayList<AreaEntity> areas)
	{
		// The index is stored even when it is out of range; out of range (-1 included) the name is
		// cleared, so nothing is highlighted. No redraw is requested here.
		this.selectedIndex = selectedIndex;
		this.areas = areas;
		if (null != areas && selectedIndex >= 0 && selectedIndex < areas.size())
		{
			this.selectedName = areas.get(selectedIndex).getName();
		}
		else
		{
			this.selectedName = "";
		}
	}

	@Override
	public int getCount()
	{
		return areas.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return areas.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	public void setSelectListener(AreaSelectListener selectListener)
	{
		this.selectListener = selectListener;
	}
	AreaSelectListener selectListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		TextView itemView;
		if (convertView == null)
		{
			itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.province_item, parent, false);
		}
		else
		{
			itemView = (TextView) convertView;
		}

		// AreaItemClickListener reads this position tag to learn which row was tapped.
		itemView.setTag(position);
		itemView.setText(areas.get(position).getName());
		if (selectedName != null && selectedName.equals(areas.get(position).getName()))
		{
			itemView.setBackgroundResource(R.drawable.area_item_bg);
			itemView.setTextColor(Color.RED);
		}
		else
		{
			itemView.setBackgroundResource(R.color.main_bg);
			itemView.setTextColor(Color.BLACK);
		}
		itemView.setOnClickListener(itemClickListener);
		return itemView;
	}
}
