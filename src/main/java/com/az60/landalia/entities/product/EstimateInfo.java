/*
 * Gathers one estimate record and sends the whole tree through an Android Parcel: eight string
 * fields, a list of EstimateImage entries and four nested Parcelable objects. writeToParcel writes
 * the strings first, then the image list, then the nested objects, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that sequence. Each nested object is
 * flattened by its own writeToParcel and rebuilt by its own creator, so a change to any of those
 * classes changes this layout too. toString likewise pulls in the toString of the list and of each
 * nested object.
 */
package com.az60.landalia.entities.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EstimateInfo implements Parcelable{
	private String id;
	private String productId;
	private String skuId;
	private String estimateState;
	private String estUser;
	private String productSkuName;
	private String estimateInfo;
	private String createTime;
	/**
	 * Holds EstimateImage elements; after unparceling it is the ArrayList built by readArrayList,
	 * or null if a null list was written.
	 */
	private ArrayList<EstimateImage> list;
	private ProductInfo productInfo;
	private ProductSku productSku;
	private SellEst sellEst;
	private AddEst addEst;
	

	public AddEst getAddEst() {
		return addEst;
	}

	public void setAddEst(AddEst addEst) {
		this.addEst = addEst;
	}

	public SellEst getSellEst() {
		return sellEst;
	}

	public void setSellEst(SellEst sellEst) {
		this.sellEst = sellEst;
	}

	public ProductSku getProductSku() {
		return productSku;
	}

	public void setProductSku(ProductSku productSku) {
		this.productSku = productSku;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public String getProductSkuName() {
		return productSkuName;
	}

	public void setProductSkuName(String productSkuName) {
		this.productSkuName = productSkuName;
	}

	public String getEstUser() {
		return estUser;
	}

	public void setEstUser(String estUser) {
		this.estUser = estUser;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getEstimateState() {
		return estimateState;
	}

	public void setEstimateState(String estimateState) {
		this.estimateState = estimateState;
	}

	public String getEstimateInfo() {
		return estimateInfo;
	}

	public void setEstimateInfo(String estimateInfo) {
		this.estimateInfo = estimateInfo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	

	@Override
	public String toString() {
		return "EstimateInfo [id=" + id + ", productId=" + productId
				+ ", skuId=" + skuId + ", estimateState=" + estimateState
				+ ", estUser=" + estUser + ", productSkuName="
				+ productSkuName + ", estimateInfo=" + estimateInfo
				+ ", createTime=" + createTime + ", list=" + list
				+ ", productInfo=" + productInfo + ", productSku="
				+ productSku + ", sellEst=" + sellEst + ", addEst=" + addEst
				+ "]";
	}

	public ArrayList<EstimateImage> getList() {
		return list;
	}

	public void setList(ArrayList<EstimateImage> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(productId);
		dest.writeString(skuId);
		dest.writeString(estimateState);
		dest.writeString(estUser);
		dest.writeString(productSkuName);
		dest.writeString(estimateInfo);
		dest.writeString(createTime);
		// writeList stores the size and then each element with its type, so the EstimateImage
		// entries go out as Parcelables; a null list is recorded as such and read back as null.
		dest.writeList(list);
		// Each nested object is written with its class name ahead of its data, or as a null marker
		// if the field is null, so readParcelable can pick the matching creator.
		dest.writeParcelable(productInfo, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(productSku, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(sellEst, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(addEst, PARCELABLE_WRITE_RETURN_VALUE);
		
	}
	
public static final Creator<EstimateInfo> CREATOR = new Creator<EstimateInfo>() {

	@Override
	public EstimateInfo[] newArray(int size) {
		return new EstimateInfo[size];
	}
	
	@Override
	public EstimateInfo createFromParcel(Parcel source) {
		return new EstimateInfo(source);
	}
};

	public EstimateInfo(Parcel source) {
		id=source.readString();
		productId=source.readString();
		skuId=source.readString();
		estimateState=source.readString();
		estUser=source.readString();
		productSkuName=source.readString();
		estimateInfo=source.readString();
		createTime=source.readString();
		// The class loader lets the Parcel find EstimateImage's CREATOR for each element; the
		// result is an untyped ArrayList assigned to the typed field.
		list=source.readArrayList(EstimateImage.class.getClassLoader());
		productInfo=source.readParcelable(ProductInfo.class.getClassLoader());
		productSku=source.readParcelable(ProductSku.class.getClassLoader());
		sellEst=source.readParcelable(SellEst.class.getClassLoader());
		addEst=source.readParcelable(AddEst.class.getClassLoader());
	}

	
	
	
}
