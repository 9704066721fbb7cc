/*
 * Holds a postal address whose five strings are set once in the constructor and only read
 * afterwards. The record can travel through a Parcel between Android components. writeToParcel and
 * the package-private Parcel constructor must keep the same order: owner name, phone, area, zip
 * code, then detail. Swapping one side shifts every later field into the wrong slot.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressEntity implements Parcelable {
	private String ownerName;
	private String telNo;
	private String area;
	private String zipCode;
	private String addDetail;

	public AddressEntity(String ownerName, String telNo, String area, String zipCode, String addDetail) {
		super();
		this.ownerName = ownerName;
		this.telNo = telNo;
		this.area = area;
		this.zipCode = zipCode;
		this.addDetail = addDetail;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getArea() {
		return area;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getAddDetail() {
		return addDetail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ownerName);
		dest.writeString(this.telNo);
		dest.writeString(this.area);
		dest.writeString(this.zipCode);
		dest.writeString(this.addDetail);
	}

	AddressEntity(Parcel source) {
		ownerName = source.readString();
		telNo = source.readString();
		area = source.readString();
		zipCode = source.readString();
		addDetail = source.readString();
	}

	/**
	 * Entry point Android uses to rebuild addresses from a Parcel; it delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
		@Override
		public AddressEntity[] newArray(int size) {
			return new AddressEntity[size];
		}

		@Override
		public AddressEntity createFromParcel(Parcel source) {
			return new AddressEntity(source);
		}
	};
}
