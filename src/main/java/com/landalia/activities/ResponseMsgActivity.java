/*
 * Lets the user write a reply to a post and submit it. The post, replier, reply target and reply
 * kind come in as intent extras and are copied unchanged into the reply entity. The send button is
 * disabled while a submission is pending and enabled again on either outcome. A successful reply
 * raises refresh flags for the topic and my-posts screens before closing.
 */
package com.landalia.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleReply;

import app.api.TextPassHandler;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.XmlSanitizer;

import java.util.ArrayList;
import java.util.List;

public class ResponseMsgActivity extends Activity implements View.OnClickListener, ResultCallback {
    private EditText msg_content;
    private TextView msg_hand;
    private int postId; // 发表ID
    private String userId; // 用户ID
    private int replyId; // 被回复的ID
    private int kindOfReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.responsemsg);
        MainApplication.getActivities().add(ResponseMsgActivity.this); // 加入list中
        // 初始化控件
        TextView topicTitleName = (TextView) findViewById(R.id.title_name); // 帖子标题
        TextView rightButton = (TextView) findViewById(R.id.title_right); // 右侧按钮
        topicTitleName.setText("回复:楼主");
        topicTitleName.setTextColor(Color.WHITE);
        rightButton.setVisibility(View.INVISIBLE);
        msg_hand = (TextView) findViewById(R.id.msg_hand);
        msg_content = (EditText) findViewById(R.id.msg_content);
        msg_hand.setOnClickListener(this); // 发送按钮点击监听事件
        // 读取传入的回复参数
        Intent intent = getIntent();
        // The extra keys differ in case: userId and postId, but KindOfReply and ReplyId. A missing
        // int extra defaults to 0, and a missing userId gives null.
        userId = intent.getStringExtra("userId");
        postId = intent.getIntExtra("postId", 0);
        kindOfReply = intent.getIntExtra("KindOfReply", 0);
        replyId = intent.getIntExtra("ReplyId", 0);
        msg_content.setLongClickable(false);// 禁止文字选择操作
        // The maximum length is parsed with Integer.valueOf, so the resource must hold a plain
        // integer or onCreate throws NumberFormatException.
        final String numMax = getResources().getString(R.string.response_content_length);
        new AppUtils().addLengthCounter(this, msg_content, null, Integer.valueOf(numMax)); // 调用字数限制类
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            this.onBackPressed();
            break;
        case R.id.msg_hand:
            // Only text that is exactly empty is refused; a reply made only of spaces passes.
            if (msg_content.getText().toString().equals("")) {
                Toast.makeText(this, "回复不能为空", Toast.LENGTH_SHORT).show();
                msg_hand.setClickable(true);
            } else {
                // Disabled before the request so repeated taps cannot submit the same reply twice;
                // onResult enables it again on both paths.
                msg_hand.setClickable(false);
                // 实体类定义
                CircleReply cr = new CircleReply();
                // 装配
                cr.setPostId(postId);
                cr.setReplyerId(userId);
                cr.setBeReplyId(replyId);
                XmlSanitizer sanitizer = new XmlSanitizer();
                // Characters that are invalid in XML are removed before the content goes into the
                // entity.
                String sanitizedContent = sanitizer.stripInvalidXmlChars(msg_content.getText().toString());
                cr.setContent(sanitizedContent);
                // A new reply starts with state 1, no likes, and not liked.
                cr.setState(1);
                cr.setKindOfReply(kindOfReply);
                cr.setCountOfLove(0);
                cr.setIsLove(false);
                // 提交回复
                new MallApiClient().reply(cr, new TextPassHandler(getBaseContext(), this));
            }
            break;
        }
    }

   

	@Override
	public void onResult(Object result) {
		// Only the exact string "true" counts as success; success sets both refresh flags before
		// finishing.
		if (result.equals("true")) {
			Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
			TopicActivity.needsRefresh = true; // 通知话题页面刷新回复
			msg_hand.setClickable(true);
			RefreshFlags.refreshMyPosts = true;
			this.finish(); // 关闭本activity
		} else {
			Toast.makeText(this, "回复失败", Toast.LENGTH_SHORT).show();
			msg_hand.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this instance out of the application-wide list it joined in onCreate.
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onListResult(ArrayList<Object> result) {

	}


	@Override
	public <T> void onPageResult(List<T> result, List<T> entities, int numberOfRows) {

	}

}
