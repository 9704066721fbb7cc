/*
 * Downloads an updated APK through the system DownloadManager and opens the package installer when
 * that download finishes. onStartCommand takes the file name from the "apkname" extra.
 * startDownload appends that name to the base URL resource, enqueues the request and registers the
 * completion receiver. The receiver compares each completion broadcast's id with
 * downloadRequestId, so broadcasts for other downloads are ignored. The service stops itself after
 * handling its own download, and onDestroy then unregisters the receiver.
 */
package com.az60.landalia.services;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.az60.landalia.R;

public class UpdateService extends Service {
	private String apkName;
	/**
	 * -1 means nothing has been enqueued yet, and the receiver never treats -1 as a match.
	 */
	private long downloadRequestId = -1L;
	DownloadCompleteReceiver receiver;
	DownloadManager downloadManager;

	private void startDownload() {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
		Request request = new Request(Uri.parse(getResources().getString(R.string.apk_download_url)
				+ apkName));
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
				| Request.NETWORK_WIFI); // 设置想要使用的网络类型
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
		request.setVisibleInDownloadsUi(true);
		// The file is always saved as landalia.apk in the app's external Downloads folder,
		// whatever apkName is.
		request.setDestinationInExternalFilesDir(UpdateService.this,
				Environment.DIRECTORY_DOWNLOADS, "landalia.apk");
		// enqueue returns the id that the receiver later compares with each completion broadcast.
		downloadRequestId = downloadManager.enqueue(request);
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a name there is nothing to download, so the service stops at once; this also
		// covers a restart by the system with a null intent.
		if (intent != null && intent.getStringExtra("apkname")!=null) {
			apkName = intent.getStringExtra("apkname");
			startDownload();
		}else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// receiver is null when no download was started; unregistering a receiver that was never
		// registered would throw IllegalArgumentException.
		if (receiver!=null) {			
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Completion broadcasts reach every registered receiver, so only this service's
				// own request is handled.
				if (downloadId == -1L || downloadId != downloadRequestId) {
					return;
				}
				Uri uriForDownloadedFile = downloadManager
						.getUriForDownloadedFile(downloadId);
				// getUriForDownloadedFile gives null when the download did not succeed; the toast
				// then reports that the update download failed.
				if (uriForDownloadedFile == null) {
					// 下载失败，没有可安装的文件
					Toast.makeText(context, "更新下载失败", Toast.LENGTH_SHORT).show();
				} else {
					openApk(uriForDownloadedFile);
				}
				// The service stops after either outcome, and onDestroy then unregisters this
				// receiver.
				UpdateService.this.stopSelf();
			}
		}

		private void openApk(Uri uri) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("application/vnd.android.package-archive");
			intent.setData(uri);
			// setData and setType each clear the other's value, so this combined call is the one
			// that leaves both the URI and the APK MIME type on the intent.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// The activity is started from a Service context, which has no task of its own, so
			// NEW_TASK is required.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UpdateService.this.startActivity(intent);
		}
		
	}

}
