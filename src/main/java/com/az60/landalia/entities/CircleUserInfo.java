/*
 * Holds a circle member's name, nickname, head picture, liveness and rank, with getters only, and
 * carries them through a Parcel.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子用户信息: a circle member as the rank page ("userInfo", "top10") and a group's creator show
 * it, with the member's liveness (活跃度) and rank.
 */
public class CircleUserInfo implements Parcelable {

	private String customerName;
	private String petName;// 昵称
	private String customerImage;// 头像URL
	private Integer liveness;// 活跃度
	private Integer rank;// 排名

	public CircleUserInfo() {

	}

	public String getCustomerName() {
		return customerName;
	}

	public String getPetName() {
		return petName;
	}

	public String getCustomerImage() {
		return customerImage;
	}

	public Integer getLiveness() {
		return liveness;
	}

	public Integer getRank() {
		return rank;
	}

	public static final Creator<CircleUserInfo> CREATOR = new Creator<CircleUserInfo>() {
		@Override
		public CircleUserInfo[] newArray(int size) {
			return new CircleUserInfo[size];
		}

		@Override
		public CircleUserInfo createFromParcel(Parcel source) {
			return new CircleUserInfo(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customerName);
		dest.writeString(petName);
		dest.writeString(customerImage);
		// liveness and rank go through writeValue so that a member without a value keeps null
		// instead of 0. The Parcel constructor must read three strings and then these two values,
		// in this same order.
		dest.writeValue(liveness);
		dest.writeValue(rank);
	}

	CircleUserInfo(Parcel source) {
		customerName = source.readString();
		petName = source.readString();
		customerImage = source.readString();
		liveness = (Integer) source.readValue(null);
		rank = (Integer) source.readValue(null);
	}
}
