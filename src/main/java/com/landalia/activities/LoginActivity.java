/*
 * Takes an account and password and sends them through MallApiClient.loginCustomer with a
 * UserInfoLoginHandler that reports to onResult, showing a progress dialog until that result
 * arrives. On success the returned UserInfoEntity is stored in MainApplication, and the userLogin
 * preferences are either filled with the credentials or cleared, depending on the auto-login
 * checkbox. MainActivity.selectedTab is then set from MainActivity.currentTab before the activity
 * finishes. These two static fields of MainActivity are the shared state this screen reads and
 * writes, including on back press. A null result only shows an error toast and keeps the screen
 * open.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;

import app.net.callback.UserInfoLoginHandler;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */

public class LoginActivity extends Activity implements View.OnClickListener, ResultCallback {
	private TextView titleView;
	private TextView rightButton;// 顶部注册按钮
	private EditText accountInput; // 账号
	private EditText pwdInput; // 密码
	private CheckBox autoLoginCheckBox;
	private String account;// 用户名
	private String password;// 密码
	private Dialog loadingDialog; // 加载界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 把activity_login_layout布局转换成View，并且初始化该Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_layout);

		// 将该Activity加入全局列表
		MainApplication.getActivities().add(this);

		// 初始化界面组件
		initViews();
		initTitleBar();
	}

	// 初始化界面组件
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton = (TextView) findViewById(R.id.title_right);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.login_auto_cb);
		accountInput = (EditText) findViewById(R.id.login_account_et);
		pwdInput = (EditText) findViewById(R.id.login_pwd_et);
	}

	// 初始化顶部标题
	private void initTitleBar() {
		titleView.setText("用户登录");
		rightButton.setText("注册");
		rightButton.setTextColor(0xFFF33836);
		rightButton.setPadding(8, 5, 8, 5);
		rightButton.setBackgroundResource(R.drawable.radius_white_btn);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving without logging in resets MainActivity's selected tab to 0, except when
		// currentTab is 3, which keeps its selection.
		if (MainActivity.currentTab != 3) {
			MainActivity.selectedTab = 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back: // 返回
			onBackPressed();
			break;
		case R.id.title_right: // 注册
			// The register and forgot-password screens open on top without finishing this one, so
			// back returns here.
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.login_bt: // 登录
			// 获取用户输入信息
			account = accountInput.getText().toString();
			password = pwdInput.getText().toString();
			// 校验输入用户名
			if (!"".equals(account) && !"".equals(password)) {
				// Kept in loadingDialog so onResult can dismiss it whatever the outcome.
				loadingDialog = new AppUtils().createProgressDialog(LoginActivity.this, "请稍候...");
				loadingDialog.show();

				UserInfoLoginHandler userLoginHandler = new UserInfoLoginHandler(this, LoginActivity.this);

				// 登录接口
				MallApiClient apiClient = new MallApiClient();
				apiClient.loginCustomer(account, password, userLoginHandler);
			} else {
				Toast.makeText(LoginActivity.this, "请输入用户名或密码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_pwd_forget:
			startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(Object data) {
		// Dismissed first on both success and failure; nulling it stops a second result from
		// dismissing it again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A null result is reported as an unknown user or wrong password, and the inputs stay for
		// another try.
		if (data == null) { // 用户不存在或用户名密码错误！
			Toast.makeText(LoginActivity.this, "用户不存在或用户名密码错误！", Toast.LENGTH_SHORT).show();
		} else { // 登录成功
			UserInfoEntity userInfo = (UserInfoEntity) data;
			((MainApplication) getApplication()).setUserInfo(userInfo);
			// 设置sharedPeferences记录登录状态
			if (autoLoginCheckBox.isChecked()) { // 保存两个字段：username、password
				// Saved in the private userLogin file under the keys username and password; commit
				// writes synchronously before the activity finishes.
				SharedPreferences sharedPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username", account);
				editor.putString("password", password);
				editor.commit();
			} else {// 一般login,不做登陆状态保存
				SharedPreferences sharedPre = getSharedPreferences("userLogin", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPre.edit();
				// Clearing removes any credentials saved by an earlier auto-login, so an unchecked
				// box also turns auto-login off.
				editor.clear();
				editor.commit();
			}
			// 根据来源页面设置MainActivity的目标页面
			if (getIntent() != null) {
				// Tabs 2, 3 and 4 are carried over as the target tab; any other currentTab leaves
				// selectedTab as it was, so currentTab 1 changes nothing.
				if (MainActivity.currentTab == 4) {
					MainActivity.selectedTab = 4;
				} else if (MainActivity.currentTab == 3) {
					MainActivity.selectedTab = 3;
				} else if (MainActivity.currentTab == 2) {
					MainActivity.selectedTab = 2;
				}

			}
			finish(); // 登录成功，结束该Activity
		}
	}

	// 不需要实现的方法
	@Override
	public void onListResult(ArrayList<Object> data) {
	}

	@Override
	public <T> void onPageResult(List<T> oldData, List<T> newData, int total) {
	}

}
