/*
 * Checks two behaviours of MainApplication. An exception thrown on a plain thread must show up
 * among MallServer's bug reports, naming both its message and its thread. Each activity
 * Robolectric builds must join MainApplication.getActivities() on setup and leave it on destroy.
 */
package com.az60.landalia.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.az60.landalia.AppHarness;
import com.az60.landalia.activities.center.NewAddressActivity;
import com.landalia.activities.MsgDetailActivity;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainApplication's crash handler reports an uncaught exception to the server. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
		// Clears the reports left by earlier tests, so a match below can only come from this
		// test's thread.
		MallServer.bugReports().clear();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void uncaughtExceptionIsReported() throws Exception {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in worker");
		}, "worker-1");
		worker.start();
		// join() only waits for the thread to end; the report reaches the server later, so it is
		// polled for.
		worker.join();
		// Each report is an array whose second element must contain both the message and the
		// thread name.
		assertTrue(AppHarness.waitFor(() -> MallServer.bugReports().stream()
				.anyMatch(r -> r[1] != null && r[1].contains("boom in worker") && r[1].contains("worker-1")), 10000));
	}

	@Test
	public void aScreenLeavesTheListOfActivitiesWhenItIsDestroyed() {
		for (Class<? extends Activity> screen : java.util.List.of(MsgDetailActivity.class, NewAddressActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			assertTrue(MainApplication.getActivities().contains(c.get()));
			c.pause().stop().destroy();
			assertFalse(screen.getName(), MainApplication.getActivities().contains(c.get()));
		}
	}
}
