/*
 * Holds one attribute value, with its id, name, attribute id, ordering, creation data, category
 * and state all as strings, plus a nested ProductAttribute object. writeToParcel writes the eight
 * strings and then the nested object, and the Parcel constructor, reached through CREATOR, reads
 * them in the same order. The nested ProductAttribute travels through its own Parcelable code, so
 * its layout becomes part of this one.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductAttributeValue implements Parcelable{
	
	private String valueId;
	private String valueName;
	private String attributeId;
	private String valueOrder;
	private String createDate;
	private String createUserId;
	private String categoryId;
	private String state;
	/**
	 * May be null; writeParcelable then writes a null marker, and readParcelable returns null for
	 * it.
	 */
	private ProductAttribute productAttribute;
	
	public String getValueId() {
		return valueId;
	}

	public void setValueId(String valueId) {
		this.valueId = valueId;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}



	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getValueOrder() {
		return valueOrder;
	}

	public void setValueOrder(String valueOrder) {
		this.valueOrder = valueOrder;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public ProductAttribute getProductAttribute() {
		return productAttribute;
	}

	public void setProductAttribute(ProductAttribute productAttribute) {
		this.productAttribute = productAttribute;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Includes productAttribute's own toString, so the output grows with whatever that object
		// prints.
		return "ProductAttributeValue [valueId=" + valueId + ", valueName="
				+ valueName + ", attributeId=" + attributeId
				+ ", valueOrder=" + valueOrder + ", createDate="
				+ createDate + ", createUserId=" + createUserId
				+ ", categoryId=" + categoryId + ", state=" + state + ", productAttribute=" + productAttribute+ "]";
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(valueId);
		dest.writeString(valueName);
		dest.writeString(attributeId);
		dest.writeString(valueOrder);
		dest.writeString(createDate);
		dest.writeString(createUserId);
		dest.writeString(categoryId);
		dest.writeString(state);
		// Comes after the eight strings and must be read after them; how much data it adds depends
		// on ProductAttribute's writeToParcel.
		dest.writeParcelable(productAttribute, PARCELABLE_WRITE_RETURN_VALUE);
	}
	
	public static final Creator<ProductAttributeValue> CREATOR = new Creator<ProductAttributeValue>() {
		@Override
		public ProductAttributeValue[] newArray(int size) {
			return new ProductAttributeValue[size];
		}
		
		@Override
		public ProductAttributeValue createFromParcel(Parcel source) {
			return new ProductAttributeValue(source);
		}
	};
	
	public ProductAttributeValue(Parcel source){
		valueId=source.readString();
		valueName=source.readString();
		attributeId=source.readString();
		valueOrder=source.readString();
		createDate=source.readString();
		createUserId=source.readString();
		categoryId=source.readString();
		state=source.readString();
		// ProductAttribute's class loader lets the Parcel locate that class's CREATOR from the
		// class name written before the object's data.
		productAttribute=source.readParcelable(ProductAttribute.class.getClassLoader());
	}
	
}
