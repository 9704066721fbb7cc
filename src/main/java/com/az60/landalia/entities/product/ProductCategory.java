/*
 * Models a product category that can hold a nested ProductCategory, a user record, and lists of
 * child categories, ProductInfo entries and ProductBrand entries, and moves the whole graph
 * through an Android Parcel. writeToParcel writes the scalar fields, the nested objects and the
 * three lists in one fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * in that order. Nested ProductCategory objects are written by this same method, so the walk
 * recurses through productCategory and list. The graph must not loop back to an object already
 * being written, or the recursion does not end.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.az60.landalia.entities.UserInfoEntity;

import java.util.List;

public class ProductCategory implements Parcelable {
	private String categoryId;
	private String categoryName;
	private String parentId;
	private Integer level;
	private Integer categoryOrder;
	private ProductCategory productCategory;
	private String createDate;
	private String createUserId;
	private UserInfoEntity userInfo;
	private List<ProductCategory> list;
	private List<ProductInfo> proInfoList;
	private List<ProductBrand> ppList;
	
	/**
	 * Leaves every field null, including the nested objects and the three lists.
	 */
	public ProductCategory(){
		
	}
	
	/**
	 * Sets only the seven scalar fields; productCategory, userInfo and the three lists stay null
	 * until set.
	 */
	public ProductCategory(String categoryId, String categoryName,
			String parentId, Integer level, Integer categoryOrder,
			String createDate, String createUserId) {
		super();
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.parentId = parentId;
		this.level = level;
		this.categoryOrder = categoryOrder;
		this.createDate = createDate;
		this.createUserId = createUserId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getCategoryOrder() {
		return categoryOrder;
	}

	public void setCategoryOrder(Integer categoryOrder) {
		this.categoryOrder = categoryOrder;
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

	public ProductCategory getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(ProductCategory productCategory) {
		this.productCategory = productCategory;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public List<ProductCategory> getList() {
		return list;
	}

	public List<ProductInfo> getProInfoList() {
		return proInfoList;
	}

	public void setProInfoList(List<ProductInfo> proInfoList) {
		this.proInfoList = proInfoList;
	}

	public void setList(List<ProductCategory> list) {
		this.list = list;
	}

	public List<ProductBrand> getPpList() {
		return ppList;
	}

	public void setPpList(List<ProductBrand> ppList) {
		this.ppList = ppList;
	}

	/**
	 * Recurses into productCategory and into each category in list, so a category that reaches
	 * itself through those fields would not finish printing.
	 */
	@Override
	public String toString() {
		return "ProductCategory [categoryId=" + categoryId + ", categoryName="
				+ categoryName + ", parentId=" + parentId + ", level=" + level
				+ ", categoryOrder=" + categoryOrder + ", createDate="
				+ createDate + ", createUserId=" + createUserId
				+ ", productCategory=" + productCategory + ", userInfo="
				+ userInfo + ", list=" + list + ", proInfoList=" + proInfoList
				+ ", ppList=" + ppList + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryId);
		dest.writeString(categoryName);
		dest.writeString(parentId);
		// level and categoryOrder are Integer and may be null, so each is written as a value.
		dest.writeValue(level);
		dest.writeValue(categoryOrder);
		// The nested category goes through this same writeToParcel, one level deeper each time,
		// and a null field becomes a null marker.
		dest.writeParcelable(productCategory, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(createDate);
		dest.writeString(createUserId);
		dest.writeParcelable(userInfo, PARCELABLE_WRITE_RETURN_VALUE);
		// Each list is written as a size and then each element with its type; a null list is
		// written as such and read back as null.
		dest.writeList(list);
		dest.writeList(proInfoList);
		dest.writeList(ppList);
	}
	
	public static final Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {
		@Override
		public ProductCategory[] newArray(int size) {
			return new ProductCategory[size];
		}
		
		@Override
		public ProductCategory createFromParcel(Parcel source) {
			return new ProductCategory(source);
		}
	};
	
	public ProductCategory(Parcel source){
		categoryId=source.readString();
		categoryName=source.readString();
		parentId=source.readString();
		// readValue gives back the Integer or null that was written.
		level=(Integer) source.readValue(null);
		categoryOrder=(Integer) source.readValue(null);
		// Read right after the two values, matching the write order in writeToParcel; the class
		// loader lets the Parcel find ProductCategory's CREATOR.
		productCategory=source.readParcelable(ProductCategory.class.getClassLoader());
		createDate=source.readString();
		createUserId=source.readString();
		userInfo=source.readParcelable(UserInfoEntity.class.getClassLoader());
		// readArrayList returns an ArrayList, which fits the List fields; each loader is the
		// element type's, so the Parcel can find that type's CREATOR.
		list=source.readArrayList(ProductCategory.class.getClassLoader());
		proInfoList=source.readArrayList(ProductInfo.class.getClassLoader());
		ppList=source.readArrayList(ProductBrand.class.getClassLoader());
	}
	
	
}
