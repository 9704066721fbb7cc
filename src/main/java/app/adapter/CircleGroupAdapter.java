/*
 * Binds a list of circle groups to list rows, each showing the group icon, name, member count and
 * previews of up to its first two posts with up to five images each. getView inflates the row
 * layout only when no recycled view is passed, keeps its child views in a GroupViewHolder stored
 * as the view's tag, and then rebinds every field for the requested position. Click handling goes
 * to separate listener classes in this package, which read the adapter's context and groups fields
 * directly when tapped. Exit taps reach the OnExitListener given to the constructor, together with
 * the row position.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.CirclePost;
import imageloader.ImageLoader;
import app.net.AppUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class CircleGroupAdapter extends BaseAdapter{
	
	/**
	 * Used to inflate rows and to load post images; the listener classes also use it to start
	 * activities.
	 */
	Context context;
	/**
	 * Held by reference, not copied, and indexed directly by position, so after the caller changes
	 * this list it must call notifyDataSetChanged before rows are rebound.
	 */
	ArrayList<CircleGroup> groups;
	OnExitListener exitListener;
	/**
	 * Used only by the group icon loader; post images load through context instead.
	 */
	FragmentActivity host;
	
	public CircleGroupAdapter(Context context, ArrayList<CircleGroup> groups, FragmentActivity host, String mdid, OnExitListener exitListener){
		this.context = context;
		this.groups = groups;
		this.host = host;
		this.exitListener = exitListener;
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so ids do not stay with a group when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag in the else branch.
		if(convertView == null){
			holder = new GroupViewHolder();
			if(context == null)
				return null;
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_home_lv_item, null);
			holder.noContentText = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_no_content);
			holder.firstPostItem = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item);
			holder.secondPostItem = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_twoitem);
			holder.haveContentLayout = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_have_content);
			holder.twoItemLayout = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_layout);
			holder.divider = convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_line);
			
			holder.groupLayout = (LinearLayout)convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_layout_group);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_icon);
			holder.groupName = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_name);
			holder.exitText = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_exit);
			holder.peopleNumText = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_people_num);
			
			holder.firstPostContent = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_content);
			holder.firstImgBox = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_imgBox);
			// There are exactly five image slots per post, matching the length of the
			// firstPostImgs array.
			holder.firstPostImgs[0] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_img01);
			holder.firstPostImgs[1] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_img02);
			holder.firstPostImgs[2] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_img03);
			holder.firstPostImgs[3] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_img04);
			holder.firstPostImgs[4] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_img05);
			holder.firstPostTime = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_time);
			holder.firstPostLook = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_look);
			holder.firstPostResponse = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_item_response);
			
			holder.secondPostContent = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_content);
			holder.secondImgBox = (LinearLayout) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_imgBox);
			holder.secondPostImgs[0] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_img01);
			holder.secondPostImgs[1] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_img02);
			holder.secondPostImgs[2] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_img03);
			holder.secondPostImgs[3] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_img04);
			holder.secondPostImgs[4] = (ImageView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_img05);
			holder.secondPostTime = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_time);
			holder.secondPostLook = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_look);
			holder.secondPostResponse = (TextView) convertView.findViewById(R.id.circle_home_lv_item_small_group_fragment_two_item_response);
			
			// Storing the holder as the tag lets later binds of this recycled view skip every
			// findViewById call.
			convertView.setTag(holder);
		}else
			holder = (GroupViewHolder)convertView.getTag();
		
		// The icon loader gets a listener that writes the finished bitmap into this holder's
		// groupIcon.
		new ImageLoader(host).display(holder.groupIcon, groups.get(position).getIcon(), new GroupIconLoadListener(this, holder));
		holder.groupName.setText(groups.get(position).getGroupName());
		// The member count is followed by a fixed text suffix.
		holder.peopleNumText.setText(groups.get(position).getNumberOfGroup()+"人已加入");
		//设置是否有帖子，帖子列表是否为空
		if(groups.get(position).getPosts().size() <= 0){
			holder.haveContentLayout.setVisibility(View.GONE);
			holder.noContentText.setVisibility(View.VISIBLE);
		}
		if(groups.get(position).getPosts().size() > 0){
			holder.haveContentLayout.setVisibility(View.VISIBLE);
			holder.noContentText.setVisibility(View.GONE);
			// formatShortTimestamp can throw ParseException. When it does, the rest of this block
			// is skipped, so a bad first-post time leaves its images and the whole second post
			// unbound on this pass.
			try {
				holder.firstPostItem.setVisibility(View.VISIBLE);
				CirclePost firstPost = groups.get(position).getPosts().get(0);
				holder.firstPostContent.setText(firstPost.getContent());
				holder.firstPostLook.setText(new AppUtils().formatCount(firstPost.getBrowserTimes())+"浏览");
				holder.firstPostResponse.setText(new AppUtils().formatCount(firstPost.getReplyTimes())+"回复");
				holder.firstPostTime.setText(new AppUtils().formatShortTimestamp(firstPost.getCreateTime()));
				// At most five images show; slots the post does not fill drop a pending load and
				// are cleared, so a recycled row keeps no older images.
				int firstImgCount = firstPost.getImgs() == null ? 0 : Math.min(firstPost.getImgs().size(), holder.firstPostImgs.length);
				// Worked example: 3 images give a count of 3, so slots 3 and 4 are cleared and
				// slots 0 to 2 load. With 7 images the count is capped at 5, so this loop does
				// nothing and all five slots load.
				for(int j=firstImgCount; j<holder.firstPostImgs.length; j++){
					new ImageLoader(context).display(holder.firstPostImgs[j], null);
					holder.firstPostImgs[j].setImageDrawable(null);
				}
				if(firstPost.getImgs() != null){
					if(firstPost.getImgs().size() > 0){
						for(int j=0; j<firstImgCount; j++)
							new ImageLoader(context).display(holder.firstPostImgs[j], firstPost.getImgs().get(j).getImgUrl());
					}
				}
				// The second preview shows only when the group has at least two posts.
				if(groups.get(position).getPosts().size() > 1  ){
					holder.secondPostItem.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					CirclePost secondPost = groups.get(position).getPosts().get(1);
					holder.secondPostContent.setText(secondPost.getContent());
					holder.secondPostLook.setText(new AppUtils().formatCount(secondPost.getBrowserTimes())+"浏览");
					holder.secondPostResponse.setText(new AppUtils().formatCount(secondPost.getReplyTimes())+"回复");
					holder.secondPostTime.setText(new AppUtils().formatShortTimestamp(secondPost.getCreateTime()));
					// The second post uses the same cap and clearing as the first: min(image
					// count, 5), or 0 when the image list is null.
					int secondImgCount = secondPost.getImgs() == null ? 0 : Math.min(secondPost.getImgs().size(), holder.secondPostImgs.length);
					for(int j=secondImgCount; j<holder.secondPostImgs.length; j++){
						new ImageLoader(context).display(holder.secondPostImgs[j], null);
						holder.secondPostImgs[j].setImageDrawable(null);
					}
					if(secondPost.getImgs() != null){
						if(secondPost.getImgs().size() > 0){
							for(int j=0; j<secondImgCount; j++)
								new ImageLoader(context).display(holder.secondPostImgs[j], secondPost.getImgs().get(j).getImgUrl());
						}
					}
				}else{
					// With exactly one post, the second item and the divider are hidden so that a
					// recycled row from a two-post group shows no stale second preview.
					holder.firstPostItem.setVisibility(View.VISIBLE);
					holder.secondPostItem.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}
			} catch (ParseException e) {
				// The exception is only printed, and getView still returns the row as bound so
				// far.
				e.printStackTrace();
			}
		}
		// New listeners are created on every bind, so a recycled view always acts on its current
		// position, not the one it showed before.
		holder.groupLayout.setOnClickListener(new OpenGroupListener(this, position));
		holder.firstPostItem.setOnClickListener(new OpenFirstPostListener(this, position));
		holder.secondPostItem.setOnClickListener(new OpenSecondPostListener(this, position));
		// The holder is passed so the exit listener can switch off clicks on this row's exit text.
		holder.exitText.setOnClickListener(new ExitGroupListener(this, holder, position));
		return convertView;
	}
	
	/**
	 * Child views of one row, looked up once per inflated view. The two five-element arrays set
	 * the five-image cap that getView uses.
	 */
	class GroupViewHolder{
		LinearLayout haveContentLayout;
		TextView noContentText;
		LinearLayout firstPostItem;
		LinearLayout secondPostItem;
		LinearLayout twoItemLayout;
		LinearLayout groupLayout;
		ImageView groupIcon;
		TextView groupName;
		TextView exitText;
		TextView peopleNumText;
		TextView firstPostContent;
		LinearLayout firstImgBox;
		ImageView[] firstPostImgs = new ImageView[5];
		TextView firstPostTime;
		TextView firstPostLook;
		TextView firstPostResponse;
		TextView secondPostContent;
		LinearLayout secondImgBox;
		ImageView[] secondPostImgs = new ImageView[5];
		TextView secondPostTime;
		TextView secondPostLook;
		TextView secondPostResponse;
		View divider;
	}
	
	/**
	 * Receives the position of the row whose exit text was tapped. The adapter itself does not
	 * remove the group from its list.
	 */
	public interface OnExitListener{
		public void onExit(int position);
	}
	
}
