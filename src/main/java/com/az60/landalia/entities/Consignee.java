/*
 * Holds a consignee's identifiers, name, two address fields, two phone fields, creation time,
 * state and zip code as strings, and carries them between Android components as a Parcelable.
 * writeToParcel writes the ten fields in declaration order, and the Parcel constructor reads them
 * back in that same order, so both must change together. ConsigneeCreator, exposed through
 * CREATOR, calls the Parcel constructor during unparceling.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Consignee implements Parcelable{
	
	private String consigneeId;
	private String customerId;
	private String takeName;
	private String address;
	private String addresss;
	private String telphone;// 收货人电话
	private String phone;
	private String createTime;
	private String state;
	private String zip;
	
	public Consignee() {
		
	}
	
	public void setConsigneeId(String consigneeId) {
		this.consigneeId = consigneeId;
	}
	
	public String getConsigneeId() {
		return consigneeId;
	}
	
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	public String getCustomerId() {
		return customerId;
	}
	
	public void setTakeName(String takeName) {
		this.takeName = takeName;
	}
	
	@Override
	public String toString() {
		// Prints eight of the ten fields; addresss and telphone are left out.
		return "Consignee [address=" + address + ", consigneeId=" + consigneeId + ", createTime=" + createTime
				+ ", customerId=" + customerId + ", phone=" + phone + ", state=" + state + ", takeName=" + takeName
				+ ", zip=" + zip + "]";
	}

	public String getTakeName() {
		return takeName;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setPhone(String phone) {
		// Turns every comma into a hyphen, so for example "0755,1234" becomes "0755-1234"; a null
		// argument throws NullPointerException because replace is called on it.
		this.phone = phone.replace(",", "-");
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getState() {
		return state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
	
	public String getZip() {
		return zip;
	}
	
	public String getAddresss() {
		return addresss;
	}

	public void setAddresss(String addresss) {
		this.addresss = addresss;
	}


	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	@SuppressWarnings("rawtypes")
	public static final Creator<Consignee> CREATOR = new ConsigneeCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(consigneeId);
		dest.writeString(customerId);
		dest.writeString(takeName);
		dest.writeString(address);
		dest.writeString(addresss);
		dest.writeString(telphone);
		dest.writeString(phone);
		dest.writeString(createTime);
		dest.writeString(state);
		dest.writeString(zip);
	}

	/**
	 * Values read here skip setPhone, so phone keeps exactly the parceled text, which already had
	 * its commas replaced if it was set through setPhone.
	 */
	public Consignee(Parcel parcel) {
		consigneeId = parcel.readString();
		customerId = parcel.readString();
		takeName = parcel.readString();
		address = parcel.readString();
		addresss = parcel.readString();
		telphone = parcel.readString();
		phone = parcel.readString();
		createTime = parcel.readString();
		state = parcel.readString();
		zip = parcel.readString();
	}


}
