/*
 * Backs a ListView of CircleReply rows for a topic and falls back to a single placeholder row when
 * the list is null or empty. getView inflates topic_response_item for new rows, caches subviews in
 * a ViewHolder, and fills the avatar, name, floor, content, an optional quoted father reply, time
 * and like state. Per-row listeners send likes through ReplyLoveClickListener and reply taps
 * through ReplyDetailClickListener; both read this adapter's package-visible context, replies and
 * userId, and like results return through onResult.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleReply;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TopicReplyAdapter extends BaseAdapter implements ResultCallback {

	Context context;
	private LayoutInflater inflater;
	// 定义一个帖子回复列表的回复
	List<CircleReply> replies;
	private imageloader.ImageLoader imageLoader;
	String userId;

	public TopicReplyAdapter(Context context, List<CircleReply> replies, String userId) {
		this.context = context; 
		inflater = LayoutInflater.from(context);
		this.replies = replies;
		this.userId = userId;
		imageLoader = new imageloader.ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null or empty list reports one item so the placeholder row still shows; getItem must
		// not be called then, as there is no element 0.
		if (replies == null || replies.size() <= 0) {
			// 如果帖子回复列表为空或者回复列表的数量小于等于0，说明没有回复
			System.out.println("我是没有回复的");
			return 1;
		}
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (replies == null || replies.size() <= 0) {
			System.out.println("我是没有回复的getView");
			// The placeholder is a plain, untagged TextView that matches the parent's width.
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setText("暂无回复内容");
			convertView = textView;
		} else {

			ViewHolder holder = null;

			// 提示文本视图没有 ViewHolder，不能复用
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.topic_response_item,
						null);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.topic_response_lv_item_users_icon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_users_name);
				holder.floorView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_lou);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_content);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_time);
				holder.zanView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_zan);
				holder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.topic_Re_re_layout);
				holder.responseView = (TextView) convertView
						.findViewById(R.id.topic_response_lv_item_response);
				holder.replyTitleView = (TextView) convertView
						.findViewById(R.id.topic_Reresponse_title);
				holder.replyContentView = (TextView) convertView
						.findViewById(R.id.topic_Reresponse_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// ReplyAvatarLoadListener writes the load result into this holder's avatarView.
			imageLoader.setDefaultLoadingImage(R.drawable.a131);
			imageLoader.display(holder.avatarView, replies.get(position).getUser()
					.getCustomerImage(), new ReplyAvatarLoadListener(this, holder));
					
			holder.nameView.setText(replies.get(position).getUser()
					.getCustomerName());
			holder.floorView.setText(replies.get(position).getFloor() + "楼");
			String content = replies.get(position).getContent();
			holder.contentView.setText(content);

			// 获得父回复
			CircleReply fatherReply = replies.get(position).getFatherReply();
			// 判断父回复是否为空
			if (fatherReply != null && fatherReply.getContent().length() > 0) {
				holder.replyLayout.setVisibility(View.VISIBLE);
				// The HTML title, rendered by Html.fromHtml, names the father reply's floor and
				// its author, and the content line repeats that author before the father reply's
				// text.
				String replyTitleHtml = "<html><body>" + "<font color=\"#417AC8\">" + "回复"
						+ replies.get(position).getFatherReply().getFloor()
						+ "楼" + "  "
						+ replies.get(position).getFatherReply().getUser().getCustomerName() + ":" + "</font>"
						+ " <font color=\"#393939\">" + "回复内容" + "</body></html>";
				holder.replyTitleView.setText(Html.fromHtml(replyTitleHtml));
				holder.replyContentView.setText(replies.get(position)
						.getFatherReply().getUser().getCustomerName()
						+ ": " + replies.get(position).getFatherReply().getContent());
			}else{		//如果不存在父回复，则隐藏该回复
				holder.replyLayout.setVisibility(View.GONE);
			}
			try {
				// A ParseException only prints a stack trace and leaves timeView's current text.
				holder.timeView.setText(new AppUtils().formatShortTimestamp(replies.get(position).getReplyTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			
			holder.zanView.setText(replies.get(position).getCountOfLove() + "");
			// The position goes on the like view's tag, which is separate from the holder tag on
			// convertView.
			holder.zanView.setTag(position);
			// getIsLove() is a nullable Boolean here, and null counts as not liked.
			if (replies.get(position).getIsLove() != null && replies.get(position).getIsLove() == true) {
				// 如果这个回复已经点过赞，则点亮点赞框，并使其不可以点击
		        Drawable drawableRight = context.getResources().getDrawable(R.drawable.red_zan_icon);
		        drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				holder.zanView.setFocusable(false);
				holder.zanView.setClickable(false);
				holder.zanView.setCompoundDrawables(null, null,drawableRight, null);
				
			} else {
				// 如果没有点过赞，则设置其可以点击，同时为灰色显示
				holder.zanView.setFocusable(true);
				holder.zanView.setClickable(true);
		        Drawable drawableRight = context.getResources().getDrawable(R.drawable.gray_zan_icon);
		        drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		        holder.zanView.setCompoundDrawables(null, null,drawableRight, null);
				holder.zanView.setOnClickListener(new ReplyLoveClickListener(this, holder, position));
			}
			// A new listener is attached on every bind so the reply button always points at this
			// row's current position.
			holder.responseView.setOnClickListener(new ReplyDetailClickListener(this, position));
		}
		return convertView;
	}

	/**
	 * One holder per inflated reply row, stored as its tag; placeholder rows have none.
	 */
	class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView floorView;
		TextView contentView;
		TextView timeView;
		TextView zanView;
		LinearLayout replyLayout;
		TextView responseView;
		TextView replyTitleView;
		TextView replyContentView;
	}

	@Override
	public void onResult(Object result) {
		// Only a result equal to "true" sends the "update love" broadcast; no row is rebound here.
		if (result.equals("true")) {
			// 如果返回的是"true"说明点赞成功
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
