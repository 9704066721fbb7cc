/*
 * Describes one image by its own id, a related id and a URL string, and moves it through an
 * Android Parcel. writeToParcel writes the three strings in a fixed order, CREATOR hands the
 * Parcel to the constructor, and the constructor reads them back in that same order.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

public class EstimateImage implements Parcelable{
	private String imageId;
	private String relateId;
	private String minUrl;
	
	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getMinUrl() {
		return minUrl;
	}

	public void setMinUrl(String minUrl) {
		this.minUrl = minUrl;
	}

	@Override
	public String toString() {
		return "EstimateImage [imageId=" + imageId + ", relateId=" + relateId
				+ ", minUrl=" + minUrl + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(relateId);
		dest.writeString(minUrl);
		
	}

	public static final Creator<EstimateImage> CREATOR = new Creator<EstimateImage>() {

		@Override
		public EstimateImage[] newArray(int size) {
			return new EstimateImage[size];
		}

		@Override
		public EstimateImage createFromParcel(Parcel source) {
			return new EstimateImage(source);
		}
	};
	
	/**
	 * The order must stay imageId, relateId, minUrl as in writeToParcel; all three are strings, so
	 * a mismatch would not fail but would put values in the wrong fields.
	 */
	public EstimateImage(Parcel source){
		imageId=source.readString();
		relateId=source.readString();
		minUrl=source.readString();
	}
}
