package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺信息: the shop profile the server sends as "store" (home page, shop page, product details,
 * collected shops, shop search) and as an order's "shop". Unlike ShopEntity it is not a cart group.
 */
public class Store implements Parcelable {

	private String shopId;// 店铺编号Id
	private String shopName;
	private String headImg;// 店铺头像URL
	private String shopNumber;
	private String shopDesc;

	public Store() {

	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getShopNumber() {
		return shopNumber;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	/**
	 * Keep this public, static, final and named CREATOR; Parcel finds it by that name through
	 * reflection.
	 */
	public static final Creator<Store> CREATOR = new Creator<Store>() {
		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}

		@Override
		public Store createFromParcel(Parcel source) {
			return new Store(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null. The Parcel constructor must read the five strings in this same
		// order.
		dest.writeString(shopId);
		dest.writeString(shopName);
		dest.writeString(headImg);
		dest.writeString(shopNumber);
		dest.writeString(shopDesc);
	}

	/**
	 * Reads the five strings in the order writeToParcel writes them.
	 */
	Store(Parcel source) {
		shopId = source.readString();
		shopName = source.readString();
		headImg = source.readString();
		shopNumber = source.readString();
		shopDesc = source.readString();
	}
}
