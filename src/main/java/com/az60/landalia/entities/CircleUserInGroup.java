package com.az60.landalia.entities;

/**
 * 用户与小组: the user joining or leaving a group, sent as JSON ("in").
 */
public class CircleUserInGroup {

	/**
	 * Write-only: there are no getters, so the values leave this object only through
	 * serialization.
	 */
	private String userId;
	private Integer groupId;

	public CircleUserInGroup() {

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
}
