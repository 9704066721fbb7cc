/*
 * Feeds a ListView with one row per CirclePost in the given list. getView inflates
 * small_group_fragment_lv_item only for new rows and keeps their subviews in a ViewHolder stored
 * as the row's tag. It then fills the title, shortened content, publisher, formatted time, the two
 * counters and up to five thumbnails. The adapter reads the caller's list directly, so changes to
 * it appear once the list view rebinds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;

import com.az60.landalia.R;
import com.az60.landalia.entities.CirclePost;

import java.text.ParseException;
import java.util.ArrayList;

public class CirclePostAdapter extends BaseAdapter {
	private Context context; 
	/**
	 * Backing list shared with the caller; getCount, getItem and getView all index into it, so
	 * position must stay below its size.
	 */
	private ArrayList<CirclePost> posts;

	public CirclePostAdapter(Context context,ArrayList<CirclePost> posts){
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
		// The row id is just the position, so ids shift when items are inserted or removed above a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new loader is built on every getView call and given the default loading image before
		// any display call.
		imageloader.ImageLoader imageLoader = new imageloader.ImageLoader(context);
		imageLoader.setDefaultLoadingImage(R.drawable.a131);
		ViewHolder holder;
		// Only a brand-new row is inflated and searched with findViewById; a recycled convertView
		// brings its holder back through the tag set below.
		if (convertView == null) {
			 holder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(
					 R.layout.small_group_fragment_lv_item, null);
			 holder.lineView = convertView.findViewById(R.id.small_group_fragment_item_line);
			 holder.titleView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_title);
			 holder.contentView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_content);
			 holder.publisherView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_pu_name);
			 holder.timeView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_time);
			 holder.lookView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_look);
			 holder.responseView = (TextView)convertView.findViewById(R.id.small_group_fragment_item_response);
			 holder.imgBox = (LinearLayout)convertView.findViewById(R.id.small_group_fragment_item_imgBox);
			 holder.img1View = (ImageView)convertView.findViewById(R.id.small_group_fragment_item_img01);
			 holder.img2View = (ImageView)convertView.findViewById(R.id.small_group_fragment_item_img02);
			 holder.img3View = (ImageView)convertView.findViewById(R.id.small_group_fragment_item_img03);
			 holder.img4View = (ImageView)convertView.findViewById(R.id.small_group_fragment_item_img04);
			 holder.img5View = (ImageView)convertView.findViewById(R.id.small_group_fragment_item_img05);
			 convertView.setTag(holder);
			 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//加载帖子图片
		if(posts.get(position).getHaveImg() != 1 || posts.get(position).getImgs() == null
				|| posts.get(position).getImgs().isEmpty()){	//如果没有图片，则把整个imgbox隐藏
			holder.imgBox.setVisibility(View.GONE);
		}else{//否则，设置imgBox可见，并显示指定个数的图片
			holder.imgBox.setVisibility(View.VISIBLE);
			// 复用的条目可能隐藏过图片，先恢复可见
			holder.img2View.setVisibility(View.VISIBLE);
			holder.img3View.setVisibility(View.VISIBLE);
			holder.img4View.setVisibility(View.VISIBLE);
			holder.img5View.setVisibility(View.VISIBLE);
			if(posts.get(position).getImgs() != null ){
				// Exactly the first N slots get images and the rest become INVISIBLE rather than
				// GONE, so the row keeps its layout. More than 5 show the first five.
				switch(posts.get(position).getImgs().size()){
				// With three images, for example, slots 1 to 3 load URLs 0 to 2 and slots 4 and 5
				// become INVISIBLE; slot 1 is never hidden, because this branch needs at least one
				// image.
				case 1:
					imageLoader.display(holder.img1View, posts.get(position).getImgs().get(0).getImgUrl());
					holder.img2View.setVisibility(View.INVISIBLE);
					holder.img3View.setVisibility(View.INVISIBLE);
					holder.img4View.setVisibility(View.INVISIBLE);
					holder.img5View.setVisibility(View.INVISIBLE);
					break;	
				case 2:
					imageLoader.display(holder.img1View, posts.get(position).getImgs().get(0).getImgUrl());
					imageLoader.display(holder.img2View, posts.get(position).getImgs().get(1).getImgUrl());
					holder.img3View.setVisibility(View.INVISIBLE);
					holder.img4View.setVisibility(View.INVISIBLE);
					holder.img5View.setVisibility(View.INVISIBLE);
					break;
				case 3:
					imageLoader.display(holder.img1View, posts.get(position).getImgs().get(0).getImgUrl());
					imageLoader.display(holder.img2View, posts.get(position).getImgs().get(1).getImgUrl());
					imageLoader.display(holder.img3View, posts.get(position).getImgs().get(2).getImgUrl());
					holder.img4View.setVisibility(View.INVISIBLE);
					holder.img5View.setVisibility(View.INVISIBLE);
					break;
				case 4:
					imageLoader.display(holder.img1View, posts.get(position).getImgs().get(0).getImgUrl());
					imageLoader.display(holder.img2View, posts.get(position).getImgs().get(1).getImgUrl());
					imageLoader.display(holder.img3View, posts.get(position).getImgs().get(2).getImgUrl());
					imageLoader.display(holder.img4View, posts.get(position).getImgs().get(3).getImgUrl());
					holder.img5View.setVisibility(View.INVISIBLE);
					break;
				case 5:
				default:
					imageLoader.display(holder.img1View, posts.get(position).getImgs().get(0).getImgUrl());
					imageLoader.display(holder.img2View, posts.get(position).getImgs().get(1).getImgUrl());
					imageLoader.display(holder.img3View, posts.get(position).getImgs().get(2).getImgUrl());
					imageLoader.display(holder.img4View, posts.get(position).getImgs().get(3).getImgUrl());
					imageLoader.display(holder.img5View, posts.get(position).getImgs().get(4).getImgUrl());
					break;
				}
			}
		}		 
		//设置帖子文本数据
		holder.titleView.setText(posts.get(position).getPostName());
		// Text longer than 47 characters is cut to its first 47 and given an ellipsis, so 60
		// characters show as 47 plus "..." (50 in all), while exactly 47 is shown whole.
		if(posts.get(position).getContent().length()>47){
			holder.contentView.setText(posts.get(position).getContent().subSequence(0,47)+"...");
		}else{
			holder.contentView.setText(posts.get(position).getContent());
		}
		// The label is a fixed prefix plus the user's customer name, so getUser() must be
		// non-null.
		holder.publisherView.setText("发布人:" + posts.get(position).getUser().getCustomerName());
		try {
			// The creation time is turned into a string and passed to
			// AppUtils.formatShortTimestamp; if that throws ParseException, only the stack trace
			// is printed and timeView keeps its current text.
			holder.timeView.setText(new AppUtils().formatShortTimestamp(posts.get(position).getCreateTime().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Browse and reply counts go through AppUtils.formatCount, and a label suffix is then
		// appended.
		holder.lookView.setText(new AppUtils().formatCount(posts.get(position).getBrowserTimes())+"浏览");
		holder.responseView.setText(new AppUtils().formatCount(posts.get(position).getReplyTimes())+"回复");
		return convertView;
	}
	
	/**
	 * Caches one inflated row's subviews so recycled rows skip findViewById; each holder is stored
	 * as its row's tag.
	 */
	class ViewHolder{
		View lineView;
		TextView titleView;
		TextView contentView;
		TextView publisherView;
		TextView timeView;
		TextView lookView;
		TextView responseView;//回复帖子数
		LinearLayout imgBox;  //图片容器
		ImageView img1View;
		ImageView img2View;
		ImageView img3View;
		ImageView img4View;
		ImageView img5View;
	}
}
