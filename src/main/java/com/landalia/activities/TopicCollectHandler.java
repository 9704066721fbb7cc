package com.landalia.activities;

import android.os.Handler;
import android.os.Message;

import app.api.StringResultHandler;
import app.net.MallApiClient;

import com.az60.landalia.entities.CirclePostCollection;

/**
 * Sends the collect state to the server only when it differs from the post's state, as loaded
 * or as last changed on the server.
 */
class TopicCollectHandler extends Handler {

	final TopicActivity activity;

	TopicCollectHandler(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 收藏状态有变化时才提交
		if (activity.post != null
				&& activity.isCollected != activity.post.getIsCollection()) {
			CirclePostCollection cpc = new CirclePostCollection();
			cpc.setPostId(activity.postId);
			cpc.setUserId(activity.customerId);
			// true adds a collection; false calls requestPostCollection.
			if (activity.isCollected) {
				new MallApiClient().collectPost(cpc, new StringResultHandler(
						activity.getBaseContext(), activity));
			} else {
				new MallApiClient().requestPostCollection(cpc,
						new StringResultHandler(activity.getBaseContext(),
								activity));
			}
		}
	}

}
