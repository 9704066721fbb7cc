/*
 * Package-private factory that Android reaches through SellEst.CREATOR to rebuild instances and
 * arrays.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

class SellEstCreator implements Parcelable.Creator<SellEst> {

		
		@Override
		public SellEst[] newArray(int size) {
			return new SellEst[size];
		}

		@Override
		public SellEst createFromParcel(Parcel parcel) {
			return new SellEst(parcel);
		}
	}
