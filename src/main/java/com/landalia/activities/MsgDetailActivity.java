/*
 * Shows a message detail screen: it sets the title, gives the right title button a delete icon,
 * and lets the title back button act as Back. It adds itself to the application's shared activity
 * list in onCreate and removes itself in onDestroy.
 */
package com.landalia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;

/**
 * 消息详细Activity
 */
public class MsgDetailActivity extends Activity implements View.OnClickListener {
	// 标题，标题right
	private TextView titleName, titleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_detail_layout);
		MainApplication app = (MainApplication) getApplication();
		app.getActivities().add(this);
		initViews();
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		// 标题
		titleName = (TextView) findViewById(R.id.title_name);
		// 标题右按钮
		titleRight = (TextView) findViewById(R.id.title_right);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		titleName.setText("消息详情");
		// Only the icon is set here; the view stays visible.
		titleRight.setBackgroundResource(R.drawable.msg_del_img);
	}

	@Override
	protected void onDestroy() {
		// Removing itself after destruction keeps the shared list from holding this finished
		// activity.
		super.onDestroy();
		// 从activity列表中移除
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onClick(View v) {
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
