/*
 * Rebuilds CirclePost instances from a parcel through its Parcel constructor and allocates typed
 * arrays for bulk reads.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

class CirclePostCreator implements Parcelable.Creator<CirclePost> {

	@Override
	public CirclePost[] newArray(int size) {
		return new CirclePost[size];
	}

	@Override
	public CirclePost createFromParcel(Parcel source) {
		return new CirclePost(source);
	}


}
