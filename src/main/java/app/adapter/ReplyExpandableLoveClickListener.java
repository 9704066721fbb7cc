/*
 * On click, builds a CircleLove from the reply id at the stored position and the adapter's user id
 * and sends it through MallApiClient.love. A TextToastHandler receives the adapter's context and
 * the adapter itself as the callback; the view is not disabled first.
 */
package app.adapter;

import android.view.View;

import app.net.MallApiClient;
import app.api.TextToastHandler;

import com.az60.landalia.entities.CircleLove;

class ReplyExpandableLoveClickListener implements View.OnClickListener {
    private final int position;

    final ReplyExpandableAdapter adapter;

    ReplyExpandableLoveClickListener(ReplyExpandableAdapter replyExpandableAdapter, int position) {
        adapter = replyExpandableAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
		//当点击点赞按钮，通过服务器的API添加赞
		CircleLove love = new CircleLove();
		love.setReplyId(adapter.replies.get(position).getReplyId());
		love.setUserId(adapter.userId);	//当前登录用户ID
		new MallApiClient().love(love, new TextToastHandler(adapter.context, adapter));
    }
}
