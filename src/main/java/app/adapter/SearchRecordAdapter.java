/*
 * List adapter showing the name of each SearchRecord in one TextView per row; rows are reused
 * through a holder kept in the view tag, and positions double as item ids.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.SearchRecord;

import java.util.List;

/**
 * 搜索记录adapter
 */
public class SearchRecordAdapter extends BaseAdapter {
	private Context context;
	private List<SearchRecord> records;

	public SearchRecordAdapter(Context context, List<SearchRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRecordViewHolder holder;
		// Only new rows look up the TextView; recycled ones get it back from their tag.
		if (convertView == null) {
			holder = new SearchRecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_list_item_layout, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_list_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (SearchRecordViewHolder) convertView.getTag();
		}
		// records must not shrink below the count last reported, or get throws
		// IndexOutOfBoundsException.
		holder.nameView.setText(records.get(position).getName());
		return convertView;
	}

	class SearchRecordViewHolder {
		private TextView nameView;
	}

}
