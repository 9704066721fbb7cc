/*
 * Shows one product category. Its sub-categories each get a page in a tabbed pager, and the
 * category's stores fill a grid below. Loading takes two steps with the same checkCategory call,
 * tagged type 1 and type 2. A type 1 answer reaching onPageResult sets up the pager and starts the
 * type 2 request, and onResult reads the stores from a "storeList" array. onResume checks
 * connectivity every time but fetches only while subCategories is null, so the reload button just
 * calls onResume again.
 */
package com.landalia.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.product.ProductCategory;
import com.google.gson.Gson;
import com.viewpagerindicator.TabPageIndicator;

import app.adapter.ProductPagerAdapter;
import app.adapter.StoreAdapter;
import app.api.ProductCategoryResultHandler;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航子分类页：首页分类入口和分类页的"查看全部"进入，每个子分类一页商品（GoodsShowFragment），下方是该分类的店铺。
 */
public class DaoHangChildFLActivity extends FragmentActivity implements View.OnClickListener, ResultCallback {
	private ProductCategory category;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private GridView storeGrid;
	private TextView storeTitle;
	private LinearLayout noInternetLayout, haveInternetLayout;
	private Dialog loadingDialog;
	private List<ProductCategory> subCategories;
	ArrayList<Store> stores = new ArrayList<Store>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dao_hang_child_fl);
		MainApplication.getActivities().add(this);
		// The caller must supply a "category" parcelable: its name becomes the title and its id is
		// used for both requests.
		category = getIntent().getParcelableExtra("category");
		noInternetLayout = (LinearLayout) findViewById(R.id.daohang_child_no_internet_layout);
		haveInternetLayout = (LinearLayout) findViewById(R.id.dao_hang_child_have_internet_layout);
		findViewById(R.id.no_internet_reload).setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText(category.getCategoryName());
		tabIndicator = (TabPageIndicator) findViewById(R.id.dao_hang_child_fl_indicator);
		viewPager = (ViewPager) findViewById(R.id.dao_hang_child_fl_viewpager);
		storeTitle = (TextView) findViewById(R.id.dao_hang_child_fl_store_title);
		storeGrid = (GridView) findViewById(R.id.dao_hang_child_fl_store_gv);
		storeGrid.setOnItemClickListener(new ChildFLShopItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			// subCategories stays null until a type 1 answer with a list arrives. Returning after
			// a successful load fetches nothing, while a null answer leaves it null for the next
			// onResume to retry.
			if (subCategories == null) {
				loadingDialog = new AppUtils().createProgressDialog(this, "加载中...");
				// Cancelable so the user can back out of a slow load; onPageResult still dismisses
				// it if it is set.
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				// 类型1取子分类，有子分类时再以类型2取该分类的店铺
				new MallApiClient().checkCategory(category.getCategoryId(), new ProductCategoryResultHandler(this, this, 1));
			}
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.no_internet_reload:
			// Reload reuses onResume, which checks the network again, swaps the layouts, and
			// fetches if nothing has loaded yet.
			onResume();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onPageResult(List<T> list, List<T> list2, int type) {
		// Runs for every answer type, and nulling the field keeps a later answer from dismissing
		// the dialog a second time.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (type == 1 && list != null) {
			subCategories = (List<ProductCategory>) list;
			// An empty list still counts as loaded, so no later request is made; only the toast
			// shows, and the pager gets no adapter.
			if (subCategories.size() == 0) {
				Toast.makeText(this, "该分类下暂无产品", Toast.LENGTH_SHORT).show();
			} else {
				// The adapter receives its own copy of the list.
				viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(), new ArrayList<ProductCategory>(subCategories)));
				tabIndicator.setViewPager(viewPager);
				// The stores are requested only once at least one sub-category exists, using the
				// same category id with type 2.
				new MallApiClient().checkCategory(category.getCategoryId(), new ProductCategoryResultHandler(this, this, 2));
			}
		}
	}

	/**
	 * 类型2的原始结果：其中"storeList"为该分类的店铺。
	 */
	@Override
	public void onResult(Object result) {
		// Anything other than a JSONObject, or one without a "storeList" array, leaves the current
		// stores and grid untouched.
		if (!(result instanceof JSONObject)) {
			return;
		}
		JSONArray storeArray = ((JSONObject) result).optJSONArray("storeList");
		if (storeArray == null) {
			return;
		}
		stores.clear();
		Gson parser = new Gson();
		try {
			// On a JSONException the loop stops at the failing entry, but the stores parsed before
			// it are kept and shown.
			for (int i = 0; i < storeArray.length(); i++) {
				stores.add(parser.fromJson(storeArray.getJSONObject(i).toString(), Store.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The store heading shows only when at least one store was parsed. The grid gets a new
		// adapter over the shared stores list either way.
		storeTitle.setVisibility(stores.size() > 0 ? View.VISIBLE : View.GONE);
		storeGrid.setAdapter(new StoreAdapter(this, stores));
	}

	@Override
	public void onListResult(ArrayList<Object> result) {
	}

}
