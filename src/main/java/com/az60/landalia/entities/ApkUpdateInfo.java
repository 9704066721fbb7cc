/*
 * Carries an app update notice: an integer version, a description and a download URL, all mutable
 * through setters. It is Parcelable, writing the int first and then the two strings. The Parcel
 * constructor must read them back in that same order.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkUpdateInfo implements Parcelable {
	private int version;
	private String desc;
	private String url;

	public ApkUpdateInfo(int version, String desc, String url) {
		super();
		this.version = version;
		this.desc = desc;
		this.url = url;
	}

	public int getVersion() {
		return version;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written with writeInt, so it must be read with readInt before the two strings, or the
		// description and URL shift.
		dest.writeInt(this.version);
		dest.writeString(this.desc);
		dest.writeString(this.url);
	}

	public ApkUpdateInfo(Parcel source) {
		this.version = source.readInt();
		this.desc = source.readString();
		this.url = source.readString();
	}

	public static final Parcelable.Creator<ApkUpdateInfo> CREATOR = new Parcelable.Creator<ApkUpdateInfo>() {
		public ApkUpdateInfo[] newArray(int size) {
			return new ApkUpdateInfo[size];

		}

		@Override
		public ApkUpdateInfo createFromParcel(Parcel source) {

			return new ApkUpdateInfo(source);
		}
	};
}
