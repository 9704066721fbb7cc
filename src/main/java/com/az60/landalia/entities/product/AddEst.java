/*
 * Holds an id and an info string and carries them between Android components as a Parcelable.
 * writeToParcel writes the two strings, and CREATOR rebuilds an instance through the Parcel
 * constructor, which must read them back in the same order.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

public class AddEst implements Parcelable{
	public String addestId;
	public String addestInfo;
	public String getAddestId() {
		return addestId;
	}
	public void setAddestId(String addestId) {
		this.addestId = addestId;
	}
	public String getAddestInfo() {
		return addestInfo;
	}
	public void setAddestInfo(String addestInfo) {
		this.addestInfo = addestInfo;
	}
	@Override
	public String toString() {
		return "addEst [addestId=" + addestId + ", addestInfo=" + addestInfo
				+ "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(addestId);
		dest.writeString(addestInfo);
	}
	public static final Creator<AddEst> CREATOR = new Creator<AddEst>() {

		@Override
		public AddEst[] newArray(int size) {
			return new AddEst[size];
		}
		
		@Override
		public AddEst createFromParcel(Parcel source) {
			return new AddEst(source);
		}
	};
	
	/**
	 * Reads addestId then addestInfo, matching the write order; swapping either side would swap
	 * the two values.
	 */
	public AddEst(Parcel source){
		addestId=source.readString();
		addestInfo=source.readString();
	}
	
}
