package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品图片: minUrl holds the thumbnail URLs, comma-separated when there are several; imgUrl the
 * full-size image.
 */
public class ProductImg implements Parcelable {

	/**
	 * Callers get each thumbnail by splitting on commas; a single URL has no comma.
	 */
	private String minUrl;
	private String imgUrl;

	public ProductImg() {

	}

	public String getMinUrl() {
		return minUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public static final Creator<ProductImg> CREATOR = new Creator<ProductImg>() {
		@Override
		public ProductImg[] newArray(int size) {
			return new ProductImg[size];
		}

		@Override
		public ProductImg createFromParcel(Parcel source) {
			return new ProductImg(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(minUrl);
		dest.writeString(imgUrl);
	}

	/**
	 * Reads in the order writeToParcel writes; both must change together.
	 */
	ProductImg(Parcel source) {
		minUrl = source.readString();
		imgUrl = source.readString();
	}
}
