/*
 * Drives MainActivity's categories tab against a test server that is started before each test and
 * stopped after it. One test reads the top categories and each one's sub-category groups, then
 * clicks a third-level entry and checks the intent it starts. The other starts with no network and
 * an unreachable server, waits for the no-network layout, restores both, and checks that reload
 * fills the tab.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;
import com.landalia.activities.MainActivity;
import com.landalia.activities.ThirdCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The categories tab: top categories, the chosen one's sub-categories, a third-level category opens its products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNavFragmentTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/**
	 * Name of the sub-category at group position i, or null while the list has no adapter or fewer
	 * groups, so waitFor can poll it before the data arrives.
	 */
	private static String group(ExpandableListView list, int i) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a == null || a.getGroupCount() <= i ? null : ((ProductCategory) a.getGroup(i)).getCategoryName();
	}

	@Test
	public void categoriesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sort_rb).performClick();
		// The tab's views exist only once the fragment is shown, so they are looked up after this
		// wait.
		assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.dao_hang_fl_rg) != null, 5000));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.dao_hang_fl_rg);
		ExpandableListView subs = (ExpandableListView) main.findViewById(R.id.dao_hang_fl_right_exLv);
		// No top category has been clicked yet, but the groups already belong to the first tab,
		// 服装.
		assertTrue(AppHarness.waitFor(() -> "女装".equals(group(subs, 0)), 10000));
		assertEquals("服装", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("数码", ((RadioButton) tabs.getChildAt(2)).getText().toString());
		assertEquals("男装", group(subs, 1));
		assertEquals(2, subs.getExpandableListAdapter().getGroupCount());

		// another top category
		((RadioButton) tabs.getChildAt(1)).performClick();
		assertTrue(AppHarness.waitFor(() -> "零食".equals(group(subs, 0)), 10000));
		assertEquals("茶饮", group(subs, 1));
		// the third-level categories of 茶饮 in its grid; 咖啡 opens its product list
		View row = subs.getExpandableListAdapter().getChildView(1, 0, true, null, subs);
		GridView grid = (GridView) row.findViewById(R.id.dao_hang_child_fl_lv_item_gv);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid position 1 is 咖啡, and the click goes to the item's text view.
		View coffee = grid.getAdapter().getView(1, null, grid).findViewById(R.id.daohangflLvItem_gv_item_tv);
		coffee.performClick();
		Intent next = AppHarness.nextStarted();
		assertEquals(ThirdCategoryActivity.class.getName(), next.getComponent().getClassName());
		// The third-level id travels as the string extra "thirdcategoryid".
		assertEquals("c222", next.getStringExtra("thirdcategoryid"));
	}

	@Test
	public void reloadAfterTheNetworkComesBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		// Both the reported connectivity and the server are cut, so the tab starts out with no
		// network.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHarness.serverReachable(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sort_rb).performClick();
		assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.dao_hang_fl_rg) != null, 5000));
		// the failed request closes its loading dialog, which would keep the reload button from a finger
		assertTrue(AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		View noInternet = main.findViewById(R.id.daohang_child_no_internet_layout);
		assertEquals(View.VISIBLE, noInternet.getVisibility());

		// connected was saved before going offline, so restoring it brings back the original
		// active network.
		shadowOf(cm).setActiveNetworkInfo(connected);
		AppHarness.serverReachable(true);
		noInternet.findViewById(R.id.no_internet_reload).performClick();
		// The layout hides as soon as reload is clicked, before any reply arrives.
		assertEquals(View.GONE, noInternet.getVisibility());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.dao_hang_fl_rg);
		ExpandableListView subs = (ExpandableListView) main.findViewById(R.id.dao_hang_fl_right_exLv);
		assertTrue(AppHarness.waitFor(() -> "女装".equals(group(subs, 0)), 10000));
		assertEquals("服装", ((RadioButton) tabs.getChildAt(0)).getText().toString());
	}
}
