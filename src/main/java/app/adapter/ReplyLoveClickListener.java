/*
 * Sends a like for the reply at the stored position through MallApiClient.love, with
 * TopicReplyAdapter passed as the TextToastHandler's callback.
 */
package app.adapter;

import android.view.View;

import app.net.MallApiClient;
import app.api.TextToastHandler;

import com.az60.landalia.entities.CircleLove;

class ReplyLoveClickListener implements View.OnClickListener {
    private final TopicReplyAdapter.ViewHolder holder;
    private final int position;

    final TopicReplyAdapter adapter;

    ReplyLoveClickListener(TopicReplyAdapter topicReplyAdapter, TopicReplyAdapter.ViewHolder holder, int position) {
        adapter = topicReplyAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The like view is made unclickable before the request so repeated taps on the row send no
        // second like; the next getView for an unliked reply turns clicks back on.
        holder.zanView.setClickable(false);
        // 当点击点赞按钮，通过服务器的API添加赞
        CircleLove love = new CircleLove();
        love.setReplyId(adapter.replies.get(position).getReplyId());
        love.setUserId(adapter.userId);	//当前登录用户ID
        new MallApiClient().love(love, new TextToastHandler(adapter.context, adapter));
    }
}
