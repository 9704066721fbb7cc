/*
 * Rebuilds Consignee objects from a parcel by delegating to Consignee's Parcel constructor, and
 * allocates typed arrays for bulk reads.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: ConsigneeCreator <br>
 * Function: 序列化收货人类的辅助类
 */
class ConsigneeCreator implements Parcelable.Creator<Consignee> {

	@Override
	public Consignee[] newArray(int size) {
		return new Consignee[size];
	}

	@Override
	public Consignee createFromParcel(Parcel source) {
		return new Consignee(source);
	}


}
