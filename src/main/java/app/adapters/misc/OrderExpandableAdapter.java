/*
 * Shows orders in an expandable list: each OrderEntity is a group headed by its shop name and a
 * state label, and each item in its getList() is a child row with picture, name, SKU, price and
 * quantity. The last child of a group also shows order totals and a footer chosen by the mode
 * fixed at construction: 1 gives action buttons picked by order state, 2 gives the order id,
 * creation time and delivery method. Group and child views are recycled through holders stored in
 * their tags. Product pictures go through ImageLoader, with OrderImageCallback writing the result
 * into the child's holder.
 */
package app.adapters.misc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import imageloader.ImageLoader;
import app.net.AppUtils;

import com.az60.landalia.R;
import com.az60.landalia.entities.OrderEntity;
import com.az60.landalia.entities.OrderInfoEntity;

import java.text.ParseException;
import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<OrderEntity> orders;
	/**
	 * 1 selects the button footer and 2 the order-information footer on each group's last child;
	 * it is never changed after construction.
	 */
	private int mode;
	
	public OrderExpandableAdapter(Context context, List<OrderEntity> orders, int mode) {
		super();
		this.context = context;
		this.orders = orders;
		this.mode = mode;
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the order's item list, so an order with no items shows
		// only its header, and the totals, drawn only on a last child, never appear for it.
		return orders.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the shop name string, not the OrderEntity itself.
		return orders.get(groupPosition).getShop().getShopName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;//声明一个ViewHolder
		if (convertView == null) {//如果为空就创建，优化
			//创建GroupViewHolder对象
			holder = new GroupViewHolder();
			//在数据适配器中获取要显示的视图
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.order_list_group_layout, parent, false);
			//给view绑定控件Id
			holder.shopName = (TextView) convertView.findViewById(R.id.order_shop_name);
			holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
			//给convertView设置Tag值
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.shopName.setText(orders.get(groupPosition).getShop().getShopName());
		String state = orders.get(groupPosition).getState();
		// "W" shows 待付款 (awaiting payment), "M" 未发货 (not shipped) and "Y" 确认收货 (confirm receipt),
		// all in the discount price colour. "Q" shows 已取消 (cancelled) in black, and any other
		// code, "O" and "X" included, falls to 交易完成 (deal complete) in black. The state must be
		// non-null because equals is called on it.
		if(state.equals("W")){
			holder.orderState.setText("待付款");
			holder.orderState.setTextColor(this.context.getResources().getColor(R.color.discount_price_font_color));
		}else if(state.equals("M")){
			holder.orderState.setText("未发货");
			holder.orderState.setTextColor(this.context.getResources().getColor(R.color.discount_price_font_color));
		}else if(state.equals("Y")){
			holder.orderState.setText("确认收货");
			holder.orderState.setTextColor(this.context.getResources().getColor(R.color.discount_price_font_color));
		}else if(state.equals("Q")){
			holder.orderState.setText("已取消");
			holder.orderState.setTextColor(Color.BLACK);
		}else{
			holder.orderState.setText("交易完成");
			holder.orderState.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	static class GroupViewHolder{
		private TextView shopName;
		private TextView orderState;
	}
	/**
	 * Binds one product row; only the last child of a group also carries the order-wide totals and
	 * footer.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;//声明一个ViewHolder
		if (convertView == null) {//如果为空就创建，优化
			//创建GoodsViewHolder对象
			holder = new GoodsViewHolder();
			//在数据适配器中获取要显示的视图
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.order_list_goods_layout, parent, false);
			//给view绑定控件Id
			holder.image = (ImageView) convertView.findViewById(R.id.order_goods_img);
			holder.description = (TextView) convertView.findViewById(R.id.order_goods_describtion);
			holder.attrs = (TextView) convertView.findViewById(R.id.order_goods_attrs);
			holder.buyNum = (TextView) convertView.findViewById(R.id.order_goods_buynum);
			holder.newPrice  = (TextView) convertView.findViewById(R.id.order_goods_newprice);
			holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.order_last_item_total_ll);
			holder.totalNum = (TextView) convertView.findViewById(R.id.order_goods_totalnum);
			holder.freight = (TextView) convertView.findViewById(R.id.order_last_item_freight);
			holder.totalAccount = (TextView) convertView.findViewById(R.id.order_total_accout);
			
			holder.button1 = (TextView) convertView.findViewById(R.id.order_btn1);
			holder.button2 = (TextView) convertView.findViewById(R.id.order_btn2);
			holder.footerOne = (RelativeLayout) convertView.findViewById(R.id.order_last_item_footer_one);
			
			holder.footerTwo = (RelativeLayout) convertView.findViewById(R.id.order_last_item_footer_two);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			holder.dealTime = (TextView) convertView.findViewById(R.id.order_deal_time);
			holder.logisticsInfo = (TextView) convertView.findViewById(R.id.order_logistics_info);
			holder.waybillNum = (TextView) convertView.findViewById(R.id.order_waybill_num);
			//给convertView设置Tag值
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		OrderInfoEntity info = orders.get(groupPosition).getList().get(childPosition);
		// The callback is handed this holder, so the finished bitmap lands in holder.image;
		// goods_example is set as the loading image.
		ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.setDefaultLoadingImage(R.drawable.goods_example);
        imageLoader.display(holder.image, info.getPicture(), new OrderImageCallback(holder));
        holder.description.setText(info.getProductName());
        holder.attrs.setText(info.getProductSkuName());
        holder.newPrice.setText("￥"+info.getPrice());
        holder.buyNum.setText("×"+info.getNumber());
		//判断是否底部，同时显示整个订单的一些信息
		if(isLastChild){
			holder.totalLayout.setVisibility(View.VISIBLE);
			// The totals cover the whole order: orderAllGoods for the item count and getFreight
			// for shipping. The amount is orderTotalMoney plus freight via AppUtils.add, and
			// freight must be non-null for toString.
			holder.totalNum.setText("共有  "+this.orders.get(groupPosition).orderAllGoods()+" 商品");
			holder.freight.setText("运费  ￥"+this.orders.get(groupPosition).getFreight().toString());
			holder.totalAccount.setText("￥"+AppUtils.add(this.orders.get(groupPosition).orderTotalMoney(),this.orders.get(groupPosition).getFreight()).toString());
			String state = orders.get(groupPosition).getState();
			if(this.mode == 1){
				holder.footerOne.setVisibility(View.VISIBLE);
				holder.footerTwo.setVisibility(View.GONE);
				
				// "W" pairs 去付款 (pay), white on the wait-pay shape, with 订单详情 (order details). "M"
				// pairs 提醒发货 (remind to ship) with details, both in black boxes. "Y" pairs 确认收货
				// (confirm receipt), white on the wait-get shape, with details.
				if(state.equals("W")){
					holder.button1.setVisibility(View.VISIBLE);
					holder.button2.setVisibility(View.VISIBLE);
					holder.button1.setText("去付款");
					holder.button1.setTextColor(Color.WHITE);
					holder.button1.setBackgroundResource(R.drawable.order_wait_pay_shape);
					holder.button2.setText("订单详情");
					holder.button2.setBackgroundResource(R.drawable.black_box_shape);
					holder.button2.setTextColor(Color.BLACK);
				}else if(state.equals("M")){
					holder.button1.setVisibility(View.VISIBLE);
					holder.button2.setVisibility(View.VISIBLE);
					holder.button1.setText("提醒发货");
					holder.button1.setBackgroundResource(R.drawable.black_box_shape);
					holder.button1.setTextColor(Color.BLACK);
					holder.button2.setText("订单详情");
					holder.button2.setBackgroundResource(R.drawable.black_box_shape);
					holder.button2.setTextColor(Color.BLACK);
				}else if(state.equals("Y")){
					holder.button1.setVisibility(View.VISIBLE);
					holder.button2.setVisibility(View.VISIBLE);
					holder.button1.setText("确认收货");
					holder.button1.setTextColor(Color.WHITE);
					holder.button1.setBackgroundResource(R.drawable.order_wait_get_shape);
					holder.button2.setText("订单详情");
					holder.button2.setBackgroundResource(R.drawable.black_box_shape);
					holder.button2.setTextColor(Color.BLACK);
				}else if(state.equals("O")){
					holder.button1.setVisibility(View.VISIBLE);
					holder.button2.setVisibility(View.VISIBLE);
					holder.button1.setText("评价订单");
					holder.button1.setTextColor(Color.BLACK);
					holder.button1.setBackgroundResource(R.drawable.black_box_shape);
					
					holder.button2.setText("订单详情");
					holder.button2.setBackgroundResource(R.drawable.black_box_shape);
					holder.button2.setTextColor(Color.BLACK);
				}else if(state.equals("X")){
					holder.button1.setVisibility(View.VISIBLE);
					holder.button2.setVisibility(View.GONE);
					holder.button1.setText("订单详情");
					holder.button1.setBackgroundResource(R.drawable.black_box_shape);
					holder.button1.setTextColor(Color.BLACK);
				}else if(state.equals("Q")){
					holder.button1.setVisibility(View.GONE);
					holder.button2.setVisibility(View.GONE);
				}
			}else if(this.mode == 2){
				holder.footerOne.setVisibility(View.GONE);
				holder.footerTwo.setVisibility(View.VISIBLE);
				holder.orderNumber.setText(orders.get(groupPosition).getOrderId());
				// On a parse failure only the stack trace is printed; no deal time text is set.
				try {
					holder.dealTime.setText(new AppUtils().formatFullTimestamp(orders.get(groupPosition).getCreateDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A method of "Y" shows 快递 (courier); any other value, null included, shows 自提
				// (self pickup), since the literal is the receiver of equals.
				if("Y".equals(orders.get(groupPosition).getMethod())){
					holder.logisticsInfo.setText("快递");
				}else{
					holder.logisticsInfo.setText("自提");
				}
			}
		}else{
			// Non-last children must hide the totals layout, because a recycled view may have been
			// a last child before.
			holder.totalLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches every view of a product row, including the last-child totals and both footers. image
	 * is package-visible because OrderImageCallback, a separate class, writes to it.
	 */
	static class GoodsViewHolder{//商品
		ImageView image;
		private TextView description;
		private TextView attrs;
		private TextView buyNum;
		private TextView newPrice;
		
		private LinearLayout totalLayout;
		private TextView totalNum;
		private TextView freight;
		private TextView totalAccount;
		
		private TextView button1;
		private TextView button2;
		private RelativeLayout footerOne;
		
		private RelativeLayout footerTwo;
		private TextView orderNumber;
		private TextView dealTime;
		private TextView logisticsInfo;
		private TextView waybillNum;
	}
	
	
}
