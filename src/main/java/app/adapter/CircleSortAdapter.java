/*
 * Binds a list of circle groups to rows that show an icon, a name and a member count, plus either
 * a join button or a joined label. Joined state lives in a list of flags kept parallel to the
 * groups by index. Tapping the join button stores the row in pendingPosition and sends a join
 * request with this adapter as the result callback. When onResult gets "true", it flips that row's
 * flag and broadcasts an update intent. Rows are recycled through a holder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleSortAdapter extends BaseAdapter implements ResultCallback
{
	Context context;
	ArrayList<CircleGroup> groups;
	private LayoutInflater inflater;
	Display display;
	/**
	 * Holds one flag per group at the same index. getView reads it by row position, so it must be
	 * at least as long as groups.
	 */
	private List<Boolean> joinedFlags;
	String userId;

	public CircleSortAdapter(Context context, Display display,
			ArrayList<CircleGroup> groups, List<Boolean> joinedFlags,
			String userId)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.display = display;
		this.groups = groups;
		this.joinedFlags = joinedFlags;
		this.userId = userId;
		System.out.println("adapter" + groups.size());
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	@Override
	public Object getItem(int position)
	{
		return groups.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class CircleSortHolder
	{
		CircleImageView icon;// 圈子图片
		private TextView title;// 圈子主题
		private TextView memberCount;// 成员人数
		private ImageView addButton;// 添加小组，以下为添加小组之后的布局
		private TextView joinLabel;// 布局

		public CircleSortHolder()
		{
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CircleSortHolder holder;
		if (convertView == null)
		{
			holder = new CircleSortHolder();
			convertView = inflater.inflate(R.layout.circle_sort_lv_item, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.circle_sort_lv_item_circleImg);
			holder.title = (TextView) convertView.findViewById(R.id.circle_sort_lv_item_circleTitle);
			holder.memberCount = (TextView) convertView.findViewById(R.id.circle_sort_lv_item_circlePlNum);
			holder.joinLabel = (TextView) convertView.findViewById(R.id.circle_sort_lv_item_yAdd);
			holder.joinLabel.setFocusable(false);
			holder.addButton = (ImageView) convertView.findViewById(R.id.circle_sort_lv_item_circleAdd);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CircleSortHolder) convertView.getTag();
		}

		ImageLoader loader = new ImageLoader(context);
		loader.display(holder.icon, groups.get(position).getIcon(),
				new CircleIconLoadListener(this, holder));
		holder.title.setText(groups.get(position).getGroupName());
		holder.memberCount.setText("小组人数:" + groups.get(position).getNumberOfGroup());

		// Both branches set the visibility of both views, because a recycled row may still carry
		// the other state from its previous item.
		if (joinedFlags.get(position))
		{
			holder.addButton.setVisibility(View.GONE);
			holder.joinLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.joinLabel.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
			// The row position is stored on the button. GroupJoinClickListener reads it back into
			// pendingPosition when the button is tapped.
			holder.addButton.setTag(position);
			holder.addButton.setOnClickListener(new GroupJoinClickListener(this,
					position));
		}

		return convertView;
	}

	/**
	 * Holds the row of the latest join tap; onResult uses it to choose which flag turns true.
	 */
	int pendingPosition;

	@Override
	public void onResult(Object result)
	{
		// Only the exact string "true" counts as success. Any other result leaves the flag
		// unchanged and sends no broadcast.
		if (result.equals("true"))
		{
			joinedFlags.set(pendingPosition, true);
			context.sendBroadcast(new Intent("update sort"));
		}
	}

	@Override
	public void onListResult(ArrayList<Object> result)
	{
	}

	@Override
	public <T> void onPageResult(List<T> result, List<T> larray, int total)
	{
	}

}
