/*
 * Opens ResponseMsgActivity for the reply at the stored position, passing the adapter's user id,
 * the reply's post and reply ids, and KindOfReply 0. The reply is read from the adapter's list at
 * click time, not when the listener is built.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.ResponseMsgActivity;

class ReplyDetailClickListener implements View.OnClickListener {
    private final int position;

    final TopicReplyAdapter adapter;

    ReplyDetailClickListener(TopicReplyAdapter topicReplyAdapter, int position) {
        adapter = topicReplyAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
		// 当回复的时候，给回复赋予点击的位置
		Intent intent = new Intent(adapter.context, ResponseMsgActivity.class);
		intent.putExtra("userId", adapter.userId);
		intent.putExtra("postId", adapter.replies.get(position).getPostId());
		intent.putExtra("ReplyId", adapter.replies.get(position).getReplyId());
		intent.putExtra("KindOfReply", 0);
		adapter.context.startActivity(intent);
    }
}
