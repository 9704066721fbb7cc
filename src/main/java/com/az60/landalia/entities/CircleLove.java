/*
 * Records one "love" on a reply: the reply and user ids, the time as a Date and the loving user's
 * CircleUserInfo. It is Serializable rather than Parcelable. A fixed serialVersionUID keeps
 * earlier serialized forms readable while fields stay compatible.
 */
package com.az60.landalia.entities;

import java.io.Serializable;
import java.util.Date;

public class CircleLove implements Serializable  {

	private static final long serialVersionUID = 1L;
	private Integer loveId;
	private Integer replyId;
	private String userId;
	private Date loveTime;
	/**
	 * Serialized along with this object, so a non-null user requires CircleUserInfo to be
	 * Serializable too.
	 */
	private CircleUserInfo user;

	public CircleUserInfo getUser() {
		return user;
	}

	public void setUser(CircleUserInfo user) {
		this.user = user;
	}

	public Integer getLoveId() {
		return loveId;
	}

	public void setLoveId(Integer loveId) {
		this.loveId = loveId;
	}

	public Integer getReplyId() {
		return replyId;
	}

	public void setReplyId(Integer replyId) {
		this.replyId = replyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getLoveTime() {
		return loveTime;
	}

	public void setLoveTime(Date loveTime) {
		this.loveTime = loveTime;
	}

	@Override
	public String toString() {
		return "CircleLove [loveId=" + loveId + ", replyId=" + replyId + ", userId=" + userId + ", loveTime=" + loveTime
				+ ", user=" + user + "]";
	}

}
