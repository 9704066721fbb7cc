package com.az60.landalia;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.landalia.activities.LaunchActivity;
import com.landalia.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the API server stand-in comes up, LaunchActivity runs its splash and update check, and
 * MainActivity opens with its home tab filled from the stand-in; what shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppHarness.startServer();
		// Printed so a run shows which loopback URL the app was pointed at.
		System.out.println("API server stand-in: " + System.getProperty("mall.api.url"));
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		System.out.println("== LaunchActivity\n" + AppHarness.shownTexts(launch.getWindow().getDecorView()));
		Intent[] next = new Intent[1];
		// Each call to nextStarted() takes one intent off the queue, so any other activity started
		// first is dropped. 15 s covers the splash and the update check.
		assertTrue("MainActivity did not open", AppHarness.waitFor(() -> (next[0] = AppHarness.nextStarted()) != null
				&& next[0].getComponent().getClassName().equals(MainActivity.class.getName()), 15000));
		MainActivity main = AppHarness.launch(next[0]);
		// Gives the home tab's requests time to answer before its texts are printed.
		AppHarness.settle(4000);
		System.out.println("== MainActivity\n" + AppHarness.shownTexts(main.getWindow().getDecorView()));
		AppHarness.stopServer();
	}
}
