/*
 * Shows a ranked list of circle users, one row per user in list order, with name, place, liveness
 * and rank. The first three places get red, blue and green text, and every later row gets gray.
 * Row views are reused through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleUserInfo;

import java.util.ArrayList;

public class RalnoBexRankAdapter extends BaseAdapter
{
	private ArrayList<CircleUserInfo> users;
	private Context context;

	public RalnoBexRankAdapter(Context context, ArrayList<CircleUserInfo> users)
	{
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount()
	{
		return users.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return users.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RankHolder holder;
		if (convertView == null)
		{
			holder = new RankHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_level_rank_item_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.circle_level_rank_item_tv1);
			holder.orderView = (TextView) convertView.findViewById(R.id.circle_level_rank_item_tv2);
			holder.livenessView = (TextView) convertView.findViewById(R.id.circle_level_rank_item_tv3);
			holder.rankView = (TextView) convertView.findViewById(R.id.circle_level_rank_item_tv4);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RankHolder) convertView.getTag();
		}

		// Every branch sets all four colors, so a reused row that last showed a top place does not
		// keep its old color.
		if (position == 0)
		{
			holder.nameView.setTextColor(Color.RED);
			holder.orderView.setTextColor(Color.RED);
			holder.livenessView.setTextColor(Color.RED);
			holder.rankView.setTextColor(Color.RED);
		}
		else if (position == 1)
		{
			holder.nameView.setTextColor(Color.BLUE);
			holder.orderView.setTextColor(Color.BLUE);
			holder.livenessView.setTextColor(Color.BLUE);
			holder.rankView.setTextColor(Color.BLUE);
		}
		else if (position == 2)
		{
			holder.nameView.setTextColor(Color.GREEN);
			holder.orderView.setTextColor(Color.GREEN);
			holder.livenessView.setTextColor(Color.GREEN);
			holder.rankView.setTextColor(Color.GREEN);
		}
		else
		{
			holder.nameView.setTextColor(Color.GRAY);
			holder.orderView.setTextColor(Color.GRAY);
			holder.livenessView.setTextColor(Color.GRAY);
			holder.rankView.setTextColor(Color.GRAY);
		}

		CircleUserInfo info = users.get(position);
		// The pet name is shown unless it is null, empty or the literal text "null"; in those
		// cases the customer name is shown instead.
		if (info.getPetName() == null || "".equals(info.getPetName()) || "null".equals(info.getPetName()))
		{
			holder.nameView.setText(info.getCustomerName());
		}
		else
		{
			holder.nameView.setText(info.getPetName());
		}
		// Places count from one: position 0 shows 第1名 and position 4 shows 第5名.
		holder.orderView.setText("第" + (position + 1) + "名");
		// Appending an empty string turns each value into a String before it is passed to setText.
		holder.livenessView.setText(info.getLiveness() + "");
		holder.rankView.setText(info.getRank() + "");

		return convertView;
	}

	/**
	 * Holds the four text views of one row so getView can reach them without searching the layout
	 * again.
	 */
	class RankHolder
	{
		TextView nameView, orderView, livenessView, rankView;
	}
}
