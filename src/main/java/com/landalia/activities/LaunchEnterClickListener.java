/*
 * Handles the dialog's other choice: it closes the update dialog and goes on to MainActivity
 * without starting the download service, finishing the launch screen.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;

class LaunchEnterClickListener implements View.OnClickListener {
	final LaunchActivity launchActivity;

	LaunchEnterClickListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onClick(View v) {
		launchActivity.updateDialog.dismiss();
		launchActivity.startActivity(new Intent(launchActivity, MainActivity.class));

		// 关闭欢迎界面
		launchActivity.finish();
	}
}
