/*
 * Exercises the store screens for store s1: the home grid and its paging, collecting the store,
 * the all-goods, new-goods and category tabs, the store's search results, and
 * ShopGoodsShowActivity. It also covers failures after the server stops, fragments the system
 * re-creates, and placeholder images in recycled adapter rows. The helpers share one pattern: open
 * the store and wait for its first page, walk the view tree to find a tab root or its lists, then
 * poll with AppHarness.waitFor until counts or toasts match. Started intents come from
 * AppHarness.nextStarted in order, so openStore drains the queue first.
 */
package com.az60.landalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.RefreshLayout;
import com.landalia.activities.DetailsActivity;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;
import com.landalia.activities.SearchGoodsResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store pages: ShopMainActivity's tabs, the store's search and ShopGoodsShowActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

	@Before
	public void setUp() {
		// Some tests stop this server partway through so that the next request fails.
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** Opens store s1 on its home tab and waits for its first page of products. */
	private static ShopMainActivity openStore() {
		// The shopId extra selects store s1, whose first page the wait below expects to hold 8
		// products.
		ShopMainActivity a = Robolectric.buildActivity(ShopMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class).putExtra("shopId", "s1")).setup().get();
		// count gives -1 while the grid or its adapter is missing, so the wait keeps polling until
		// an adapter with 8 items is attached.
		assertTrue(AppHarness.waitFor(() -> count(a.findViewById(R.id.shop_main_gv)) == 8, 10000));
		// Drains every queued started intent, so a test's next nextStarted call returns only what
		// that test triggered.
		while (AppHarness.nextStarted() != null) {
			// drop what earlier screens started
		}
		return a;
	}

	/** The root view of the tab that holds this view id. */
	private static View tab(ShopMainActivity a, int id) {
		View v = a.findViewById(id);
		// Climbs parent by parent until it reaches the direct child of shop_main_content, which is
		// the tab's root. The id must lie inside shop_main_content, because the loop has no other
		// stop.
		while (((View) v.getParent()).getId() != R.id.shop_main_content) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Scrolls a grid to its end and pulls up there, as a user does to load the next page. */
	private static void pullUp(View grid, app.net.ActionCallback screen) {
		((AbsListView) grid).setSelection(count(grid) - 1);
		// Gives the grid 300 ms at its last row before load-more is requested.
		AppHarness.settle(300);
		// Calls the screen's load-more handler directly rather than playing the pull gesture.
		screen.onLoadMore();
	}

	private static int count(View list) {
		// A null view or a null adapter yields -1, which is never a real count, so waits on a
		// count stay false until the list is ready.
		ListAdapter adapter = list == null ? null : ((AbsListView) list).getAdapter();
		return adapter == null ? -1 : adapter.getCount();
	}

	private static String name(View list, int i) {
		// The adapter must hold ProductInfo items, and i must be below its count.
		return ((ProductInfo) ((AbsListView) list).getAdapter().getItem(i)).getProductName();
	}

	/** Every grid or list under a view that has an adapter. */
	private static List<AbsListView> lists(View v, List<AbsListView> out) {
		// Lists without an adapter are skipped, so callers can read counts and names without null
		// checks.
		if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
			out.add((AbsListView) v);
		}
		// Visits children depth-first in child order, so get(0) on the result is the first
		// adapter-backed list met in that walk.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			lists(((ViewGroup) v).getChildAt(i), out);
		}
		// Returns the list it was given, so a caller can pass a fresh list or reuse one it keeps.
		return out;
	}

	private static Intent search(View tab, String text) {
		EditText input = tab.findViewById(R.id.shop_main_title_search_tip);
		input.setText(text);
		// Fires the search action the way the keyboard would. The intent this starts is read next,
		// so any earlier unread intent would be returned in its place.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = AppHarness.nextStarted();
		assertEquals(ShopSearchResultActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeShowsTheStoreAndPagesItsProducts() {
		ShopMainActivity a = openStore();
		assertEquals("云裳服饰", ((TextView) a.findViewById(R.id.shop_main_shopName)).getText().toString());
		assertTrue("the store's name has room", a.findViewById(R.id.shop_main_shopName).getWidth() > 0);
		// The label carries the store's total of 11, which paging must reach: 8 on the first page
		// and 3 on the second.
		assertEquals("全部商品(11)", ((RadioButton) a.findViewById(R.id.shop_main_allGoods)).getText().toString());
		ShopMainFragment home = (ShopMainFragment) a.getSupportFragmentManager().findFragmentById(R.id.shop_main_content);
		View grid = a.findViewById(R.id.shop_main_gv);
		// The first pull-up appends the remaining 3 products, making 8 + 3 = 11.
		pullUp(grid, home);
		assertTrue(String.valueOf(count(grid)), AppHarness.waitFor(() -> count(grid) == 11, 10000));
		// A second pull-up past the end only shows a toast and leaves the count at 11.
		pullUp(grid, home);
		assertTrue(AppHarness.waitFor(() -> "已经没有更多了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertEquals(11, count(grid));

		((AbsListView) grid).performItemClick(null, 9, 9);
		// Position 9 lies on the second page, so this checks that appended rows map to the right
		// product.
		Intent details = AppHarness.nextStarted();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		// home.products is the fragment's backing list; its item 9 must match the productId extra.
		assertEquals(home.products.get(9).getProductId(), details.getStringExtra("productId"));

		a.findViewById(R.id.shop_main_title_shopcar).performClick();
		// The cart button starts MainActivity and sets the static selectedTab to 3.
		assertEquals(MainActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		assertEquals("the cart tab shows", 3, MainActivity.selectedTab);
	}

	@Test
	public void collectAndUncollectTheStore() throws Exception {
		ShopMainActivity guest = openStore();
		guest.findViewById(R.id.shop_main_collection_ll).performClick();
		// Without a login, collect sends the user to LoginActivity instead of calling the server.
		assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

		AppHarness.login();
		// A new store screen is opened because the guest screen was built before the login.
		ShopMainActivity a = openStore();
		a.findViewById(R.id.shop_main_collection_ll).performClick();
		assertTrue(AppHarness.waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		// Reads the server's own collect list for u1, so a success toast without a saved change
		// would fail.
		assertTrue(AppHarness.serverGet("queryCollectShopApp.htm?customerId=u1").contains("\"s1\""));
		a.findViewById(R.id.shop_main_collection_ll).performClick();
		assertTrue(AppHarness.waitFor(() -> "取消收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		// A second click toggles the collection off, removing s1 from the same list.
		assertTrue(!AppHarness.serverGet("queryCollectShopApp.htm?customerId=u1").contains("\"s1\""));
	}

	@Test
	public void allGoodsTabsListTheStoreSorted() {
		ShopMainActivity a = openStore();
		((RadioButton) a.findViewById(R.id.shop_main_allGoods)).setChecked(true);
		// Checking a radio button swaps the tab; the pause gives the new fragment time to attach
		// and request its data.
		AppHarness.settle(200);
		View tab = tab(a, R.id.shop_main_all_goods_fragmet_viewpager);
		// The all-goods tab keeps several sorted pages in a ViewPager, so any list holding 8 items
		// counts as loaded.
		assertTrue(AppHarness.waitFor(() -> lists(tab, new ArrayList<>()).stream().anyMatch(g -> count(g) == 8), 10000));
		android.support.v4.view.ViewPager pager = tab.findViewById(R.id.shop_main_all_goods_fragmet_viewpager);
		// Item 2 is the price-sorted page, which must put the store's cheapest product first.
		pager.setCurrentItem(2);
		// the price tab: the store's cheapest product first
		assertTrue(AppHarness.waitFor(() -> lists(tab, new ArrayList<>()).stream().anyMatch(g -> "亚麻短袖衬衫".equals(name(g, 0))), 10000));
		// Any list will do here, since only the started activity is checked.
		AbsListView grid = lists(tab, new ArrayList<>()).get(0);
		grid.performItemClick(null, 0, 0);
		assertEquals(DetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

		// the search here keeps to this store (its name came from the home tab)
		assertEquals("云裳服饰", search(tab, "衬衫").getStringExtra("shopName"));

		// back goes to the home tab; the home tab's own back still leaves the store
		tab.findViewById(R.id.shop_main_title_back).performClick();
		// Back on this tab re-checks the home button rather than finishing the activity.
		assertTrue(((RadioButton) a.findViewById(R.id.shop_main_home)).isChecked());
		// The home tab's own back button is found under the grid's tab root and finishes the
		// activity.
		tab(a, R.id.shop_main_gv).findViewById(R.id.shop_main_title_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void newGoodsTabListsTheNewGoods() {
		ShopMainActivity a = openStore();
		String label = ((RadioButton) a.findViewById(R.id.shop_main_newGoods)).getText().toString();
		// Strips every non-digit from the label, so a label with 3 in its brackets gives 3. The
		// value must lie between 1 and 10, which is fewer than the store's 11 products.
		int news = Integer.parseInt(label.replaceAll("\\D", ""));
		assertTrue(label, news > 0 && news < 11);
		((RadioButton) a.findViewById(R.id.shop_main_newGoods)).setChecked(true);
		AppHarness.settle(200);
		View grid = a.findViewById(R.id.shop_new_goods_show_fragment_gv);
		// The grid must list exactly as many products as the label announces.
		assertTrue(AppHarness.waitFor(() -> count(grid) == news, 10000));
		assertEquals("碎花雪纺连衣裙", name(grid, 0));
		((AbsListView) grid).performItemClick(null, 0, 0);
		assertEquals(DetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
		// The new-goods tab has its own cart button, which also selects tab 3.
		tab(a, R.id.shop_new_goods_show_fragment_gv).findViewById(R.id.shop_main_title_shopcar).performClick();
		assertNotNull(AppHarness.nextStarted());
		assertEquals("the cart tab shows", 3, MainActivity.selectedTab);
	}

	@Test
	public void categoryTabSearchesTheStoreByCategory() {
		ShopMainActivity a = openStore();
		((RadioButton) a.findViewById(R.id.shop_main_fl)).setChecked(true);
		AppHarness.settle(200);
		AbsListView categories = a.findViewById(R.id.shop_category_lv);
		// Store s1 has 4 categories; clicking position 1 searches the store within that category.
		assertTrue(AppHarness.waitFor(() -> count(categories) == 4, 10000));
		categories.performItemClick(null, 1, 1);
		Intent intent = AppHarness.nextStarted();
		assertEquals(ShopSearchResultActivity.class.getName(), intent.getComponent().getClassName());
		// The category search carries the store's name in the shopName extra.
		assertEquals("云裳服饰", intent.getStringExtra("shopName"));
		// launch builds the activity for the started intent, so the test can wait on its results.
		ShopSearchResultActivity result = AppHarness.launch(intent);
		// 针织衫: p05, p06, p07
		assertTrue(AppHarness.waitFor(() -> lists(result.getWindow().getDecorView(), new ArrayList<>()).stream()
				.anyMatch(g -> count(g) == 3 && name(g, 0).contains("针织衫")), 10000));
	}

	@Test
	public void searchTheStoreByNameAndPrice() {
		ShopMainActivity a = openStore();
		Intent intent = search(tab(a, R.id.shop_main_gv), "连衣裙");
		ShopSearchResultActivity result = AppHarness.launch(intent);
		View root = result.getWindow().getDecorView();
		// The name search finds 4 matching products in this store.
		assertTrue(AppHarness.waitFor(() -> lists(root, new ArrayList<>()).stream().anyMatch(g -> count(g) == 4), 10000));
		((android.support.v4.view.ViewPager) result.findViewById(R.id.shop_search_result_viewpager)).setCurrentItem(2);
		// Item 2 of the results pager sorts by price, with the expected product first.
		assertTrue(AppHarness.waitFor(() -> lists(root, new ArrayList<>()).stream()
				.anyMatch(g -> count(g) == 4 && "纯棉长袖连衣裙".equals(name(g, 0))), 10000));
		AbsListView grid = lists(root, new ArrayList<>()).get(0);
		grid.performItemClick(null, 0, 0);
		assertEquals(DetailsActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

		// two a page: pulling up adds the next page, then says there is no more
		mallserver.MallServer.setPageSize(2);
		app.http.HttpClient.cache.clear();
		ShopSearchResultActivity paged = AppHarness.launch(search(tab(a, R.id.shop_main_gv), "连衣裙"));
		List<AbsListView> grids = new ArrayList<>();
		// grids is cleared on each poll, so when the wait succeeds it holds only the current
		// lists.
		assertTrue(AppHarness.waitFor(() -> {
			grids.clear();
			return lists(paged.getWindow().getDecorView(), grids).size() > 0 && count(grids.get(0)) == 2;
		}, 10000));
		// The grid's item click listener is also the screen's ActionCallback, which exposes
		// onLoadMore.
		app.net.ActionCallback page = (app.net.ActionCallback) grids.get(0).getOnItemClickListener();
		page.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> count(grids.get(0)) == 4, 10000));
		// With all 4 loaded, another load-more only shows the end toast and appends nothing.
		page.onLoadMore();
		assertTrue(AppHarness.waitFor(() -> "没有更多内容了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertEquals(4, count(grids.get(0)));

		// The keyword matches only another store's goods, so this store's results stay empty and
		// the empty view shows.
		ShopSearchResultActivity none = AppHarness.launch(search(tab(a, R.id.shop_main_gv), "键盘"));
		assertTrue("another store's goods are not found here", AppHarness.waitFor(() ->
				none.findViewById(R.id.shop_search_result_empty_ll).getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void shopGoodsShowActivityListsTheSearchedGoods() {
		// ShopGoodsShowActivity reads the static SearchGoodsResultActivity.searchKeyword, so it is
		// set before the build and cleared at the end so later tests do not see it.
		SearchGoodsResultActivity.searchKeyword = "键盘";
		org.robolectric.android.controller.ActivityController<ShopGoodsShowActivity> c = Robolectric.buildActivity(ShopGoodsShowActivity.class).setup();
		View root = c.get().getWindow().getDecorView();
		// The keyword matches 2 products.
		assertTrue(AppHarness.waitFor(() -> lists(root, new ArrayList<>()).stream().anyMatch(g -> count(g) == 2), 10000));
		// the system recreates the screen (a turn of the device) with its tab pages
		c.recreate();
		View again = c.get().getWindow().getDecorView();
		// After recreate, the new activity's views must again list both products, so the restored
		// tab pages load again.
		assertTrue(AppHarness.waitFor(() -> lists(again, new ArrayList<>()).stream().anyMatch(g -> count(g) == 2), 10000));
		SearchGoodsResultActivity.searchKeyword = null;
	}

	@Test
	public void aFailedPageEndsItsIndicatorAndTheStoreCanStillBeCollected() {
		AppHarness.login();
		ShopMainActivity a = openStore();
		View grid = a.findViewById(R.id.shop_main_gv);
		RefreshLayout refresh = a.findViewById(R.id.shop_main_refresh_layout);
		// Stopping the server makes the next page request fail.
		AppHarness.stopServer();
		// AppHarness.pullUp plays the RefreshLayout gesture, unlike the local pullUp that calls
		// onLoadMore directly.
		AppHarness.pullUp(refresh, (AbsListView) grid);
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		// The grid returns to top 0 only once the load-more indicator has closed.
		assertTrue("the load-more indicator closes", AppHarness.waitFor(() -> grid.getTop() == 0, 5000));
		AppHarness.startServer(); // the network is back
		a.findViewById(R.id.shop_main_collection_ll).performClick();
		// A collect after the failure must still succeed, so the failed page left nothing
		// blocking.
		assertTrue(AppHarness.waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
	}

	@Test
	public void aFailedPageOnTheOtherTabsEndsItsIndicator() {
		ShopMainActivity a = openStore();
		((RadioButton) a.findViewById(R.id.shop_main_allGoods)).setChecked(true);
		AppHarness.settle(200);
		View tab = tab(a, R.id.shop_main_all_goods_fragmet_viewpager);
		// The all-goods tab is loaded first, so it exists when the test returns to it after the
		// new-goods failure.
		assertTrue(AppHarness.waitFor(() -> lists(tab, new ArrayList<>()).stream().anyMatch(g -> count(g) == 8), 10000));
		((RadioButton) a.findViewById(R.id.shop_main_newGoods)).setChecked(true);
		AppHarness.settle(200);
		AbsListView news = a.findViewById(R.id.shop_new_goods_show_fragment_gv);
		assertTrue(AppHarness.waitFor(() -> count(news) > 0, 10000));
		AppHarness.stopServer();
		// With the cache cleared, the page request goes to the stopped server and fails rather
		// than being answered from the cache.
		app.http.HttpClient.cache.clear();
		// The list's parent is passed as the container that shows the pull-up indicator.
		AppHarness.pullUp((ViewGroup) news.getParent(), news);
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertTrue("the new goods' indicator closes", AppHarness.waitFor(() -> news.getTop() == 0, 5000));
		// Clears recorded toasts, so the next wait can only match a toast from the all-goods
		// failure.
		ShadowToast.reset();
		((RadioButton) a.findViewById(R.id.shop_main_allGoods)).setChecked(true);
		AppHarness.settle(200);
		// Several pager pages can hold 8 items; isShown picks the one on the visible page.
		AbsListView all = lists(tab, new ArrayList<>()).stream().filter(g -> count(g) == 8 && g.isShown()).findFirst().get();
		AppHarness.pullUp((ViewGroup) all.getParent(), all);
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		assertTrue("all goods' indicator closes", AppHarness.waitFor(() -> all.getTop() == 0, 5000));
	}

	@Test
	public void aRefusedCollectLetsTheUserTryAgain() {
		AppHarness.login();
		// an account the server no longer knows: it answers N
		((MainApplication) RuntimeEnvironment.getApplication()).getUserInfo().setCustomerId("u404");
		// Customer id u404 is unknown to the server, so the collect request below is answered with
		// a refusal.
		ShopMainActivity a = openStore();
		View collect = a.findViewById(R.id.shop_main_collection_ll);
		collect.performClick();
		// After the refusal the button must become clickable again, so the user can retry.
		assertTrue("the collect button works again", AppHarness.waitFor(collect::isClickable, 10000));
	}

	@Test
	public void searchBeforeTheStoreLoaded() {
		AppHarness.stopServer();
		ShopMainActivity a = Robolectric.buildActivity(ShopMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class).putExtra("shopId", "s1")).setup().get();
		assertTrue(AppHarness.waitFor(() -> "网络异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		// With the server down the store never loaded, yet search must still start and carry the
		// typed text in searchcontent.
		assertEquals("连衣裙", search(tab(a, R.id.shop_main_gv), "连衣裙").getStringExtra("searchcontent"));
	}

	@Test
	public void recreatedPagesKeepTheirSortAndLateRepliesAreIgnored() {
		// the store's all-goods page sorted by price (tab 2), in a screen the system re-creates
		Intent store = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("shopId", "s1");
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, store).setup();
		// ShopGoodsFragment(2) is the price-sorted page, the same one as pager item 2 above.
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopGoodsFragment(2)).commit();
		// Attaches the fragment at once, so its list can be found by the wait.
		c.get().getSupportFragmentManager().executePendingTransactions();
		assertTrue(AppHarness.waitFor(() -> lists(c.get().getWindow().getDecorView(), new ArrayList<>()).stream()
				.anyMatch(g -> "亚麻短袖衬衫".equals(name(g, 0))), 10000));
		// The re-created fragment must still sort by price, putting the cheapest product first
		// again.
		c.recreate();
		assertTrue(AppHarness.waitFor(() -> lists(c.get().getWindow().getDecorView(), new ArrayList<>()).stream()
				.anyMatch(g -> "亚麻短袖衬衫".equals(name(g, 0))), 10000));

		// the store's search results on the price tab
		ShopMainActivity a = openStore();
		Intent search = search(tab(a, R.id.shop_main_gv), "连衣裙");
		ActivityController<ShopSearchResultActivity> r = Robolectric.buildActivity(ShopSearchResultActivity.class, search).setup();
		((android.support.v4.view.ViewPager) r.get().findViewById(R.id.shop_search_result_viewpager)).setCurrentItem(2);
		// The price tab is chosen before recreation; afterwards the 4 results must still be sorted
		// by price.
		AppHarness.settle(300);
		r.recreate();
		assertTrue(AppHarness.waitFor(() -> lists(r.get().getWindow().getDecorView(), new ArrayList<>()).stream()
				.anyMatch(g -> count(g) == 4 && "纯棉长袖连衣裙".equals(name(g, 0))), 10000));

		// a failed reply that comes after the user left the screen
		AppHarness.stopServer();
		// Each fragment starts a request against the stopped server, and its screen is destroyed
		// at once. The 1.5 s settle lets the failed reply arrive afterwards, and the test passes
		// only if nothing throws.
		for (Fragment f : Arrays.asList(new ShopGoodsFragment(0), new NewGoodsFragment(), new ShopMainFragment())) {
			ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class, store).setup();
			left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
			left.get().getSupportFragmentManager().executePendingTransactions();
			left.pause().stop().destroy();
			AppHarness.settle(1500);
		}
	}

	@Test
	public void recycledRowsShowNoEarlierImage() {
		// Image URLs use the API base with /App/ replaced by /img/.
		String img = System.getProperty("mall.api.url").replace("/App/", "/img/");
		// The same checks run on GoodsHiddenShopAdapter first, then on GoodsAdapter.
		for (boolean hidden : new boolean[] { true, false }) {
			ArrayList<ProductInfo> goods = new ArrayList<>();
			// Three products: one with an image, one without, and one whose minUrl lists two URLs
			// joined by a comma. The hidden flag goes into the file names, so the URLs differ
			// between passes.
			for (String url : new String[] { img + "r1" + hidden + ".png", null, img + "r2" + hidden + ".png," + img + "r3.png" }) {
				// Gson parses the unquoted-key JSON into a ProductInfo, adding productImg only
				// when a URL is given.
				goods.add(new com.google.gson.Gson().fromJson("{productName:'x',price:1,productSku:{skuPrice:1}"
						+ (url == null ? "" : ",productImg:{minUrl:'" + url + "'}") + "}", ProductInfo.class));
			}
			BaseAdapter adapter = hidden ? new app.adapter.GoodsHiddenShopAdapter(RuntimeEnvironment.getApplication(), goods)
					: new app.adapter.GoodsAdapter(RuntimeEnvironment.getApplication(), goods);
			GridView parent = new GridView(RuntimeEnvironment.getApplication());
			// A null convertView makes the adapter inflate a new row, which is then reused for the
			// other products.
			View row = adapter.getView(0, null, parent);
			ImageView image = row.findViewById(R.id.goods_show_img);
			// The placeholder is compared by ConstantState, which drawables loaded from the same
			// resource share.
			Drawable.ConstantState example = RuntimeEnvironment.getApplication().getDrawable(R.drawable.goods_example).getConstantState();
			// The first product's image must replace the placeholder before recycling is tested.
			assertTrue(AppHarness.waitFor(() -> image.getDrawable().getConstantState() != example, 10000));
			// the row now shows a product with no image
			adapter.getView(1, row, parent);
			// Reusing the row for the product without an image must put the placeholder back.
			assertTrue("no earlier picture", image.getDrawable().getConstantState() == example);
			// a product whose image is still coming, then again one with none
			adapter.getView(2, row, parent);
			// Product 2's image load is still running when the row is rebound to product 1. After
			// 1.5 s that late image must not have replaced the placeholder.
			adapter.getView(1, row, parent);
			AppHarness.settle(1500);
			assertTrue("no late picture", image.getDrawable().getConstantState() == example);
		}
	}
}
