/*
 * Rebuilds ShopEntity instances from a parcel through its package-private constructor and
 * allocates typed arrays for bulk reads.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

class ShopEntityCreator implements Parcelable.Creator<ShopEntity> {

	@Override
	public ShopEntity[] newArray(int size) {
		return new ShopEntity[size];
	}

	@Override
	public ShopEntity createFromParcel(Parcel source) {
		return new ShopEntity(source);
	}

}
