/*
 * Shows a message list screen. The title is set, the right title button hidden, and four fixed
 * sample strings are fed to MessageListAdapter. Item clicks go to MessageItemClickListener, and
 * the title back button acts as Back.
 */
package com.landalia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.MessageListAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表Activity
 */
public class MessageActivity extends Activity implements View.OnClickListener{
	// 标题，标题right
	private TextView titleName,titleRight;
	// 消息列表
	private ListView msgList;
	// 消息列表数据
	private List<String> messages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_layout);
		MainApplication app = (MainApplication) getApplication();
		app.getActivities().add(this);
		initViews();
	}
	
	/**
	 * 初始化界面组件
	 */
	private void initViews(){
		// 标题
		titleName = (TextView) findViewById(R.id.title_name);
		// 标题右按钮
		titleRight = (TextView) findViewById(R.id.title_right);
		// 消息列表
		msgList = (ListView) findViewById(R.id.msg_list);
		
		// Runs after the views are looked up, because initData writes to them.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		titleName.setText("消息");
		titleRight.setVisibility(View.GONE);
		
		// 测试数据初始化
		messages = new ArrayList<String>();
		// The list is built in code, so the adapter always shows exactly these four items.
		messages.add("msg1");messages.add("msg2");
		messages.add("msg3");messages.add("msg4");
		msgList.setAdapter(new MessageListAdapter(this, messages));
		msgList.setOnItemClickListener(new MessageItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// Only the title back button is handled; it behaves like the system Back key.
		switch (v.getId()) {
		case R.id.title_back:
			// 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
