package com.az60.landalia.entities;

import java.util.Date;

/**
 * 活跃度记录: one entry of the rank page's "eventList" (what raised the user's liveness, and by how
 * much).
 */
public class CircleLivenessEvent {

	/**
	 * All fields start null and have no setters. Getters return null until the fields are filled
	 * by reflection.
	 */
	private Date createTime;
	private String eventName;
	private Integer addLiveness;// 增加的活跃度

	public CircleLivenessEvent() {

	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getEventName() {
		return eventName;
	}

	public Integer getAddLiveness() {
		return addLiveness;
	}
}
