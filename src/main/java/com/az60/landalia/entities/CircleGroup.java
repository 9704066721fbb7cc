/*
 * Models a group inside a circle: its ids, name, creator, intro, icon, state, member and post
 * counts, its posts and a CircleUserInfo. It is Parcelable. Nullable Integer fields go through
 * writeValue/readValue, and posts go through writeList/readArrayList. The user goes through
 * writeParcelable/readParcelable. writeToParcel and the Parcel constructor must list the twelve
 * values in the same order.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CircleGroup implements Parcelable {
	private Integer groupId;
	private Integer circleId;
	private String groupName;
	private String createTime;
	private String createUserId;
	private String introduction;
	private String icon;
	private Integer state;
	private Integer numberOfGroup;
	private Integer countPost;
	private CircleUserInfo user;
	private ArrayList<CirclePost> posts;

	/**
	 * Leaves every field null, including posts and user.
	 */
	public CircleGroup() {
		super();

	}

	/**
	 * Stores the given list and user references directly; the counts are taken as given and not
	 * derived from posts.
	 */
	public CircleGroup(Integer groupId, Integer circleId, String groupName,
			String createTime, String createUserId, String introduction,
			String icon, Integer state, Integer numberOfGroup,
			Integer countPost, ArrayList<CirclePost> posts, CircleUserInfo user) {
		super();
		this.groupId = groupId;
		this.circleId = circleId;
		this.groupName = groupName;
		this.createTime = createTime;
		this.createUserId = createUserId;
		this.introduction = introduction;
		this.icon = icon;
		this.state = state;
		this.numberOfGroup = numberOfGroup;
		this.countPost = countPost;
		this.posts = posts;
		this.user = user;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getCircleId() {
		return circleId;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getNumberOfGroup() {
		return numberOfGroup;
	}

	public void setNumberOfGroup(Integer numberOfGroup) {
		this.numberOfGroup = numberOfGroup;
	}

	public Integer getCountPost() {
		return countPost;
	}

	public void setCountPost(Integer countPost) {
		this.countPost = countPost;
	}

	public ArrayList<CirclePost> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<CirclePost> posts) {
		this.posts = posts;
	}

	public CircleUserInfo getUser() {
		return user;
	}

	public void setUser(CircleUserInfo user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Concatenates posts and user, so each is printed through its own toString, or as "null".
		return "CircleGroup [groupId=" + groupId + ", circleId=" + circleId
				+ ", groupName=" + groupName + ", createTime=" + createTime
				+ ", createUserId=" + createUserId + ", introduction="
				+ introduction + ", icon=" + icon + ", state=" + state
				+ ", numberOfGroup=" + numberOfGroup + ", countPost="
				+ countPost + ", posts=" + posts + ", user=" + user + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order: groupId, circleId, five strings, state, numberOfGroup, countPost, posts,
		// then user last.
		dest.writeValue(groupId);
		dest.writeValue(circleId);
		dest.writeString(groupName);
		dest.writeString(createTime);
		dest.writeString(createUserId);
		dest.writeString(introduction);
		dest.writeString(icon);
		dest.writeValue(state);
		dest.writeValue(numberOfGroup);
		dest.writeValue(countPost);
		// Each post goes through writeValue, so the element type must be one Parcel can write.
		dest.writeList(posts);
		// writeParcelable records the user's class name before its contents and accepts null,
		// which readParcelable returns as null.
		dest.writeParcelable(user, PARCELABLE_WRITE_RETURN_VALUE);

	}

	public static final Parcelable.Creator<CircleGroup> CREATOR = new Parcelable.Creator<CircleGroup>() {
		public CircleGroup[] newArray(int size) {
			return new CircleGroup[size];
		}

		@Override
		public CircleGroup createFromParcel(Parcel source) {
			return new CircleGroup(source);
		}
	};

	public CircleGroup(Parcel source) {
		groupId = (Integer) source.readValue(null);
		circleId = (Integer) source.readValue(null);
		groupName = source.readString();
		createTime = source.readString();
		createUserId = source.readString();
		introduction = source.readString();
		icon = source.readString();
		state = (Integer) source.readValue(null);
		numberOfGroup = (Integer) source.readValue(null);
		countPost = (Integer) source.readValue(null);
		// CirclePost's class loader lets readArrayList find the class of each stored post.
		posts = source.readArrayList(CirclePost.class.getClassLoader());

		// Must stay the last read, matching the position of writeParcelable in writeToParcel.
		user = source.readParcelable(CircleUserInfo.class.getClassLoader());

	}
}
