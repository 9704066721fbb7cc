/*
 * Rebuilds UserInfoEntity instances through its package-private Parcel constructor and allocates
 * typed arrays when the framework reads several at once.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoEntityCreator implements Parcelable.Creator<UserInfoEntity> {

	@Override
	public UserInfoEntity createFromParcel(Parcel source) {
		return new UserInfoEntity(source);
	}

	@Override
	public UserInfoEntity[] newArray(int size) {
		return new UserInfoEntity[size];
	}


}
