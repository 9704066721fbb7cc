/*
 * Shows the splash layout and, from an update-check result delivered to onResult, either offers an
 * upgrade or goes straight to MainActivity. onResult maps the lineTxt object of the response into
 * ApkUpdateInfo with Gson, stores its version in remoteVersion and calls proceedAfterCheck, which
 * compares it with the installed versionCode. A newer remote version opens a dialog that back and
 * outside touches cannot dismiss. Otherwise, and on a null result or any parsing failure,
 * MainActivity is started and this activity finishes. A timer also runs splashTask three seconds
 * after creation and every three seconds after that.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.ApkUpdateInfo;
import com.az60.landalia.services.UpdateService;

import com.google.gson.Gson;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 启动界面，负责在启动时刻检测软件是否有更新
 */

public class LaunchActivity extends Activity implements ResultCallback {
	Dialog updateDialog; // 提示升级的对话框
	Timer splashTimer; // 闪屏定时器
	private ApkUpdateInfo updateInfo; // 远程映射实体
	/**
	 * Starts at 0, so until onResult sets it, any installed version counts as current.
	 */
	private int remoteVersion = 0; // 远程版本号
	/**
	 * Left at 0 if the package lookup in loadCurrentVersion fails.
	 */
	private int currentVersion; // 现有版本号

	// 跳转时间监听
	Handler updateHandler = new LaunchTimeoutHandler(LaunchActivity.this);

	// 闪屏任务
	private TimerTask splashTask = new LaunchTimerTask(LaunchActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 把activity_luancher_layout布局转换成View，并且初始化该Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_luancher_layout);

		// 将该Activity加入全局列表
		MainApplication.getActivities().add(this);

		// 限时监听器，等待检查更新回调 ,启动定时器，定时三秒
		splashTimer = new Timer();
		// First run after three seconds, then again every three seconds.
		splashTimer.schedule(splashTask, 3000, 3000);
	}

	// 检查更新之后的进一步操作
	private void proceedAfterCheck() {
		loadCurrentVersion();
		// Strict comparison: equal versions, for example remote 12 and installed 12, go straight
		// to MainActivity.
		if (remoteVersion > currentVersion) { // 检查更新获取成功，如果现有版本需要更新，则弹出升级的对话框。否则直接进入主界面
			showUpdateDialog();
		} else {
			// 跳转到指定的页面
			startActivity(new Intent(this, MainActivity.class));
			finish();// 结束当前Activity
		}
	}

	// 显示更新对话框
	private void showUpdateDialog() {
		updateDialog = new Dialog(LaunchActivity.this, R.style.ModifyHeadDialog);

		// 从app_update_dialog_layout中导入布局
		View dialogView = LayoutInflater.from(this).inflate(R.layout.app_update_dialog_layout, null);
		TextView enterButton = (TextView) dialogView.findViewById(R.id.app_update_cancel_tv);
		TextView confirmButton = (TextView) dialogView.findViewById(R.id.app_update_download_tv);
		TextView descView = (TextView) dialogView.findViewById(R.id.app_update_desc_tv);
		descView.setText(updateInfo.getDesc());
		updateDialog.setContentView(dialogView); // 设置升级对话框View

		enterButton.setOnClickListener(new LaunchEnterClickListener(LaunchActivity.this)); // 进行按钮显示事件的处理

		confirmButton.setOnClickListener(new LaunchConfirmClickListener(LaunchActivity.this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();

		// The dialog takes four fifths of the screen width, so 1080 px becomes 864 px, with the
		// height following its content.
		lp.width = dm.widthPixels * 4 / 5;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		updateDialog.getWindow().setAttributes(lp);
		// These two calls block dismissal by outside touch and by the back key, so the user has to
		// choose one of the two buttons.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	// 开启下载App的服务
	final void startDownloadService() { // 启动下载的服务
		Intent updateIntent = new Intent(LaunchActivity.this, UpdateService.class);
		// Requires updateInfo, which is set only after onResult parses the response; the URL is
		// passed under the apkname extra.
		updateIntent.putExtra("apkname", updateInfo.getUrl());
		startService(updateIntent);
	}
	
	// 加载现有版本
	private void loadCurrentVersion() {
		PackageManager pm = this.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			// versionCode is the integer build number that remoteVersion is compared against.
			currentVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(Object data) {
		if (data == null) { // 请求网络异常
			startActivity(new Intent(LaunchActivity.this, MainActivity.class));
			finish();
			Toast.makeText(this, "检查更新失败", Toast.LENGTH_SHORT).show();
		} else {
			// 封装到实体类
			JSONObject retValue = (JSONObject) data;
			Gson gson = new Gson();
			try {
				updateInfo = gson.fromJson(retValue.getJSONObject("lineTxt").toString(), ApkUpdateInfo.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				// 跳转到指定的页面
				startActivity(new Intent(LaunchActivity.this, MainActivity.class));
				finish();// 结束当前Activity
				Toast.makeText(this, "检查更新失败", Toast.LENGTH_SHORT).show();
				return;
			}
			this.remoteVersion = updateInfo.getVersion();
			proceedAfterCheck(); // 远程服务器版本和程序版本的比较
		}
	}

	@Override
	public <T> void onPageResult(List<T> oldData, List<T> data, int count) {

	}

	@Override
	public void onListResult(ArrayList<Object> data) {

	}

}
