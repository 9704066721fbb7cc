/*
 * Lets the logged-in user change their password. onClick checks the three inputs in order, sends
 * an update through MallApiClient, and onResult reacts to the server reply. The new password is
 * held in a field between the request and the callback, so it can be saved in MainApplication on
 * success.
 */
package com.landalia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.net.Md5Util;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.PasswordFieldHandler;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码Activity
 */
public class ModifyPwdActivity extends Activity implements View.OnClickListener, ResultCallback {
	// 修改密码用户的个人信息实体
	private UserInfoEntity userInfo;
	// 新密码
	private String newPassword;
	// 标题，标题right
	private TextView titleName,titleRight;
	// 原密码输入框
	EditText oldPwdEdit;
	// 新密码输入框
	EditText newPwdEdit;
	// 重复密码输入框
	EditText repeatPwdEdit;
	// 是否显示密码状态选择CheckBox
	CheckBox showPwdCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		MainApplication app = (MainApplication) getApplication();
		app.getActivities().add(this);
		initViews();
	}
	
	private void initViews(){
		// 标题
		titleName = (TextView) findViewById(R.id.title_name);
		// 标题右按钮
		titleRight = (TextView) findViewById(R.id.title_right);
		// 原密码输入框
		oldPwdEdit = (EditText) findViewById(R.id.modify_pwd_oldpwd_et);
		// 新密码输入框
		newPwdEdit = (EditText) findViewById(R.id.modify_pwd_newpwd_et);
		// 重复密码输入框
		repeatPwdEdit = (EditText) findViewById(R.id.modify_pwd_repeatpwd_et);
		// 是否显示密码状态选择CheckBox
		showPwdCheck = (CheckBox) findViewById(R.id.modify_pwd_cb);
		showPwdCheck.setOnCheckedChangeListener(new ModifyPwdVisibilityListener(this));
		
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		titleName.setText("修改密码");
		titleRight.setVisibility(View.GONE);
		// 当前用户的个人信息实体
		if (((MainApplication) this.getApplication()).getUserInfo() != null) {
			userInfo = ((MainApplication) this.getApplication()).getUserInfo();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The checks under the done button run in order and stop at the first failure: empty
		// fields, no user, wrong old password, new password under 6 characters, then repeat
		// mismatch.
		switch (v.getId()) {
		case R.id.modify_pwd_done_bt:
			// 完成
			// 获取原密码、新密码、重复新密码
			String oldPwd = oldPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			String repeatPwd = repeatPwdEdit.getText().toString();
			// 检查是否完整填写
			if ("".equals(oldPwd) || oldPwd == null || "".equals(newPwd)
					|| newPwd == null || "".equals(repeatPwd) || repeatPwd == null) {
				Toast.makeText(this, "输入不完整，请补充完整！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 没有登录用户时先登录
			if (userInfo == null && (userInfo = ((MainApplication) getApplication()).getUserInfo()) == null) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// 对比原密码输入是否正确
			if (!Md5Util.md5(oldPwd).equals(
					userInfo.getCustomerPassword())) {
				// Reached when the MD5 of the typed old password differs from the stored customer
				// password, which is compared in MD5 form.
				Toast.makeText(this, "原密码输入有误，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 密码长度最小6位
			if (newPwd.length() < 6 || repeatPwd.length() < 6) {
				Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
				break;
			}
			// 对比重复密码输入是否正确
			if (!newPwd.equals(repeatPwd)) {
				Toast.makeText(this, "两次新密码输入不相同，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// 以上检查无误后连接服务器更新密码
			newPassword = newPwd;
			// The new and old passwords are sent as typed; PasswordFieldHandler calls back
			// onResult on this activity.
			new MallApiClient().updatePassword(userInfo.getCustomerName(), newPwd, oldPwd, new PasswordFieldHandler(this, this));
			
			break;
		case R.id.title_back:
			// 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onListResult(ArrayList<Object> objList) {
		
	}

	@Override
	public void onResult(Object obj) {
		// A null reply counts as failure and "Y" as success; any other value shows nothing and
		// keeps the screen open. On success the new password is saved through MainApplication and
		// the screen closes.
		if (obj == null) {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		} else {
			if ("Y".equals(obj)) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				((MainApplication) getApplication()).savePassword(newPassword);
				finish();
			}
		}
	}

	@Override
	public <T> void onPageResult(List<T> objList,
			List<T> babyInfoList, int totalCount) {
		
	}
}
