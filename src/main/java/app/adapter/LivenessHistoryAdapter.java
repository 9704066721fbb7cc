/*
 * Shows a history of liveness events, one row per event. The first line of a row holds the event's
 * short-formatted date and name, and the second holds the liveness it added. Rows are recycled
 * through a ViewHolder kept as the view's tag, and every field is rebound on each call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleLivenessEvent;
import app.net.AppUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class LivenessHistoryAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CircleLivenessEvent> events;
	
	public LivenessHistoryAdapter(Context context, ArrayList<CircleLivenessEvent> events){
		this.context = context;
		this.events = events;
	}
	
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_liveness_history_list_item, null);
			viewHolder.eventText = (TextView)convertView.findViewById(R.id.circle_liveness_history_item_tv1);
			viewHolder.addLivenessText = (TextView)convertView.findViewById(R.id.circle_liveness_history_item_tv2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CircleLivenessEvent event = events.get(position);
		// A new AppUtils is created for each row bind.
		AppUtils appUtils = new AppUtils();
		try {
			// The date and event name are joined with two spaces. If the date fails to parse, the
			// ParseException also skips the next setText, so both texts keep what the recycled row
			// held before.
			viewHolder.eventText.setText(appUtils.formatShortDate(event.getCreateTime()) + "  " + event.getEventName());
			// Example: an added liveness of 5 shows as "+5".
			viewHolder.addLivenessText.setText("+" + event.getAddLiveness());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView eventText;
		TextView addLivenessText;			//添加的活跃度
	}

}
