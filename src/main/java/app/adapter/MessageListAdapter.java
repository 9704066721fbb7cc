/*
 * Adapts a list of strings for a message list, reporting its size and returning each string as the
 * item. Rows are inflated from the message item layout, and their icon, title, time and content
 * views are cached in a holder in the view tag so recycled rows skip the lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.az60.landalia.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
  private List<String> messages;
  private Context context;

  public MessageListAdapter(Context context, List<String> messages) {
    this.messages = messages;
    this.context = context;
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int position) {
    return messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    MessageViewHolder holder;

    if(view == null) {
      holder = new MessageViewHolder();
      // Passing the parent with attachToRoot false applies the row root's layout attributes
      // against the list without adding the row, since the list view adds rows itself.
      view = LayoutInflater.from(context).inflate(R.layout.msg_item_layout, viewGroup, false);
      holder.stateIcon = (ImageView) view.findViewById(R.id.msg_state_img);
      holder.titleText = (TextView) view.findViewById(R.id.msg_title);
      holder.timeText = (TextView)view.findViewById(R.id.msg_time);
      holder.contentText = (TextView) view.findViewById(R.id.msg_content);
      view.setTag(holder);
    } else {
      holder = (MessageViewHolder)view.getTag();
    }

    return view;
  }

  class MessageViewHolder {
    private ImageView stateIcon;
    private TextView titleText;
    private TextView timeText;
    private TextView contentText;
  }
}
