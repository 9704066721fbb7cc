/*
 * Runs the splash screen's update check against the local mall server and follows each outcome.
 * The same version goes straight to MainActivity, a newer version shows the update dialog, and a
 * failed check toasts and goes on. The download test goes further: it runs UpdateService by hand
 * and feeds it a failed download-complete broadcast. MallServer.setApkVersion is static, so
 * tearDown sets it back to 1 for the next test.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.services.UpdateService;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash and update check: MainActivity, the update dialog (cancel / download), a failed check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		MallServer.setApkVersion(1);
		AppHarness.stopServer();
	}

	/** Runs the splash until MainActivity is started or the update dialog shows. */
	private Intent launch() {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// A one-element array lets the lambda hand out the intent it polled. It stays null when
		// the dialog showed first.
		Intent[] next = new Intent[1];
		assertTrue(AppHarness.waitFor(() -> (next[0] = AppHarness.nextStarted()) != null
				|| ShadowDialog.getLatestDialog() != null, 15000));
		return next[0];
	}

	@Test
	public void sameVersionOpensMain() {
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsDialogAndCancelOpensMain() {
		MallServer.setApkVersion(2);
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("版本 2", ((TextView) dialog.findViewById(R.id.app_update_desc_tv)).getText().toString());
		dialog.findViewById(R.id.app_update_cancel_tv).performClick();
		assertEquals(MainActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		// Cancel starts no download service.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void downloadEnqueuesTheApk() {
		MallServer.setApkVersion(2);
		launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_update_download_tv).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

		UpdateService updateService = Robolectric.buildService(UpdateService.class, service).create().get();
		// The service is built and called directly because Robolectric records a started service
		// without running it.
		updateService.onStartCommand(service, 0, 1);
		DownloadManager dm = (DownloadManager) updateService.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// the shadow numbers requests from 0
		assertEquals(updateService.getString(R.string.apk_download_url) + "mall-2.apk",
				shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

		// the download fails: the completion still comes, with no file to install
		updateService.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// Gives the broadcast time to be handled. No intent started afterwards means nothing was
		// offered for install.
		AppHarness.settle(200);
		assertNull(AppHarness.nextStarted());
		assertEquals("更新下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedCheckToastsAndOpensMain() {
		AppHarness.stopServer();
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The app still opens MainActivity when the version can't be fetched.
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
	}
}
