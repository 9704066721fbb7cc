package com.az60.landalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.standin.PaymentDesk;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.shop.ShopMainActivity;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;

import java.util.function.BooleanSupplier;

import app.http.HttpClient;
import app.net.RefreshFlags;
import mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user would under Robolectric: the API server stand-in on a loopback port, the client pointed at it
 * through the mall.api.url setting, the main looper turned while the app's worker threads answer.
 */
public final class AppHarness {
	private static MallServer server;

	private AppHarness() {
	}

	/**
	 * Starts a fresh stand-in (fresh seeded state) and points the app at it. Also puts back the static state that
	 * outlives a test in the one JVM: no user and no saved login, the main screen's tabs, the refresh flags, the HTTP
	 * cache and its default expiry, the payment stand-in's unpaid answer, the album's chosen images, the crash handler.
	 */
	public static MallServer startServer() {
		try {
			if (server != null) {
				server.stop();
			}
			server = new MallServer().start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("mall.api.url", server.baseUrl());
		HttpClient.cache.clear();
		new HttpClient().setDefaultCacheExpiry(60 * 1000); // MallApiClient.buyNow sets 0 for every later client
		((MainApplication) RuntimeEnvironment.getApplication()).clearLoginInfo();
		// a test in another graphics mode loads the app in a sandbox of its own, whose crash handler hands on to the one
		// it found, this sandbox's, and this one's back to it for ever: the JVM's default handler is this sandbox's alone
		Thread.setDefaultUncaughtExceptionHandler(null);
		app.net.CrashHandler.getInstance(RuntimeEnvironment.getApplication()).register();
		MainApplication.selectedImages.clear();
		MainActivity.selectedTab = 0;
		MainActivity.currentTab = 0;
		ShopMainActivity.selectedTab = 0;
		// Clears every public field of RefreshFlags; this assumes each one is a static boolean, as
		// setBoolean(null, …) throws on any other.
		for (java.lang.reflect.Field flag : RefreshFlags.class.getFields()) {
			try {
				flag.setBoolean(null, false);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		PaymentDesk.answerPaidForTest(false);
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** false points the app at a closed loopback port, as when the server can't be reached; true points it back. */
	public static void serverReachable(boolean reachable) {
		// Needs startServer() first, or server is null. Nothing listens on port 1 on loopback, so
		// requests fail to connect.
		System.setProperty("mall.api.url", reachable ? server.baseUrl() : "http://127.0.0.1:1/App/");
	}

	/** Turns the main looper until the condition holds; false when the time runs out. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (true) {
			// runs what is due, as idle() does, but in slices: an endless animation (a list scrolling towards a place it
			// can't reach) keeps the looper busy for ever, and idle() would never return
			for (long slice = System.currentTimeMillis() + 200; !main.isIdle() && System.currentTimeMillis() < slice;) {
				main.runOneTask();
			}
			// Runs what is left only once the looper is idle, so an endless animation never blocks
			// the condition check below.
			if (main.isIdle()) {
				main.idle();
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked before the deadline, so a condition met in the last turn
			// still counts, and millis of 0 still gives one turn.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The pause lets worker threads finish requests and post their answers to the main
			// looper for the next turn.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Waits for a request's answer to come back to the main thread. */
	public static void settle(long millis) {
		// The condition never holds, so this always runs the full time, turning the looper
		// throughout.
		waitFor(() -> false, millis);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			// The intent must name an explicit component; getComponent() is null otherwise.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in through LoginActivity's own screen with the stand-in's seeded user; returns the finished screen. */
	public static LoginActivity login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText("demo");
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("demo123");
		login.findViewById(R.id.login_bt).performClick();
		MainApplication app = (MainApplication) login.getApplication();
		// Waits only for the user info to be set on the application. The intent the login screen
		// started stays queued, which is why callers drain it with nextStarted().
		if (!waitFor(() -> app.getUserInfo() != null, 10000)) {
			throw new IllegalStateException("login failed");
		}
		return login;
	}

	/** Turns a pager to a page, as a tap on its tab does, and returns that page's fragment once the pager made it. */
	public static Fragment page(ViewPager pager, int position) {
		pager.setCurrentItem(position);
		Fragment[] f = new Fragment[1];
		// Waits until the pager has laid out a child. A FragmentStatePagerAdapter returns the
		// page's existing fragment from instantiateItem; other adapters are looked up by the
		// "android:switcher:<pager id>:<position>" tag. Returns null if 5 s pass.
		waitFor(() -> pager.getChildCount() > 0 && (f[0] = pager.getAdapter() instanceof FragmentStatePagerAdapter
				? (Fragment) pager.getAdapter().instantiateItem(pager, position) // the page's own fragment once it exists
				: ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)) != null, 5000);
		return f[0];
	}

	/** Scrolls the list to its end and drags the pull-to-refresh layout up past its footer, as a finger does. */
	public static void pullUp(ViewGroup refreshLayout, android.widget.AbsListView list) {
		// Selecting the last row first puts the list at its end, so the drag that follows reads as
		// a pull past the footer; settle lets the list lay out.
		list.setSelection(list.getCount() - 1);
		settle(100);
		long t = android.os.SystemClock.uptimeMillis();
		float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() - 10f;
		// Each step is {action, offset from y}: DOWN (0) at y, MOVE (2) to 40, 200 and 600 px
		// above it, then UP (1) 600 px up.
		for (int[] step : new int[][] { { 0, 0 }, { 2, -40 }, { 2, -200 }, { 2, -600 }, { 1, -600 } }) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, step[0], x, y + step[1], 0);
			refreshLayout.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** What the stand-in answers to a GET of an endpoint (e.g. "circle/myGroup.htm?userId=u1&type=2"), to look at its state. */
	public static String serverGet(String endpoint) {
		try (java.io.InputStream in = new java.net.URL(server.baseUrl() + endpoint).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every shown text under a view, one per line, for looking at a screen. */
	public static String shownTexts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// Hidden and gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
