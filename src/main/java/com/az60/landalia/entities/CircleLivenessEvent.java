package com.az60.landalia.entities;

/**
 * 活跃度记录: one entry of the rank page's "eventList" (what raised the user's liveness, and by how
 * much).
 */
public class CircleLivenessEvent {

	private String createTime;// 毫秒时间戳
	private String eventName;
	private Integer addLiveness;// 增加的活跃度

	public CircleLivenessEvent() {

	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEventName() {
		return eventName;
	}

	public Integer getAddLiveness() {
		return addLiveness;
	}
}
