/*
 * Holds one reply to a circle post, together with its author and the reply it answers, and passes
 * it between screens through a Parcel. writeToParcel and the Parcel constructor must handle all
 * thirteen fields in the same order. Because fatherReply is itself a CircleReply, parcelling a
 * reply also parcels the whole chain of replies it quotes.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子回复: a reply to a circle post, possibly quoting the reply it answers (fatherReply). The
 * boxed fields may be null as parsed, so they are parceled with writeValue.
 */
public class CircleReply implements Parcelable {

	private Integer replyId;
	private Integer postId;
	private String replyerId;// 回复人ID
	private Integer beReplyId;// 被回复的ID
	private Integer floor;// 楼层
	private String content;
	private String replyTime;// 回复时间(毫秒)
	private Integer state;
	private Integer kindOfReply;
	private Integer countOfLove;// 点赞数
	/**
	 * isLove is a Boolean so that an unset value stays null rather than false. Callers must check
	 * for null before unboxing it.
	 */
	private Boolean isLove;// 当前用户是否已点赞
	private UserInfoEntity user;// 回复人
	private CircleReply fatherReply;// 被回复的回复

	public CircleReply() {

	}

	public Integer getReplyId() {
		return replyId;
	}

	public Integer getPostId() {
		return postId;
	}

	public void setPostId(Integer postId) {
		this.postId = postId;
	}

	public void setReplyerId(String replyerId) {
		this.replyerId = replyerId;
	}

	public void setBeReplyId(Integer beReplyId) {
		this.beReplyId = beReplyId;
	}

	public Integer getFloor() {
		return floor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setKindOfReply(Integer kindOfReply) {
		this.kindOfReply = kindOfReply;
	}

	public Integer getCountOfLove() {
		return countOfLove;
	}

	public void setCountOfLove(Integer countOfLove) {
		this.countOfLove = countOfLove;
	}

	public Boolean getIsLove() {
		return isLove;
	}

	public void setIsLove(Boolean isLove) {
		this.isLove = isLove;
	}

	public UserInfoEntity getUser() {
		return user;
	}

	public CircleReply getFatherReply() {
		return fatherReply;
	}

	public static final Creator<CircleReply> CREATOR = new Creator<CircleReply>() {
		@Override
		public CircleReply[] newArray(int size) {
			return new CircleReply[size];
		}

		@Override
		public CircleReply createFromParcel(Parcel source) {
			return new CircleReply(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(replyId);
		dest.writeValue(postId);
		dest.writeString(replyerId);
		dest.writeValue(beReplyId);
		dest.writeValue(floor);
		dest.writeString(content);
		dest.writeString(replyTime);
		dest.writeValue(state);
		dest.writeValue(kindOfReply);
		dest.writeValue(countOfLove);
		dest.writeValue(isLove);
		// writeParcelable writes a null marker when user or fatherReply is missing, and
		// readParcelable returns null for it.
		dest.writeParcelable(user, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(fatherReply, PARCELABLE_WRITE_RETURN_VALUE);
	}

	/**
	 * Reads in writeToParcel order.
	 */
	CircleReply(Parcel source) {
		// readValue(null) uses the default class loader, which is enough for Integer and Boolean.
		// The casts match the types that writeValue stored.
		replyId = (Integer) source.readValue(null);
		postId = (Integer) source.readValue(null);
		replyerId = source.readString();
		beReplyId = (Integer) source.readValue(null);
		floor = (Integer) source.readValue(null);
		content = source.readString();
		replyTime = source.readString();
		state = (Integer) source.readValue(null);
		kindOfReply = (Integer) source.readValue(null);
		countOfLove = (Integer) source.readValue(null);
		isLove = (Boolean) source.readValue(null);
		// The class loaders let readParcelable find the CREATOR of UserInfoEntity and of the
		// nested CircleReply.
		user = source.readParcelable(UserInfoEntity.class.getClassLoader());
		fatherReply = source.readParcelable(CircleReply.class.getClassLoader());
	}
}
