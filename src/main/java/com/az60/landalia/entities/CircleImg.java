/*
 * Holds one image address of a circle post and carries it through a Parcel as a single string.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子图片: one image of a circle post (CirclePost.imgs).
 */
public class CircleImg implements Parcelable {

	private String imgUrl;

	public CircleImg() {

	}

	public String getImgUrl() {
		return imgUrl;
	}

	public static final Creator<CircleImg> CREATOR = new Creator<CircleImg>() {
		@Override
		public CircleImg[] newArray(int size) {
			return new CircleImg[size];
		}

		@Override
		public CircleImg createFromParcel(Parcel source) {
			return new CircleImg(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel holds only imgUrl, so the Parcel constructor reads exactly one string back. A
		// null url stays null.
		dest.writeString(imgUrl);
	}

	CircleImg(Parcel source) {
		imgUrl = source.readString();
	}
}
