package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单: one order of one shop. state is W (未付款), M (待发货), Y (待收货), O or X (closed); method "Y"
 * is delivery by courier. createDate holds epoch milliseconds as text.
 */
public class OrderEntity implements Parcelable {

	private String orderId;
	private String state;
	private String shopId;
	private Store shop;
	/**
	 * Must not be null for orderAllGoods and orderTotalMoney; an empty list gives 0 in both.
	 */
	private List<OrderInfoEntity> list;// 订单商品
	private BigDecimal freight;// 运费
	private String createDate;
	private String method;// 取货方式
	private String takeName;// 收货人
	private String address;
	private String telphone;

	public OrderEntity() {

	}

	/**
	 * 订单商品总件数: the quantities of all lines added up.
	 */
	public int orderAllGoods() {
		// Example: lines of quantity 2 and 3 give 5.
		int count = 0;
		for (OrderInfoEntity info : list) {
			count += info.getNumber();
		}
		return count;
	}

	/**
	 * 订单商品总价: each line's unit price times its quantity, added up; freight not included.
	 */
	public BigDecimal orderTotalMoney() {
		// Example: 12.50 × 2 plus 3.00 × 1 gives 28.00. new BigDecimal(int) has scale 0, so each
		// product keeps its price's scale, and the sum takes the largest scale.
		BigDecimal total = BigDecimal.ZERO;
		for (OrderInfoEntity info : list) {
			total = total.add(info.getPrice().multiply(new BigDecimal(info.getNumber())));
		}
		return total;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getState() {
		return state;
	}

	public String getShopId() {
		return shopId;
	}

	public Store getShop() {
		return shop;
	}

	public List<OrderInfoEntity> getList() {
		return list;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getMethod() {
		return method;
	}

	public String getTakeName() {
		return takeName;
	}

	public String getAddress() {
		return address;
	}

	public String getTelphone() {
		return telphone;
	}

	public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
		@Override
		public OrderEntity[] newArray(int size) {
			return new OrderEntity[size];
		}

		@Override
		public OrderEntity createFromParcel(Parcel source) {
			return new OrderEntity(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(state);
		dest.writeString(shopId);
		// writeParcelable writes the class name before the content, so a null shop survives and is
		// read back with Store's class loader.
		dest.writeParcelable(shop, PARCELABLE_WRITE_RETURN_VALUE);
		// writeList writes each line through writeValue, so reading back needs OrderInfoEntity's
		// class loader.
		dest.writeList(list);
		// Serializing the BigDecimal keeps its exact value and scale, and a null freight is
		// allowed.
		dest.writeSerializable(freight);
		dest.writeString(createDate);
		dest.writeString(method);
		dest.writeString(takeName);
		dest.writeString(address);
		dest.writeString(telphone);
	}

	/**
	 * Reads in writeToParcel order.
	 */
	@SuppressWarnings("unchecked")
	OrderEntity(Parcel source) {
		orderId = source.readString();
		state = source.readString();
		shopId = source.readString();
		shop = source.readParcelable(Store.class.getClassLoader());
		list = source.readArrayList(OrderInfoEntity.class.getClassLoader());
		freight = (BigDecimal) source.readSerializable();
		createDate = source.readString();
		method = source.readString();
		takeName = source.readString();
		address = source.readString();
		telphone = source.readString();
	}
}
