/*
 * Carries one circle post with its counters, author, group, attached images and displayed replies,
 * and moves it between Android components as a Parcelable. writeToParcel emits the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order, so adding,
 * removing or reordering a field means changing both together. CirclePostCreator, reached through
 * CREATOR, calls that constructor when the framework unparcels a post. Images, replies, user and
 * group are written as nested parcelable values, so their types must stay parcelable.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CirclePost implements Parcelable{

	private Integer postId;
	private Integer circleId;
	private Integer groupId;
	private String postName;
	private String content;
	private Integer browserTimes;
	private Integer replyTimes;
	private String createTime;
	private Integer state;
	private String userId;//发布用户
	private Integer collectionCount;
	private Integer sort;
	private Integer haveImg;
	private ArrayList<CircleImg> imgs;
	private ArrayList<CircleReply> replies;//显示的回复
	/**
	 * Nullable flag; a round trip through a parcel turns null into false, because writeToParcel
	 * substitutes false before writing.
	 */
	private Boolean isCollection;
	private UserInfoEntity user;
	private CircleGroup circleGroup;
	
	
	public CircleGroup getCircleGroup() {
		return circleGroup;
	}

	public void setCircleGroup(CircleGroup circleGroup) {
		this.circleGroup = circleGroup;
	}

	public CirclePost() {
	}

	public UserInfoEntity getUser() {
		return user;
	}

	public void setUser(UserInfoEntity user) {
		this.user = user;
	}

	public ArrayList<CircleReply> getReplies() {
		return replies;
	}

	public void setReplies(ArrayList<CircleReply> replies) {
		this.replies = replies;
	}

	public Boolean getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(Boolean isCollection) {
		this.isCollection = isCollection;
	}

	public List<CircleImg> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<CircleImg> imgs) {
		this.imgs = imgs;
	}

	public Integer getHaveImg() {
		return haveImg;
	}

	public void setHaveImg(Integer haveImg) {
		this.haveImg = haveImg;
	}

	public Integer getPostId() {
		return postId;
	}

	public void setPostId(Integer postId) {
		this.postId = postId;
	}

	public Integer getCircleId() {
		return circleId;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getBrowserTimes() {
		return browserTimes;
	}

	public void setBrowserTimes(Integer browserTimes) {
		this.browserTimes = browserTimes;
	}

	public Integer getReplyTimes() {
		return replyTimes;
	}

	public void setReplyTimes(Integer replyTimes) {
		this.replyTimes = replyTimes;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(Integer collectionCount) {
		this.collectionCount = collectionCount;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		// Includes the scalar fields, and the imgs and replies lists through their own toString,
		// but not user or circleGroup.
		return "CirclePost [postId=" + postId + ", circleId=" + circleId + ", groupId=" + groupId + ", postName="
				+ postName + ", content=" + content + ", browserTimes=" + browserTimes + ", replyTimes=" + replyTimes
				+ ", createTime=" + createTime + ", state=" + state + ", userId=" + userId + ", collectionCount="
				+ collectionCount + ", sort=" + sort + ", haveImg=" + haveImg + ", imgs=" + imgs + ", replies="
				+ replies + ", isCollection=" + isCollection + "]";
	}

	/**
	 * The framework looks up this static field by the name CREATOR when reading a CirclePost from
	 * a parcel, so the name must not change.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator<CirclePost> CREATOR = new CirclePostCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * String fields use writeString, which accepts null, and each write here must line up with one
	 * read in the Parcel constructor.
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Integer fields may be null as parsed, so they are written with writeValue.
		dest.writeValue(postId);
		dest.writeValue(circleId);
		dest.writeValue(groupId);
		dest.writeString(postName);
		dest.writeString(content);
		dest.writeValue(browserTimes);
		dest.writeValue(replyTimes);
		dest.writeString(createTime);
		dest.writeValue(state);
		dest.writeString(userId);
		dest.writeValue(collectionCount);
		dest.writeValue(sort);
		dest.writeValue(haveImg);
		// writeList stores the size and then each element through writeValue, so a null list stays
		// null and each image or reply must be a type a Parcel can write.
		dest.writeList(imgs);
		dest.writeList(replies);
		// Stored as text so parseBoolean can restore it; for example, a null flag is written as
		// "false" and read back as Boolean.FALSE.
		if(isCollection == null) {
			dest.writeString(Boolean.FALSE.toString());
		}else {
			dest.writeString(isCollection.toString());		
		}
		// A null user or group is written as a null marker and comes back as null from
		// readParcelable.
		dest.writeParcelable(user, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(circleGroup, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later field and
	 * fail on a cast or type tag.
	 */
	public CirclePost(Parcel parcel) {
		// readValue restores the boxed Integer, or null, from the type tag that writeValue stored,
		// so no class loader is needed here.
		postId = (Integer) parcel.readValue(null);
		circleId = (Integer) parcel.readValue(null);
		groupId = (Integer) parcel.readValue(null);
		postName = parcel.readString();
		content = parcel.readString();
		browserTimes = (Integer) parcel.readValue(null);
		replyTimes = (Integer) parcel.readValue(null);
		createTime = parcel.readString();
		state = (Integer) parcel.readValue(null);
		userId = parcel.readString();
		collectionCount = (Integer) parcel.readValue(null);
		sort = (Integer) parcel.readValue(null);
		
		haveImg = (Integer) parcel.readValue(null);
		// The element class loader lets readArrayList resolve the Parcelable image and reply
		// classes stored in the list.
		imgs = parcel.readArrayList(CircleImg.class.getClassLoader());
		replies = parcel.readArrayList(CircleReply.class.getClassLoader());
		isCollection = Boolean.parseBoolean(parcel.readString());
		user = parcel.readParcelable(UserInfoEntity.class.getClassLoader());
		circleGroup = parcel.readParcelable(CircleGroup.class.getClassLoader());
	}

	
}
