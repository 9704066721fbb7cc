/*
 * A short parcelable record with four string fields: an id, its info text, a product id and a
 * creation time. writeToParcel writes them in a fixed order and the Parcel constructor reads them
 * back in that order. CREATOR, through SellEstCreator, does the rebuilding.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

public class SellEst implements Parcelable{
	/**
	 * Android looks up this public static field by name to rebuild parcelled instances.
	 */
	public static final Creator<SellEst> CREATOR = new SellEstCreator();
	/**
	 * The four fields are public as well as having accessors, so direct assignment skips the
	 * setters.
	 */
	public String sellId;
	public String sellInfo;
	public String productId;
	public String createTime;
	
	
	public String getSellId() {
		return sellId;
	}
	public void setSellId(String sellId) {
		this.sellId = sellId;
	}
	public String getSellInfo() {
		return sellInfo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setSellInfo(String sellInfo) {
		this.sellInfo = sellInfo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	
	@Override
	public String toString() {
		return "SellEst [sellId=" + sellId + ", sellInfo=" + sellInfo
				+ ", productId=" + productId + ", createTime=" + createTime
				+ "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		// Fixes the read order in the Parcel constructor; a null string round-trips as null.
		parcel.writeString(sellId);
		parcel.writeString(sellInfo);
		parcel.writeString(productId);
		parcel.writeString(createTime);
		
	}
    /**
     * Reads the four strings in the order writeToParcel writes them; swapping two reads would swap
     * their values.
     */
    public  SellEst(Parcel parcel){

		sellId=parcel.readString();
		sellInfo=parcel.readString();
		productId=parcel.readString();
		createTime=parcel.readString();
		
	}
}
