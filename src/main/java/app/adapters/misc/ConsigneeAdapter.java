/*
 * Lists delivery addresses, showing name, phone and full address on each row. The first row is
 * treated as the default address, and its address text is prefixed with a colored 默认 label
 * rendered from HTML. Rows are reused through a holder kept in the view tag.
 */
package app.adapters.misc;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.Consignee;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter
{
	private Context context;
	private List<Consignee> consignees;

	public ConsigneeAdapter(Context context, List<Consignee> consignees)
	{
		this.context = context;
		this.consignees = consignees;
	}

	@Override
	public int getCount()
	{
		return consignees.size();
	}

	@Override
	public Object getItem(int position)
	{
		return consignees.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ConsigneeHolder holder;
		if (convertView == null)
		{
			holder = new ConsigneeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item_layout, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.myaddress_item_rl);
			holder.nameView = (TextView) convertView.findViewById(R.id.myaddress_uername);
			holder.phoneView = (TextView) convertView.findViewById(R.id.myaddress_usertel);
			holder.addressView = (TextView) convertView.findViewById(R.id.myaddress_userlocation);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ConsigneeHolder) convertView.getTag();
		}

		Consignee consignee = consignees.get(position);
		// Only position 0 gets the default label. Every other row sets plain text, which also
		// replaces any label left on a reused row.
		if (position == 0)
		{
			// The full address joins getAddress and getAddresss with no separator between them.
			String addressHtml = "<font color='#f43836'>[默认]</font>" + consignee.getAddress() + consignee.getAddresss();
			// Html.fromHtml turns the font tag into colored spans, so only the label is colored.
			holder.addressView.setText(Html.fromHtml(addressHtml));
		}
		else
		{
			holder.addressView.setText(consignee.getAddress() + consignee.getAddresss());
		}

		holder.nameView.setText(consignee.getTakeName());
		holder.phoneView.setText(consignee.getTelphone());
		return convertView;
	}

	/**
	 * Keeps the row's views so getView does not have to search the layout on each bind.
	 */
	class ConsigneeHolder
	{
		private TextView nameView, phoneView, addressView;
		private RelativeLayout itemLayout;
		@SuppressWarnings("unused")
		private CheckBox checkBox;
	}
}
