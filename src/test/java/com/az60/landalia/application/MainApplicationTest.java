package com.az60.landalia.application;

import static org.junit.Assert.assertTrue;

import com.az60.landalia.AppHarness;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainApplication's crash handler reports an uncaught exception to the server. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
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
		worker.join();
		assertTrue(AppHarness.waitFor(() -> MallServer.bugReports().stream()
				.anyMatch(r -> r[1] != null && r[1].contains("boom in worker") && r[1].contains("worker-1")), 10000));
	}
}
