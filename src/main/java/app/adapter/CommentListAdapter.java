/*
 * Backs a list of product reviews, one row per EstimateInfo entry in the given list. Each row
 * shows the review time, user, text and SKU name. Rows are recycled through a holder stored in the
 * view tag, so view lookups happen only on first inflation.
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
import com.az60.landalia.entities.product.EstimateInfo;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
  private Context context;
  /**
   * The list is read directly on every call, so changes to it show once notifyDataSetChanged is
   * called on this adapter.
   */
  private ArrayList<EstimateInfo> estimates;

  public CommentListAdapter(Context context, ArrayList<EstimateInfo> estimates) {
    this.context = context;
    this.estimates = estimates;
  }

  @Override
  public int getCount() {
    return estimates.size();
  }

  @Override
  public Object getItem(int position) {
    return estimates.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    EstimateViewHolder holder;
    // View lookups run only when a new row is inflated; recycled rows get their holder back from
    // the tag.
    if(view == null) {
      holder = new EstimateViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.goods_comment_lv_item, null);
      holder.timeText = (TextView) view.findViewById(R.id.goods_comment_lv_item_time);
      holder.userText = (TextView) view.findViewById(R.id.goods_comment_lv_item_username);
      holder.vipLevelImage = (ImageView) view.findViewById(R.id.goods_comment_lv_item_vipLevel);
      holder.contentText = (TextView) view.findViewById(R.id.goods_comment_lv_item_content);
      holder.skuNameText = (TextView)view.findViewById(R.id.goods_comment_lv_item);
      view.setTag(holder);
    } else {
      holder = (EstimateViewHolder)view.getTag();
    }

    // Each text field is set again for every position, so a recycled row shows nothing left over
    // from its previous entry.
    holder.timeText.setText(estimates.get(position).getCreateTime());
    holder.userText.setText(estimates.get(position).getEstUser());
    holder.contentText.setText(estimates.get(position).getEstimateInfo());
    holder.skuNameText.setText(estimates.get(position).getProductSkuName());
    return view;
  }

  class EstimateViewHolder {
    private TextView timeText;
    private TextView userText;
    private ImageView vipLevelImage;
    private TextView contentText;
    private TextView skuNameText;
  }
}
