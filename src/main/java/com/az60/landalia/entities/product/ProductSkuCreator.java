/*
 * Package-private factory that Android reaches through ProductSku.CREATOR to rebuild SKUs from a
 * Parcel and to allocate arrays of them.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

class ProductSkuCreator implements Parcelable.Creator<ProductSku> {

		
		@Override
		public ProductSku[] newArray(int size) {
			return new ProductSku[size];
		}

		@Override
		public ProductSku createFromParcel(Parcel parcel) {
			return new ProductSku(parcel);
		}
	}
