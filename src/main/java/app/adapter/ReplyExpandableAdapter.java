/*
 * Shows CircleReply objects as an expandable list whose groups are the replies; getChildrenCount
 * returns 0, so no group ever has children. getGroupView inflates a fresh topic_response_item on
 * every call and fills the avatar, name, floor, content, time and like count. For a reply not yet
 * liked it attaches a ReplyExpandableLoveClickListener, which sends the request with this adapter
 * as its callback, and onResult broadcasts an update when the answer is "true".
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.AppUtils;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleReply;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ReplyExpandableAdapter extends BaseExpandableListAdapter implements ResultCallback{

	Context context;
	private LayoutInflater inflater;
	/**
	 * zanView and groupView are overwritten on each getGroupView call, so they always refer to the
	 * most recently built group row.
	 */
	private TextView zanView;
	private View groupView;
	// 定义一个帖子回复列表的回复
	List<CircleReply> replies; 
	/**
	 * A single loader, built in the constructor, serves all rows; getGroupView sets its default
	 * loading image before each display.
	 */
	private imageloader.ImageLoader imageLoader;
	String userId;

	public ReplyExpandableAdapter(Context context, List<CircleReply> replies, String userId) {
		this.context = context; 
		inflater = LayoutInflater.from(context);
		this.replies = replies;
		this.userId = userId;
		imageLoader = new imageloader.ImageLoader(context);
	}
	
    @Override  
    public Object getChild(int groupPosition, int childPosition) {  
        // The only child object is the reply's father reply, whatever the child position.
        return replies.get(groupPosition).getFatherReply();  
    }  
    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
        return groupPosition;  
    }  
    @Override  
    public View getChildView(int groupPosition, int childPosition,  
            boolean isLastChild, View convertView, ViewGroup parent) {  
        return null;
    }
    @Override  
    public int getChildrenCount(int groupPosition) {  
        return 0;  
    }  
  
    @Override  
    public Object getGroup(int groupPosition) {  
        return replies.get(groupPosition);  
    }
    @Override  
    public int getGroupCount() {  
        return replies.size();  
    }

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
    
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row and no like state or listener
		// carries over from another reply.
		groupView = inflater.inflate(R.layout.topic_response_item, null);
		ImageView avatarView = (ImageView)groupView.findViewById(R.id.topic_response_lv_item_users_icon);
		TextView nameView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_users_name);
		TextView floorView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_lou);
		TextView contentView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_content);
		TextView timeView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_time);
		zanView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_zan);
		TextView responseView = (TextView)groupView.findViewById(R.id.topic_response_lv_item_response);
		groupView.findViewById(R.id.topic_Reresponse_title);
		imageLoader.setDefaultLoadingImage(R.drawable.a131);
		// ReplyExpandableAvatarLoadListener writes the loaded customer image into this row's
		// avatarView.
		imageLoader.display( 
				avatarView,
				replies.get(groupPosition).getUser().getCustomerImage(),
				new ReplyExpandableAvatarLoadListener(this, avatarView));
		nameView.setText(replies.get(groupPosition).getUser().getCustomerName());
		floorView.setText(replies.get(groupPosition).getFloor()+"楼");
		contentView.setText(replies.get(groupPosition).getContent());
		try {
			timeView.setText(new AppUtils().formatShortTimestamp(replies.get(groupPosition).getReplyTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		zanView.setText(replies.get(groupPosition).getCountOfLove()+"");
		// The group position is kept as the like view's tag, and the count is shown by string
		// concatenation, so 12 likes show as "12".
		zanView.setTag(groupPosition);
		// A liked reply gets the red icon with focus and clicks off, and an unliked one gets the
		// gray icon plus a click listener for this position. setBounds is needed because
		// setCompoundDrawables draws with the drawable's own bounds.
		if(replies.get(groupPosition).getIsLove()){ //如果已经点过赞，则设为false表示不可以继续点赞
	        Drawable drawableRight = context.getResources().getDrawable(R.drawable.red_zan_icon);
	        drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			zanView.setFocusable(false);
			zanView.setClickable(false);
			zanView.setCompoundDrawables(null, null,drawableRight, null);
		}else{	//如果没有点过赞，则设置其可以点击，同时为灰色显示
	        Drawable drawableRight = context.getResources().getDrawable(R.drawable.gray_zan_icon);
	        drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
	        zanView.setCompoundDrawables(null, null,drawableRight, null);
			zanView.setOnClickListener(new ReplyExpandableLoveClickListener(this, groupPosition));
		}
		responseView.setOnClickListener(
				new NoOpClickListener(this));
		
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onResult(Object result) {
    	// Only a result equal to "true" sends the "update love" broadcast; any other result does
    	// nothing.
    	if(result.equals("true")){
    		//如果返回的是"true"说明点赞成功
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.red_zan_icon);
            drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            context.sendBroadcast(new Intent("update love"));
    	}
	}

	@Override
	public void onListResult(ArrayList<Object> result) {
	}

	@Override
	public <T> void onPageResult(List<T> result, List<T> loadedList, int total) {
	}
}
