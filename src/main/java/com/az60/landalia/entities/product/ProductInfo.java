/*
 * A product record that Android can pass between components by writing it into a Parcel and
 * rebuilding it from one. writeToParcel and the package-private Parcel constructor must handle the
 * same fields in the same order: nineteen scalar fields, five nested Parcelable objects, two more
 * strings, the estimate list and two UI flag bytes. The public CREATOR hands the rebuilding to
 * ProductInfoCreator, which calls that constructor. The other constructor and the setters build or
 * fill instances directly, and the isChecked and isEditable flags travel through the parcel with
 * the data.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.az60.landalia.entities.UserInfoEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductInfo implements Parcelable {

	/**
	 * Android looks up a public static field with exactly this name to rebuild parcelled
	 * instances, so renaming or removing it stops this class from being unparcelled.
	 */
	public static final Creator<ProductInfo> CREATOR = new ProductInfoCreator();

	private String productId;
	private String productName;
	private String productProfile;
	private String brandId;
	/**
	 * Crosses the parcel as its decimal string, so the value and scale round-trip exactly.
	 */
	private BigDecimal price;
	private String description;
	private String createDate;
	private String createUserId;
	private String adoptCount;
	private String adoptPrice;
	private String adoptState;
	private String keywords;
	private String putawayDate;
	private String categoryId;
	/**
	 * salenum and payperson cross the parcel as decimal strings rather than ints, and are parsed
	 * back with Integer.valueOf.
	 */
	private Integer salenum;
	private Integer payperson;
	private BigDecimal freight;
	private String state;
	private String adoptShopId;

	private ProductImg productImg;
	private ProductSku productSku;
	private UserInfoEntity userInfo;
	private ProductBrand productBrand;
	private ProductCategory productCategory;
	private String shopName;
	private String createUser;
	private ArrayList<EstimateInfo> estimateInfoList;

	/**
	 * UI flags that are parcelled too, so a rebuilt copy keeps its checked and editable state.
	 */
	private boolean isChecked = false;
	private boolean isEditable = false;

	/**
	 * Must read in exactly the order writeToParcel writes; moving or dropping one read shifts
	 * every later field onto the wrong data.
	 */
	ProductInfo(Parcel parcel) {

		productId = parcel.readString();
		productName = parcel.readString();
		productProfile = parcel.readString();
		brandId = parcel.readString();
		// Parses the string written from price.toString(); for example "12.50" comes back as 12.50
		// with scale 2, not as 12.5.
		price = new BigDecimal(parcel.readString());
		description = parcel.readString();
		createDate = parcel.readString();
		createUserId = parcel.readString();
		adoptCount = parcel.readString();
		adoptPrice = parcel.readString();
		adoptState = parcel.readString();
		keywords = parcel.readString();
		putawayDate = parcel.readString();
		categoryId = parcel.readString();
		// Reverses salenum.toString(); for example "7" becomes Integer 7.
		salenum = Integer.valueOf(parcel.readString());
		payperson = Integer.valueOf(parcel.readString());
		freight = new BigDecimal(parcel.readString());
		state = parcel.readString();
		adoptShopId = parcel.readString();

		// The expected type's class loader lets the parcel find the nested class and its CREATOR
		// by the class name written ahead of the object.
		productImg = parcel.readParcelable(ProductImg.class.getClassLoader());

		productSku = parcel.readParcelable(ProductSku.class.getClassLoader());
		userInfo = parcel.readParcelable(UserInfoEntity.class.getClassLoader());
		productBrand = parcel.readParcelable(ProductBrand.class
				.getClassLoader());
		productCategory = parcel.readParcelable(ProductCategory.class
				.getClassLoader());
		shopName = parcel.readString();
		createUser = parcel.readString();

		// Returns a raw ArrayList holding whatever elements writeList stored, each rebuilt with
		// the given class loader.
		estimateInfoList = parcel.readArrayList(EstimateInfo.class
				.getClassLoader());

		// writeToParcel stores 1 for true and 0 for false; here any nonzero byte reads as true.
		isChecked = (parcel.readByte() == 0 ? false : true);
		isEditable = (parcel.readByte() == 0 ? false : true);

	}

	/**
	 * Sets only description, salenum, adoptCount, brandId and price; every other reference field
	 * stays null and both flags stay false.
	 */
	public ProductInfo(String text, int saleCount, String adoptCount, String brand,
			BigDecimal realPrice) {
		description = text;
		salenum = saleCount;
		this.adoptCount = adoptCount;
		brandId = brand;
		price = realPrice;

	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductProfile() {
		return productProfile;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getDescription() {
		return description;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getAdoptCount() {
		return adoptCount;
	}

	public String getAdoptPrice() {
		return adoptPrice;
	}

	public String getAdoptState() {
		return adoptState;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getPutawayDate() {
		return putawayDate;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public Integer getSalenum() {
		return salenum;
	}

	public Integer getPayperson() {
		return payperson;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public String getState() {
		return state;
	}

	public String getAdoptShopId() {
		return adoptShopId;
	}

	public ProductImg getProductImg() {
		return productImg;
	}

	public ProductSku getProductSku() {
		return productSku;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public ProductBrand getProductBrand() {
		return productBrand;
	}

	public ProductCategory getProductCategory() {
		return productCategory;
	}

	public String getShopName() {
		return shopName;
	}

	public String getCreateUser() {
		return createUser;
	}

	public ArrayList<EstimateInfo> getEstimateInfoList() {
		return estimateInfoList;
	}

	/**
	 * Returns the same shared CREATOR instance as the static field.
	 */
	public static Creator<ProductInfo> getCreator() {
		return CREATOR;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductProfile(String productProfile) {
		this.productProfile = productProfile;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setAdoptCount(String adoptCount) {
		this.adoptCount = adoptCount;
	}

	public void setAdoptPrice(String adoptPrice) {
		this.adoptPrice = adoptPrice;
	}

	public void setAdoptState(String adoptState) {
		this.adoptState = adoptState;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setPutawayDate(String putawayDate) {
		this.putawayDate = putawayDate;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setSalenum(Integer salenum) {
		this.salenum = salenum;
	}

	public void setPayperson(Integer payperson) {
		this.payperson = payperson;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAdoptShopId(String adoptShopId) {
		this.adoptShopId = adoptShopId;
	}

	public void setProductImg(ProductImg productImg) {
		this.productImg = productImg;
	}

	public void setProductSku(ProductSku productSku) {
		this.productSku = productSku;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public void setProductBrand(ProductBrand productBrand) {
		this.productBrand = productBrand;
	}

	public void setProductCategory(ProductCategory productCategory) {
		this.productCategory = productCategory;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setEstimateInfoList(ArrayList<EstimateInfo> estimateInfoList) {
		this.estimateInfoList = estimateInfoList;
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
	 * Flips the checked flag in place, so two calls leave it as it was.
	 */
	public void toggleChecked() {
		isChecked = !isChecked;
	}

	public void toggleEditable() {
	}

	@Override
	public int describeContents() {

		// Zero tells Android that the parcelled contents carry no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order here fixes the read order in the Parcel constructor; change both
		// together.
		parcel.writeString(productId);
		parcel.writeString(productName);
		parcel.writeString(productProfile);
		parcel.writeString(brandId);
		// Written as text so the BigDecimal is rebuilt with new BigDecimal(String) on the other
		// side.
		parcel.writeString(price.toString());
		parcel.writeString(description);
		parcel.writeString(createDate);
		parcel.writeString(createUserId);
		parcel.writeString(adoptCount);
		parcel.writeString(adoptPrice);
		parcel.writeString(adoptState);
		parcel.writeString(keywords);
		parcel.writeString(putawayDate);
		parcel.writeString(categoryId);
		parcel.writeString(salenum.toString());
		parcel.writeString(payperson.toString());
		parcel.writeString(freight.toString());
		parcel.writeString(state);
		parcel.writeString(adoptShopId);

		// Each nested object is written with its class name and then its own writeToParcel, with
		// PARCELABLE_WRITE_RETURN_VALUE passed on as its flags.
		parcel.writeParcelable(productImg, PARCELABLE_WRITE_RETURN_VALUE);
		parcel.writeParcelable(productSku, PARCELABLE_WRITE_RETURN_VALUE);
		parcel.writeParcelable(userInfo, PARCELABLE_WRITE_RETURN_VALUE);
		parcel.writeParcelable(productBrand, PARCELABLE_WRITE_RETURN_VALUE);
		parcel.writeParcelable(productCategory, PARCELABLE_WRITE_RETURN_VALUE);

		parcel.writeString(shopName);
		parcel.writeString(createUser);
		// writeList stores the size and then each element through writeValue, which readArrayList
		// reverses.
		parcel.writeList(estimateInfoList);

		// Booleans go as single bytes, 1 or 0, since they are read back one byte each.
		parcel.writeByte((byte) (isChecked ? 1 : 0));
		parcel.writeByte((byte) (isEditable ? 1 : 0));

	}

	@Override
	public String toString() {
		// Includes each nested object through its own toString, so the output grows with the
		// nested records.
		return "ProductInfo [productId=" + productId + ", productName="
				+ productName + ", productProfile=" + productProfile
				+ ", brandId=" + brandId + ", price=" + price
				+ ", description=" + description + ", createDate="
				+ createDate + ", createUserId=" + createUserId
				+ ", adoptCount=" + adoptCount + ", adoptPrice=" + adoptPrice
				+ ", adoptState=" + adoptState + ", keywords=" + keywords
				+ ", putawayDate=" + putawayDate + ", categoryId=" + categoryId
				+ ", salenum=" + salenum + ", payperson=" + payperson
				+ ", freight=" + freight + ", state=" + state
				+ ", adoptShopId=" + adoptShopId + ", productImg=" + productImg
				+ ", productSku=" + productSku + ", userInfo=" + userInfo
				+ ", productBrand=" + productBrand + ", productCategory="
				+ productCategory + ", shopName=" + shopName + ", createUser="
				+ createUser + ", estimateInfoList=" + estimateInfoList
				+ ", isChecked=" + isChecked + ", isEditable=" + isEditable
				+ "]";
	}

}
