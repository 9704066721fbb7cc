/*
 * Records a single link between a product, an attribute and a value, with an sku flag, an sku id
 * and creation fields, all stored as strings. The object crosses component boundaries through an
 * Android Parcel: writeToParcel emits the eight strings one after another, and CREATOR passes the
 * Parcel to the constructor, which reads them back in the same sequence.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductAttributeBasic implements Parcelable{
	private String basicId;
	private String productId;
	private String attributeId;
	private String valueId;
	/**
	 * Kept as a string; no code in this class reads or checks its value.
	 */
	private String isSku;
	private String skuId;
	private String create_date;
	private String create_user_id;
	public String getBasicId() {
		return basicId;
	}
	public void setBasicId(String basicId) {
		this.basicId = basicId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getAttributeId() {
		return attributeId;
	}
	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}
	public String getValueId() {
		return valueId;
	}
	public void setValueId(String valueId) {
		this.valueId = valueId;
	}
	public String getIsSku() {
		return isSku;
	}
	public void setIsSku(String isSku) {
		this.isSku = isSku;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_user_id() {
		return create_user_id;
	}
	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}
	@Override
	public String toString() {
		return "ProductAttributeBasic [basicId=" + basicId + ", productId="
				+ productId + ", attributeId=" + attributeId + ", valueId="
				+ valueId + ", isSku=" + isSku + ", skuId=" + skuId
				+ ", create_date=" + create_date + ", create_user_id="
				+ create_user_id + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is a string, so the Parcel carries no names or types; position in this
		// sequence is the only thing tying each value to its field.
		dest.writeString(basicId);
		dest.writeString(productId);
		dest.writeString(attributeId);
		dest.writeString(valueId);
		dest.writeString(isSku);
		dest.writeString(skuId);
		dest.writeString(create_date);
		dest.writeString(create_user_id);
		
	}
	public static final Creator<ProductAttributeBasic> CREATOR = new Creator<ProductAttributeBasic>() {
		@Override
		public ProductAttributeBasic[] newArray(int size) {
			return new ProductAttributeBasic[size];
		}
		
		@Override
		public ProductAttributeBasic createFromParcel(Parcel source) {
			return new ProductAttributeBasic(source);
		}
	};
	/**
	 * Reads the eight strings in the order writeToParcel wrote them; adding a field means adding
	 * it at the same position on both sides.
	 */
	public ProductAttributeBasic(Parcel source){
		basicId=source.readString();
		productId=source.readString();
		attributeId=source.readString();
		valueId=source.readString();
		isSku=source.readString();
		skuId=source.readString();
		create_date=source.readString();
		create_user_id=source.readString();
	}
}
