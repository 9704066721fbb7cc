/*
 * Groups one shop's goods, held as Basket items, with the shop's details and its checked and
 * editable flags, and moves them between Android components as a Parcelable. Callers flip the
 * flags with the toggle methods or setters, and read goods by list index. writeToParcel writes the
 * name, id, goods list, details and both flags in a fixed order, which the package-private Parcel
 * constructor reads back. ShopEntityCreator, reached through CREATOR, calls that constructor.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ShopEntity implements Parcelable {

	private String shopName;
	private String shopId;// 商店编号Id
	private List<Basket> goodsList;
	private String shopNumber;
	private String shopDesc;
	private int shopPoint;
	private String customerId;
	private String createTime;
	private String state;
	private boolean isChecked = false;// 商品是否被选中的标志
	private boolean isEditable = false;// 商品是否可以编辑的标志
	/**
	 * Starts at zero and is not parceled, so an unparceled copy also holds zero; freight is
	 * likewise not parceled and comes back null.
	 */
	private BigDecimal selectGoodsPrice = new BigDecimal("0.0");
	private BigDecimal freight;
	
	public ShopEntity() {
		
	}

	/**
	 * Sets only the name, id and goods list; the other fields keep their defaults: null strings,
	 * zero points, both flags false and a zero selected price.
	 */
	public ShopEntity(String shopName, String shopId,
			List<Basket> goodsList) {
		super();
		this.shopName = shopName;
		this.shopId = shopId;
		this.goodsList = goodsList;
	}

	
	
	public BigDecimal getSelectGoodsPrice() {
		return selectGoodsPrice;
	}

	public void setSelectGoodsPrice(BigDecimal selectGoodsPrice) {
		this.selectGoodsPrice = selectGoodsPrice;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	/**
	 * 获得店铺名
	 * 
	 * @return 店铺名
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * 获得店铺ID
	 * 
	 * @return 店铺ID
	 */
	public String getShopId() {
		return shopId;
	}

	/**
	 * 获得已选商品
	 * 
	 * @return 已选商品
	 */
	public List<Basket> getGoodsList() {
		return goodsList;
	}

	/**
	 * 是否有店铺是否被选中
	 * 
	 * @return true店铺被选中，false店铺未选中
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 取得店铺是否可编辑的标识
	 * 
	 * @return true店铺可编辑，false店铺不可编辑
	 */
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * 设置店铺是否被选中
	 * 
	 * @param isChecked
	 *            true被选中，false未选中
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 设置店铺是否可编辑
	 * 
	 * @param isEditable
	 *            true可编辑，false不可编辑
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * 将选中标志取反
	 */
	public void toggleChecked() {// Toggle：交替、切换的意思
		isChecked = !isChecked;
	}

	/**
	 * 将可编辑标志取反
	 */
	public void toggleEditable() {// Toggle：交替、切换的意思
		isEditable = !isEditable;
	}
	
	/**
	 *<p>Description: 获得商店商品数量</p>
	 * @return
	 */
	public int getChildrenCount(){
		// Counts the goods list directly, so it throws NullPointerException while goodsList is
		// still null, as it is after the no-argument constructor.
		return goodsList.size();
	}
	
	/**
	 *<p>Description: 获得一条商品数据</p>
	 * @param position
	 * @return
	 */
	public Basket getGoodsEntity(int position){
		// position is a list index from 0 to size minus 1, not a goods identifier; out-of-range values
		// throw.
		return goodsList.get(position);
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setGoodsList(List<Basket> goodsList) {
		this.goodsList = goodsList;
	}
	
	/**
	 *<p>Description: 设置商店描述</p>
	 * @param value
	 */
	public void setShopDesc(String value) {
		this.shopDesc = value;
	}

	public String getShopDesc() {
		return shopDesc;
	}
	
	/**
	 *<p>Description: 积分</p>
	 * @param value
	 */
	public void setShopPoint(int value) {
		this.shopPoint = value;
	}

	public int getShopPoint() {
		return shopPoint;
	}
	
	/**
	 *<p>Description: ID</p>
	 * @param value
	 */
	public void setCustomerId(String value) {
		this.customerId = value;
	}

	public String getCustomerId() {
		return customerId;
	}
	
	/**
	 *<p>Description: 创建时间</p>
	 * @param value
	 */
	public void setCreateTime(String value) {
		this.createTime = value;
	}

	public String getCreateTime() {
		return createTime;
	}
	
	/**
	 *<p>Description: 状态</p>
	 * @param value
	 */
	public void setState(String value) {
		this.state = value;
	}

	public String getState() {
		return state;
	}

	public void setShopNumber(String shopNumber) {
		this.shopNumber = shopNumber;
	}

	public String getShopNumber() {
		return shopNumber;
	}

	@Override
	public String toString() {
		// Prints the shop's scalar details; the goods, flags and prices are left out.
		return "Store [shopId=" + shopId + ", shopName=" + shopName
				+ ", shopNumber=" + shopNumber + ", shopDesc=" + shopDesc
				+ ", shopPoint=" + shopPoint + ", customerId=" + customerId
				+ ", createTime=" + createTime + ", state=" + state + "]";
	}

	@SuppressWarnings("rawtypes")
	public static final Creator<ShopEntity> CREATOR = new ShopEntityCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these writes must match the Parcel constructor's reads one for one.
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopName);
		dest.writeString(shopId);
		// writeList writes each Basket through writeValue, so Basket items must be types a Parcel
		// can write, and a null list is restored as null.
		dest.writeList(goodsList);
		dest.writeString(shopNumber);
		dest.writeString(shopDesc);
		dest.writeInt(shopPoint);
		dest.writeString(customerId);
		dest.writeString(createTime);
		dest.writeString(state);
		// Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
		// nonzero byte as true.
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeByte((byte) (isEditable ? 1 : 0));
	}

	/**
	 * Package-private, so only code in this package, such as ShopEntityCreator, builds instances
	 * from a parcel.
	 */
	ShopEntity(Parcel parcel) {
		shopName = parcel.readString();
		shopId = parcel.readString();
		// The Basket class loader lets readArrayList resolve the parceled Basket items.
		goodsList = parcel.readArrayList(Basket.class.getClassLoader());
		shopNumber = parcel.readString();
		shopDesc = parcel.readString();
		shopPoint = parcel.readInt();
		customerId = parcel.readString();
		createTime = parcel.readString();
		state = parcel.readString();
		isChecked = parcel.readByte() != 0;
		isEditable = parcel.readByte() != 0;
	}


}
