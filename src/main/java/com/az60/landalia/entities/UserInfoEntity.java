package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 *
 */
public class UserInfoEntity implements Parcelable {

	private int point = 0;
	private String customerId;// 用户ID
	private String customerName;// 用户账号
	/**
	 * The password is included in toString and in parcels, so it goes wherever this object is
	 * logged or passed.
	 */
	private String customerPassword;// 用户密码
	private String customerImage;// 图片
	private int customerAge;// 年龄
	private String state;// 状态
	private String customerBirth;// 生日
	private String petName;
	private String phone;// 手机号码
	private String email;// 邮箱
	private String creatTime;// 创建时间
	private String loginTime;// 上次登录时间
	private String thisLoginTime;
	/**
	 * trueName, sex and store have no accessors shown; they are only carried through parceling.
	 */
	private String trueName;// 真实的名字
	private String sex;
	private Store store;

	public UserInfoEntity() {

	}

	/**
	 * 获得宠物昵称
	 * 
	 * @return 宠物昵称
	 */
	public String getPetName() {
		return petName;
	}

	/**
	 * 设置宠物昵称
	 * 
	 * @param petName
	 *            宠物昵称
	 */
	public void setPetName(String petName) {
		this.petName = petName;
	}

	/**
	 * 获得注册时间
	 * 
	 * @return 注册时间
	 */
	public String getCreatTime() {
		return creatTime;
	}

	/**
	 * 设置注册时间
	 * 
	 * @param creatTime
	 *            注册时间
	 */
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	/**
	 * 获得状态
	 * 
	 * @return 状态
	 */
	public String getState() {
		return state;
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 *            状态
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * 设置积分
	 * 
	 * @param point
	 *            积分
	 */
	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * 获得积分
	 * 
	 * @return 用户积分
	 */
	public int getPoint() {
		return point;
	}

	/**
	 * 设置用户id
	 * 
	 * @param customerId
	 *            用户id
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * 获得用户id
	 * 
	 * @return 用户id
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * 设置用户昵称
	 * 
	 * @param customerName
	 *            用户昵称
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * 获得用户昵称
	 * 
	 * @return 用户昵称
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 设置用户密码
	 * 
	 * @param customerPassword
	 *            用户密码
	 */
	public void setCustomerPassword(String customerPassword) {
		this.customerPassword = customerPassword;
	}

	/**
	 * 获得用户密码
	 * 
	 * @return 用户密码
	 */
	public String getCustomerPassword() {
		return customerPassword;
	}

	/**
	 * 设置用户头像
	 * 
	 * @param customerImage
	 *            用户头像
	 */
	public void setCustomerImage(String customerImage) {
		this.customerImage = customerImage;
	}

	/**
	 * 获得用户头像
	 * 
	 * @return 用户头像
	 */
	public String getCustomerImage() {
		return customerImage;
	}

	/**
	 * 设置用户年龄
	 * 
	 * @param customerAge
	 *            用户年龄
	 */
	public void setCustomerAge(int customerAge) {
		this.customerAge = customerAge;
	}

	/**
	 * 获得用户年龄
	 * 
	 * @return 用户年龄
	 */
	public int getCustomerAge() {
		return customerAge;
	}

	/**
	 * 设置生日
	 * 
	 * @param customerBirth
	 *            生日
	 */
	public void setCustomerBirth(String customerBirth) {
		this.customerBirth = customerBirth;
	}

	/**
	 * 获得生日
	 * 
	 * @return 生日
	 */
	public String getCustomerBirth() {
		return customerBirth;
	}

	/**
	 * 设置电话
	 * 
	 * @param phone
	 *            电话号码
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 获得电话
	 * 
	 * @return 电话号码
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 设置邮箱
	 * 
	 * @param email
	 *            邮箱
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 获得邮箱
	 * 
	 * @return 邮箱
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 设置登录时间
	 * 
	 * @param loginTime
	 *            上次登录时间
	 */
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * 获得登录时间
	 * 
	 * @return 上次登录时间
	 */
	public String getLoginTime() {
		return loginTime;
	}

	/**
	 * 获得这次登录时间
	 * 
	 * @return 这次登录时间
	 */
	public String getThisLoginTime() {
		return thisLoginTime;
	}

	/**
	 * 设置这次登录时间
	 * 
	 * @param thisLoginTime
	 *            设置这次登录时间
	 */
	public void setThisLoginTime(String thisLoginTime) {
		this.thisLoginTime = thisLoginTime;
	}

	@Override
	public String toString() {
		// Leaves out loginTime, thisLoginTime, trueName, sex and store.
		return "User [creatTime=" + creatTime 
				+ ", customerAge=" + customerAge
				+ ", customerBirth=" + customerBirth + ", customerId="
				+ customerId + ", customerImage=" + customerImage
				+ ", customerName=" + customerName + ", customerPassword="
				+ customerPassword + ", email=" + email + ", petName="
				+ petName + ", phone=" + phone + ", point=" + point + ", state="
				+ state + "]";
	}

	@SuppressWarnings("rawtypes")
	public static final Creator<UserInfoEntity> CREATOR = new UserInfoEntityCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customerId);
		dest.writeString(customerName);
		dest.writeString(customerPassword);
		dest.writeString(customerImage);
		dest.writeInt(customerAge);
		dest.writeString(state);
		dest.writeString(customerBirth);
		dest.writeString(petName);
		// point is written between petName and phone, not in declaration order; the reader must
		// keep this same position.
		dest.writeInt(point);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(creatTime);
		dest.writeString(loginTime);
		dest.writeString(thisLoginTime);
		dest.writeString(trueName);
		dest.writeString(sex);
		// store is nested as a Parcelable and needs Store's class loader when read back.
		dest.writeParcelable(store, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	/**
	 * Reads the sixteen values and then store in exactly the order writeToParcel writes them.
	 */
	UserInfoEntity(Parcel parcel) {
		customerId = parcel.readString();
		customerName = parcel.readString();
		customerPassword = parcel.readString();
		customerImage = parcel.readString();
		customerAge = parcel.readInt();
		state = parcel.readString();
		customerBirth = parcel.readString();
		petName = parcel.readString();
		point = parcel.readInt();
		phone = parcel.readString();
		email = parcel.readString();
		creatTime = parcel.readString();
		loginTime = parcel.readString();
		thisLoginTime = parcel.readString();
		trueName = parcel.readString();
		sex = parcel.readString();
		store = parcel.readParcelable(Store.class.getClassLoader());
	}
}
