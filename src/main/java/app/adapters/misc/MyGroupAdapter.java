/*
 * Lists the user's groups with a logo, a name and a joined count such as 12人加入. Each bind starts a
 * logo load with a default loading image, and MyGroupIconListener writes the result into the row's
 * holder. Row views are reused through a holder kept in the view tag.
 */
package app.adapters.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleGroup;

import java.util.ArrayList;

public class MyGroupAdapter extends BaseAdapter
{
	private ArrayList<CircleGroup> groups;
	private Context context;

	public MyGroupAdapter(Context context, ArrayList<CircleGroup> groups)
	{
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return groups.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	/**
	 * The logo field is package-visible so MyGroupIconListener can set the loaded bitmap on it.
	 */
	class MyGroupHolder
	{
		ImageView logo;
		private TextView nameView, joinNumView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		MyGroupHolder holder;
		if (convertView == null)
		{
			holder = new MyGroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mygroup_item_layout, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.mygroup_item_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.mygroup_item_name);
			holder.joinNumView = (TextView) convertView.findViewById(R.id.mygroup_item_joinnum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MyGroupHolder) convertView.getTag();
		}

		CircleGroup group = groups.get(position);
		holder.nameView.setText(group.getGroupName());
		holder.joinNumView.setText(group.getNumberOfGroup() + "人加入");

		// A new loader is made for every bind. The default image is set before display so that it
		// applies to this load.
		ImageLoader loader=new ImageLoader(context);
		loader.setDefaultLoadingImage(R.drawable.a131);//设置默认头像图标
		loader.display(holder.logo, group.getIcon(), new MyGroupIconListener(this, holder));
		return convertView;
	}
}
