/*
 * Models one shopping-basket line: SKU, shop, quantity, stock, price, freight and picture. It also
 * carries two UI flags, checked and editable. It is Parcelable, and writeToParcel and the Parcel
 * constructor must read and write the same sixteen values in the same order. Money amounts and
 * stock travel as strings and are parsed back on read.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Basket implements Parcelable {
	private String basketId; // 篮买ID
	private String skuId; // SKUID
	private String userId;
	private int stock;
	private int number; // 购物数量
	/**
	 * Defaults to "N" for baskets made with the no-arg constructor; the Parcel constructor
	 * overwrites it with whatever was written.
	 */
	private String state = "N";
	private String createDate; // 创建时间
	private String shopId;
	private BigDecimal freight;
	private String describe;
	private String picture; // 商品图片
	private BigDecimal price; // 商品售价
	private String skuName;
	private String productName;
	private boolean isChecked = false;
	private boolean isEditable = false;

	public Basket(Parcel source) {

		basketId = source.readString();
		skuId = source.readString();
		userId = source.readString();
		number = source.readInt();
		state = source.readString();
		createDate = source.readString();
		shopId = source.readString();
		// Round-trips through BigDecimal's string form, which keeps the scale: "12.50" comes back
		// as 12.50, not 12.5.
		freight = new BigDecimal(source.readString());
		describe = source.readString();
		// Stock was written as text; for example 12 becomes "12" and Integer.valueOf turns it back
		// into 12.
		stock = Integer.valueOf(source.readString());
		picture = source.readString();
		price = new BigDecimal(source.readString());
		skuName = source.readString();
		// Booleans travel as one byte each, 1 for true and 0 for false, and any non-zero byte
		// reads as true.
		isChecked = source.readByte() != 0;
		isEditable = source.readByte() != 0;
		productName = source.readString();

	}

	/**
	 * Leaves freight and price null; both must be set before parcelling, because writeToParcel
	 * calls toString on them.
	 */
	public Basket() {
	}

	@Override
	public String toString() {
		// Leaves out stock, describe, productName and the two UI flags.
		return "Basket [basketId=" + basketId + ", skuId=" + skuId + ", userId=" + userId + ", number=" + number + ", state=" + state
				+ ", createDate=" + createDate + ", shopId=" + shopId + ", freight=" + freight + ", picture=" + picture + ", price=" + price
				+ ", skuName=" + skuName + "]";
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setBasketId(String basketId) {
		this.basketId = basketId;
	}

	public String getBasketId() {
		return basketId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/**
	 * The Integer argument is unboxed into an int field, so passing null throws
	 * NullPointerException.
	 */
	public void setNumber(Integer number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Goes through setChecked, so any logic added to the setter also runs on toggles.
	 */
	public void toggleChecked() {
		setChecked(!isChecked);
	}

	public void toggleEditable() {
		setEditable(!isEditable);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.basketId);
		dest.writeString(this.skuId);
		dest.writeString(this.userId);
		dest.writeInt(this.number);
		dest.writeString(this.state);
		dest.writeString(this.createDate);
		dest.writeString(this.shopId);
		// Freight, stock and price are written as strings and must stay in these positions to
		// match the Parcel constructor.
		dest.writeString(this.freight.toString());
		dest.writeString(this.describe);
		dest.writeString(this.stock + "");
		dest.writeString(this.picture);
		dest.writeString(this.price.toString());
		dest.writeString(this.skuName);
		dest.writeByte((byte) (this.isChecked ? 1 : 0));
		dest.writeByte((byte) (this.isEditable ? 1 : 0));
		dest.writeString(this.productName);
	}

	public static final Parcelable.Creator<Basket> CREATOR = new Parcelable.Creator<Basket>() {
		public Basket[] newArray(int size) {
			return new Basket[size];

		}

		@Override
		public Basket createFromParcel(Parcel source) {

			return new Basket(source);
		}
	};

}
