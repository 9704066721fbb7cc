package com.az60.landalia.entities;

/**
 * 帖子收藏: the post a user collects or uncollects, sent as JSON ("collection").
 */
public class CirclePostCollection {

	/**
	 * There are no getters, so whatever turns this into JSON must read the fields directly.
	 */
	private Integer postId;
	private String userId;

	public CirclePostCollection() {

	}

	public void setPostId(Integer postId) {
		this.postId = postId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
