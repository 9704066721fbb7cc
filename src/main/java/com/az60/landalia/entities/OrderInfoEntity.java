package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 订单商品: one product line of an order, with its unit price and quantity.
 */
public class OrderInfoEntity implements Parcelable {

	private String productName;
	private String productSkuName;// 规格
	private String picture;// 商品图片URL
	private BigDecimal price;// 单价
	/**
	 * A primitive, so it is never null and goes through writeInt.
	 */
	private int number;// 数量

	public OrderInfoEntity() {

	}

	public String getProductName() {
		return productName;
	}

	public String getProductSkuName() {
		return productSkuName;
	}

	public String getPicture() {
		return picture;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public int getNumber() {
		return number;
	}

	public static final Creator<OrderInfoEntity> CREATOR = new Creator<OrderInfoEntity>() {
		@Override
		public OrderInfoEntity[] newArray(int size) {
			return new OrderInfoEntity[size];
		}

		@Override
		public OrderInfoEntity createFromParcel(Parcel source) {
			return new OrderInfoEntity(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(productSkuName);
		dest.writeString(picture);
		// Java serialization keeps the exact unit price and scale; writeDouble could round it.
		dest.writeSerializable(price);
		dest.writeInt(number);
	}

	/**
	 * Reads in exactly the order writeToParcel writes; both must change together.
	 */
	OrderInfoEntity(Parcel source) {
		productName = source.readString();
		productSkuName = source.readString();
		picture = source.readString();
		price = (BigDecimal) source.readSerializable();
		number = source.readInt();
	}
}
