/*
 * Tests MainActivity's home tab and bottom tabs against a test server started before each test,
 * whose handle is kept for the test that holds back replies. The cases cover the banner pager's
 * looping and spots; the recommendation, store and category grids and the intents each one starts;
 * the offline layout and its reload; pausing while a reply is still pending; and tab switching,
 * where exactly one tab fragment shows at a time and the circle tab first asks for login.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;
import com.az60.landalia.shop.ShopMainActivity;
import com.az60.landalia.zxing.activity.CaptureActivity;
import com.landalia.activities.DaoHangChildFLActivity;
import com.landalia.activities.DetailsActivity;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;
import com.landalia.activities.SearchActivity;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's home tab, filled from mainApp.htm, its links, and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * Returned by startServer; leavingBeforeTheReplyCrashesNothing locks on it.
	 */
	private MallServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * The recommendation grid getting its adapter is taken as the sign that the home data arrived;
	 * up to 10 s are allowed for it.
	 */
	private static MainActivity openHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView recommend = main.findViewById(R.id.homepage_gv_recom);
		assertTrue("home tab not filled", AppHarness.waitFor(() -> recommend.getAdapter() != null, 10000));
		return main;
	}

	/**
	 * Clicks with a null view and uses the position as the id too, then returns the intent the
	 * click started.
	 */
	private static Intent clickItem(GridView grid, int position) {
		grid.performItemClick(null, position, position);
		return AppHarness.nextStarted();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a grid that gets its adapter takes focus, as on a device
	public void homeFillsAndLinks() {
		MainActivity main = openHome();
		AppHarness.settle(300);
		// A scroll of 0 shows that no grid taking focus after getting its adapter dragged the page
		// down.
		assertEquals("the home tab opens at the top", 0, main.findViewById(R.id.home_page_scv).getScrollY());
		// five posters: the looping pager holds a copy at each end, one spot per poster
		ViewPager banner = main.findViewById(R.id.homepage_banner);
		LinearLayout spots = main.findViewById(R.id.homepage_banner_spots);
		assertEquals(5, spots.getChildCount());
		// Seven pages for five posters: page 0 copies the last poster, pages 1 to 5 are the
		// posters, and the last page copies the first. The pager opens on page 1, the first real
		// poster.
		assertEquals(7, banner.getAdapter().getCount());
		assertEquals(1, banner.getCurrentItem());
		// Page 3 is poster 2, so spot 2 is disabled as the current marker, while the others, such
		// as spot 0, stay enabled.
		banner.setCurrentItem(3, false);
		assertFalse(spots.getChildAt(2).isEnabled());
		assertTrue(spots.getChildAt(0).isEnabled());
		banner.setCurrentItem(0, false); // the copy of the last poster
		// Page 0 stands for the last poster, so spot 4 is now the current one and spot 2 is
		// enabled again.
		assertFalse(spots.getChildAt(4).isEnabled());
		assertTrue(spots.getChildAt(2).isEnabled());

		GridView stores = main.findViewById(R.id.homepage_rec_store);
		GridView recommend = main.findViewById(R.id.homepage_gv_recom);
		// the category pages: the first eight categories, then the rest (the seed has six)
		ViewPager sortPager = main.findViewById(R.id.homepage_sort_vp);
		assertEquals(2, sortPager.getAdapter().getCount());
		GridView categories = (GridView) sortPager.getChildAt(0);
		// The pager's children need not be in page order, so the grid with the most items is taken
		// as the one holding the categories.
		for (int i = 1; i < sortPager.getChildCount(); i++) {
			if (((GridView) sortPager.getChildAt(i)).getAdapter().getCount() > categories.getAdapter().getCount()) {
				categories = (GridView) sortPager.getChildAt(i);
			}
		}
		assertTrue(stores.getAdapter().getCount() > 0);
		assertEquals(10, recommend.getAdapter().getCount());
		assertEquals(6, categories.getAdapter().getCount());

		Intent product = clickItem(recommend, 0);
		assertEquals(DetailsActivity.class.getName(), product.getComponent().getClassName());
		// Only checks that some product id is sent, not which one.
		assertTrue(product.getStringExtra("productId").length() > 0);
		Intent store = clickItem(stores, 0);
		assertEquals(ShopMainActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("s1", store.getStringExtra("shopId"));
		Intent category = clickItem(categories, 0);
		assertEquals(DaoHangChildFLActivity.class.getName(), category.getComponent().getClassName());
		// The category travels as the parcelable "category" extra, the same one
		// DaoHangChildFLActivity reads in onCreate.
		assertEquals("女装", ((ProductCategory) category.getParcelableExtra("category")).getCategoryName());

		main.findViewById(R.id.home_search).performClick();
		assertEquals(SearchActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		main.findViewById(R.id.home_scanqr).performClick();
		assertEquals(CaptureActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		main.findViewById(R.id.home_msg).performClick();
		// The message button starts nothing; it only shows this toast.
		assertEquals("该功能尚未开启，敬请期待", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.homepage_recom_more_tv).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.sort_rb)).isChecked());
		// The "more" link switches to the categories tab, which is index 1.
		assertEquals(1, MainActivity.currentTab);
	}

	@Test
	public void noNetworkShowsReloadWhichRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		// Both the reported connectivity and the server are cut before the activity starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHarness.serverReachable(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The toast marks the failed load as finished, so the layouts are checked only after it.
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_no_internet_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_page_scv).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(connected);
		AppHarness.serverReachable(true);
		// Reload swaps the layouts immediately, before the new reply arrives.
		main.findViewById(R.id.no_internet_reload).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.home_page_no_internet_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_scv).getVisibility());
		// the reload asks the server again and the home tab fills
		GridView recommend = main.findViewById(R.id.homepage_gv_recom);
		assertTrue(AppHarness.waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() == 10, 10000));
		assertEquals(5, ((LinearLayout) main.findViewById(R.id.homepage_banner_spots)).getChildCount());
	}

	@Test
	public void leavingBeforeTheReplyCrashesNothing() {
		// another screen opens while the home tab still waits for a slow server: MainActivity drops its tabs on pause
		ActivityController<MainActivity> c;
		synchronized (server) { // the stand-in answers one request at a time, under its own lock
			// Setup and pause both run while the server is held, so the home request cannot be
			// answered until after the pause.
			c = Robolectric.buildActivity(MainActivity.class).setup();
			c.pause();
		}
		// Gives the held-back reply time to reach the paused activity.
		AppHarness.settle(3000);
		assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
		// After resume the home tab must fill again, so the grid is looked up on the resumed
		// activity.
		c.resume();
		GridView recommend = c.get().findViewById(R.id.homepage_gv_recom);
		assertTrue(AppHarness.waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() == 10, 10000));
	}

	@Test
	public void bottomTabsSwitch() {
		MainActivity main = openHome();
		// Without login the circle tab starts LoginActivity with "from" set to "circle" instead of
		// switching tabs.
		main.findViewById(R.id.circle_rb).performClick();
		Intent login = AppHarness.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("circle", login.getStringExtra("from"));

		AppHarness.login();
		// Discards the next started intent, so the checks that follow start from a clean queue.
		AppHarness.nextStarted();
		int[] tabs = { R.id.sort_rb, R.id.shopcar_rb, R.id.center_rb, R.id.home_rb };
		Class<?>[] shown = { CategoryNavFragment.class, ShopCartFragment.class, UserCenterFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Class<?> wanted = shown[i]; // the switch is one transaction: wait until it has run, however slow the machine
			// The result of waitFor is not asserted. On a timeout, the loop below still fails if
			// no fragment, or two fragments, are visible.
			AppHarness.waitFor(() -> find(main, wanted) != null && find(main, wanted).isAdded() && !find(main, wanted).isHidden(), 10000);
			Fragment visible = null;
			for (Class<?> type : shown) {
				Fragment f = find(main, type);
				if (f != null && !f.isHidden()) {
					assertEquals("two tabs shown", null, visible);
					visible = f;
				}
			}
			// The one visible fragment must be the one for the tab just clicked.
			assertEquals(shown[i], visible.getClass());
		}
		main.findViewById(R.id.circle_rb).performClick();
		AppHarness.waitFor(() -> find(main, CircleHomeFragment.class) != null && find(main, CircleHomeFragment.class).isAdded(), 10000);
		// Once logged in, the circle tab switches in place and selectedTab records index 2.
		assertEquals(2, MainActivity.selectedTab);
		assertTrue(find(main, CircleHomeFragment.class) != null && !find(main, CircleHomeFragment.class).isHidden());
		assertTrue(find(main, HomeFragment.class).isHidden());
	}

	/** The tab fragment of a type that MainActivity holds. */
	private static Fragment find(MainActivity main, Class<?> type) {
		for (java.lang.reflect.Field field : MainActivity.class.getDeclaredFields()) {
			if (field.getType() == type) {
				try {
					field.setAccessible(true);
					return (Fragment) field.get(main);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}
}
