/*
 * Rebuilds Posterinfo instances from a parcel through its Parcel constructor and allocates typed
 * arrays for bulk reads.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

class PosterinfoCreator implements Parcelable.Creator<Posterinfo> {

	@Override
	public Posterinfo[] newArray(int size) {
		return new Posterinfo[size];
	}

	@Override
	public Posterinfo createFromParcel(Parcel source) {
		return new Posterinfo(source);
	}


}
