package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品属性 (e.g. 颜色) with its values. sell is "Y" for a sale attribute the buyer picks a value of.
 */
public class ProductAttribute implements Parcelable {

	private String attributeName;
	private String sell;
	private List<ProductAttributeValue> productAttributeValues;

	public ProductAttribute() {

	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getSell() {
		return sell;
	}

	public List<ProductAttributeValue> getProductAttributeValues() {
		return productAttributeValues;
	}

	public static final Creator<ProductAttribute> CREATOR = new Creator<ProductAttribute>() {
		@Override
		public ProductAttribute[] newArray(int size) {
			return new ProductAttribute[size];
		}

		@Override
		public ProductAttribute createFromParcel(Parcel source) {
			return new ProductAttribute(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attributeName);
		dest.writeString(sell);
		// writeList writes each value through writeValue, so ProductAttributeValue must be a type
		// Parcel can write, and reading needs its class loader.
		dest.writeList(productAttributeValues);
	}

	/**
	 * readArrayList returns a raw ArrayList, hence the unchecked assignment.
	 */
	@SuppressWarnings("unchecked")
	ProductAttribute(Parcel source) {
		attributeName = source.readString();
		sell = source.readString();
		productAttributeValues = source.readArrayList(ProductAttributeValue.class.getClassLoader());
	}
}
