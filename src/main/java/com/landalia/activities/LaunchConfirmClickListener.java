/*
 * Handles the confirm choice of the launch update dialog: it starts the download service and opens
 * MainActivity. It then dismisses the dialog and finishes the launch screen, so back does not
 * return to it.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;

class LaunchConfirmClickListener implements View.OnClickListener {
	final LaunchActivity launchActivity;

	LaunchConfirmClickListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onClick(View v) {
		launchActivity.startDownloadService();
		launchActivity.startActivity(new Intent(launchActivity, MainActivity.class));
		launchActivity.updateDialog.dismiss();
		launchActivity.finish();		
	}
}
