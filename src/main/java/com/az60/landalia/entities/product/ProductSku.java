/*
 * A single stock-keeping unit of a product, with price and stock counts, that Android can parcel.
 * Its writeToParcel and Parcel constructor go through the same fields in the same order. Nullable
 * numbers go through writeValue and readValue, plain text through writeString, the owning
 * ProductInfo as a nested Parcelable and the attribute list through writeList. ProductSkuCreator,
 * reached through CREATOR, calls the Parcel constructor.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ProductSku implements Parcelable{
	/**
	 * Android finds this public static field by name when it rebuilds parcelled instances.
	 */
	public static final Creator<ProductSku> CREATOR = new ProductSkuCreator();
	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public List<ProductAttributeBasic> getProductAttributeBasicList() {
		return ProductAttributeBasicList;
	}

	public void setProductAttributeBasicList(
			List<ProductAttributeBasic> productAttributeBasicList) {
		ProductAttributeBasicList = productAttributeBasicList;
	}



	private String skuId;
	/**
	 * The owning product's id as a plain string, separate from the productInfo object that may
	 * also be set.
	 */
	private String product_id;
	private String createDate;
	private String state;
	private String skuCode;
	private String skuName;
	private String createUserId;
	/**
	 * skuPrice, stock and trueStock are boxed types, so null is a valid unset state that the
	 * parcel keeps.
	 */
	private BigDecimal skuPrice;
	private Integer stock;
	private Integer trueStock;

	/**
	 * Parcelled as a nested object, so a set productInfo makes the SKU's parcel also carry that
	 * product's parcel.
	 */
	private ProductInfo productInfo;
	private List<ProductAttributeBasic> ProductAttributeBasicList;
	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public Integer getTrueStock() {
		return trueStock;
	}

	public void setTrueStock(Integer trueStock) {
		this.trueStock = trueStock;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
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

	public BigDecimal getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(BigDecimal skuPrice) {
		this.skuPrice = skuPrice;
	}

	@Override
	public String toString() {
		return "ProductSku [skuId=" + skuId + ", product_id=" + product_id +", stock=" + stock +", skuPrice=" + skuPrice +  ", state=" + state + ", skuCode=" + skuCode
				+ ", skuName=" + skuName + ", createDate=" + createDate
				+ ", createUserId=" + createUserId + ",productInfo = " + productInfo + ",ProductAttributeBasicList = " + ProductAttributeBasicList +"]";
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		// The order of these writes fixes the read order in the Parcel constructor; change both
		// together.
		parcel.writeString(skuId);
		parcel.writeString(product_id);
		// trueStock, stock and skuPrice may be unset (null), so they go as values.
		parcel.writeValue(trueStock);
		parcel.writeValue(stock);
		parcel.writeValue(skuPrice);

		parcel.writeString(state);
		parcel.writeString(skuCode);
		parcel.writeString(skuName);
		parcel.writeString(createDate);
		parcel.writeString(createUserId);
		
		// Writes the product's class name and then its contents; readParcelable reverses this
		// using ProductInfo's class loader.
		parcel.writeParcelable(productInfo, PARCELABLE_WRITE_RETURN_VALUE);
		// writeList stores the list size and then each element through writeValue.
		parcel.writeList(ProductAttributeBasicList);
		
	}


	
    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public  ProductSku(Parcel parcel){

		skuId= parcel.readString();
		product_id= parcel.readString();
		// readValue(null) uses the default class loader, which is enough for the platform types
		// Integer and BigDecimal. A value written as null comes back as null.
		trueStock=(Integer) parcel.readValue(null);
		stock=(Integer) parcel.readValue(null);
		// writeValue stores BigDecimal as a Serializable, so it comes back through Java
		// serialization with the same value and scale.
		skuPrice=(BigDecimal) parcel.readValue(null);
		state= parcel.readString();
		skuCode= parcel.readString();
		skuName= parcel.readString();
		createDate= parcel.readString();
		createUserId= parcel.readString();
		
		// Reading with ProductInfo's class loader lets the parcel resolve the class name written
		// by writeParcelable.
		productInfo= parcel.readParcelable(ProductInfo.class.getClassLoader());
		// Rebuilds a raw ArrayList of whatever writeList stored, using ProductAttributeBasic's
		// class loader.
		ProductAttributeBasicList= parcel.readArrayList(ProductAttributeBasic.class.getClassLoader());
		
	}
	

}
