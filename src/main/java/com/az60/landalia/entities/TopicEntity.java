/*
 * Holds a topic's name, content, owner, start time, and browse and reply counts; the class has no
 * setters, so each value is set once by the constructor and afterwards only read.
 */
package com.az60.landalia.entities;

/**
 * 帖子信息
 *
 */
public class TopicEntity {
	
	private String topicName;
	private String topicContent;
	private String topicOwner;
	private String topicStartTime;
	private int topicBrowseNum;
	private int topicReplyNum;
	
	/**
	 * Takes all six values in one call; the strings may be null, since nothing here checks them.
	 */
	public TopicEntity(String topicName, String topicContent,
			String topicOwner, String topicStartTime, int topicBrowseNum,
			int topicReplyNum) {
		super();
		this.topicName = topicName;
		this.topicContent = topicContent;
		this.topicOwner = topicOwner;
		this.topicStartTime = topicStartTime;
		this.topicBrowseNum = topicBrowseNum;
		this.topicReplyNum = topicReplyNum;
	}
	public String getTopicName() {
		return topicName;
	}
	public String getTopicContent() {
		return topicContent;
	}
	public String getTopicOwner() {
		return topicOwner;
	}
	public String getTopicStartTime() {
		return topicStartTime;
	}
	public int getTopicBrowseNum() {
		return topicBrowseNum;
	}
	public int getTopicReplyNum() {
		return topicReplyNum;
	}

}
