/*
 * Package-private factory that Android reaches through ProductInfo.CREATOR to rebuild instances
 * and allocate arrays of them.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

class ProductInfoCreator implements Parcelable.Creator<ProductInfo> {

		
		@Override
		public ProductInfo[] newArray(int size) {
			return new ProductInfo[size];
		}

		@Override
		public ProductInfo createFromParcel(Parcel parcel) {
			return new ProductInfo(parcel);
		}
	}
