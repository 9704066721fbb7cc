package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌: a product's brand (ProductInfo.brandId names it).
 */
public class ProductBrand implements Parcelable {

	/**
	 * No getters: the brand is only carried, including across a Parcel.
	 */
	private String brandId;
	private String brandName;

	public ProductBrand() {

	}

	public static final Creator<ProductBrand> CREATOR = new Creator<ProductBrand>() {
		@Override
		public ProductBrand[] newArray(int size) {
			return new ProductBrand[size];
		}

		@Override
		public ProductBrand createFromParcel(Parcel source) {
			return new ProductBrand(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(brandId);
		dest.writeString(brandName);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	ProductBrand(Parcel source) {
		brandId = source.readString();
		brandName = source.readString();
	}
}
