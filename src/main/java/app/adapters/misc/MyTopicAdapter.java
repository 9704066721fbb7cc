/*
 * Feeds a list view with one row per CirclePost from the list given to the constructor, which the
 * adapter keeps and reads on every call. getView inflates a row layout only when no recycled view
 * is offered, caching its child views in a TopicViewHolder stored as the view's tag. It then fills
 * the title, body, author, formatted time and counters from the post at that position, and shows
 * the footer image only on the last row.
 */
package app.adapters.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.AppUtils;

import com.az60.landalia.R;
import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.UserInfoEntity;

import java.text.ParseException;
import java.util.List;

public class MyTopicAdapter extends BaseAdapter {
	private Context context;
	private List<CirclePost> posts;

	public MyTopicAdapter(Context context,List<CirclePost> posts) {
		super();
		this.context = context;
		this.posts = posts;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder;//声明一个ViewHolder
		if (convertView == null) {//如果为空就创建，优化
			//创建TopicViewHolder对象
			holder = new TopicViewHolder();
			//在数据适配器中获取要显示的视图
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mytopic_item_layout, null);
			//给view绑定控件Id
			holder.topicName = (TextView) convertView
					.findViewById(R.id.topic_name);
			holder.mainContent = (TextView) convertView.findViewById(R.id.topic_main_content);
			holder.ownerName = (TextView) convertView.findViewById(R.id.topic_owner_name);
			holder.publishTime = (TextView) convertView.findViewById(R.id.topic_publish_time);
			holder.browseCount = (TextView) convertView.findViewById(R.id.topic_browseno);
			holder.replyCount = (TextView) convertView.findViewById(R.id.topic_reply_num);
			holder.footerImage = (ImageView) convertView.findViewById(R.id.topic_item_footer_img);
			//给convertView设置Tag值
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set as its tag when it was first inflated,
			// so the findViewById lookups are not repeated.
			holder = (TopicViewHolder) convertView.getTag();
		}
		CirclePost post = posts.get(position);
		
		holder.topicName.setText(post.getPostName());
		holder.mainContent.setText(post.getContent());
		
		UserInfoEntity author = post.getUser();
		// The nickname counts as missing when it is null, empty or the literal text "null"; in
		// those cases the customer name follows the "发布人:" prefix instead.
		if(author.getPetName()==null||"null".equals(author.getPetName())||"".equals(author.getPetName())){
			holder.ownerName.setText("发布人:"+author.getCustomerName());
		}else{
			holder.ownerName.setText("发布人:"+author.getPetName());
		}
		// If formatFullTimestamp cannot parse the stored creation time, the raw string is shown
		// unchanged rather than leaving the field blank.
		try {
			holder.publishTime.setText(new AppUtils().formatFullTimestamp(post.getCreateTime()));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.publishTime.setText(post.getCreateTime());
		}
		holder.browseCount.setText(post.getBrowserTimes()+"浏览");
		holder.replyCount.setText(post.getReplyTimes()+"回复");
		// Visibility is set in both branches because rows are recycled: a view that was the last
		// row may be reused for a middle row and must hide the footer again.
		if(position == posts.size()-1){
			holder.footerImage.setVisibility(View.VISIBLE);
		}else{
			holder.footerImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	class TopicViewHolder {
		private TextView topicName;
		private TextView mainContent;
		private TextView ownerName;
		private TextView publishTime;
		private TextView browseCount;
		private TextView replyCount;
		private ImageView footerImage;
	}

}
