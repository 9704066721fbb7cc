/*
 * Shows the stores that match a search keyword, in a list that grows page by page. The keyword
 * comes from the searchcontent extra. Each onResume with network fetches page 1 through
 * MallApiClient.searchStoreByNumber, and a pull-up on the refresh layout calls onLoadMore, which
 * fetches the next page. Both requests pass a StoreNumberPageCallback built on this activity, and
 * onResult reads the JSON response. pageNumber, loadingMore, stores and storeAdapter are shared by
 * these calls, and loadingMore tells onResult whether to append to the list or replace it.
 */
package com.landalia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Page;
import com.az60.landalia.entities.Store;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import app.adapter.StoreSearchResultAdapter;
import app.api.StoreNumberPageCallback;
import com.google.gson.Gson;
import app.net.ActionCallback;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 搜索店铺界面
 */
public class SearchShopResultActivity extends Activity implements View.OnClickListener, ResultCallback, ActionCallback {

	EditText searchInput;
	ArrayList<Store> stores;
	private StoreSearchResultAdapter storeAdapter;
	private PullableListView resultList;
	private RefreshLayout refreshLayout;
	/**
	 * Paging data from the latest response; its total count is compared with pageNumber to stop
	 * further loads.
	 */
	private Page page;
	/**
	 * List position saved in onLoadMore and restored once the appended page is shown.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * True from onLoadMore until onResult handles the response, which then finishes the layout's
	 * load-more and clears the flag.
	 */
	private boolean loadingMore = false;
	/**
	 * The page last requested: reset to 1 in onResume and raised by one in each onLoadMore.
	 */
	int pageNumber = 1;
	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;
	private LinearLayout noContentLayout;
	private LinearLayout haveContentLayout;
	/**
	 * Sent unchanged with every page request, so all pages belong to the same search.
	 */
	String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_shop_result_layout);
		MainApplication.getActivities().add(this);
		initViews();
	}

	private void initViews() {
		noInternetLayout = (LinearLayout) findViewById(R.id.search_shop_result_no_internet_layout);
		haveInternetLayout = (LinearLayout) findViewById(R.id.search_shop_result_have_internet);
		noContentLayout = (LinearLayout) findViewById(R.id.search_shop_result_no_content);
		haveContentLayout = (LinearLayout) findViewById(R.id.search_shop_result_have_content);
		findViewById(R.id.shop_main_title_shopcar).setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.shop_main_title_search_tip);
		searchInput.setHint("请输入店铺名或店铺靓号");
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchInput.setOnEditorActionListener(new SearchShopEditorActionListener(this));
		refreshLayout = (RefreshLayout) findViewById(R.id.search_shop_result_refresh_layout);
		// This activity is the layout's listener through ActionCallback; onLoadMore fetches the
		// next page and onRefresh does nothing.
		refreshLayout.setmRefreshListener(this);
		resultList = (PullableListView) findViewById(R.id.search_shop_result_pv);
		// Pull-down stays off for the life of the screen, which matches the empty onRefresh.
		resultList.setCanPullDown(false);
		initData();
	}

	private void initData() {
		// Without the extra, the keyword keeps its initial value and the input keeps its laid-out
		// text.
		if (getIntent() != null && getIntent().getStringExtra("searchcontent") != null) {
			keyword = getIntent().getStringExtra("searchcontent");
			searchInput.setText(keyword);
		}
		resultList.setOnItemClickListener(new SearchShopItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen reloads the results from page 1, which replaces the list.
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			pageNumber = 1;
			resultList.setCanPullUp(true);
			MallApiClient api = new MallApiClient();
			api.searchStoreByNumber(keyword, pageNumber, new StoreNumberPageCallback(this));
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onListResult(ArrayList<Object> results) {
	}

	@SuppressWarnings("unused")
	@Override
	public <T> void onPageResult(List<T> list, List<T> pages, int type) {
	}

	@Override
	public void onResult(Object data) {
		// A null result is treated as a network error and shows the no-content layout.
		if (data == null) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			noContentLayout.setVisibility(View.VISIBLE);
			haveContentLayout.setVisibility(View.GONE);
			// Pull-up is disabled after a failure, until onResume loads page 1 again.
			resultList.setCanPullUp(false);
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}

		} else {
			// The response must hold a page object with a list array; a JSONException is only
			// printed and leaves the views as they were.
			JSONObject json = (JSONObject) data;
			Gson gson = new Gson();
			try {
				page = gson.fromJson(json.getJSONObject("page").toString(), Page.class);
				JSONArray listAllStore = json.getJSONObject("page").getJSONArray("list");
				if (listAllStore.length() == 0) {
					noContentLayout.setVisibility(View.VISIBLE);
					haveContentLayout.setVisibility(View.GONE);
					if (loadingMore) {
						loadingMore = false;
						refreshLayout.loadMoreFinish(1);
					}
				} else {
					noContentLayout.setVisibility(View.GONE);
					haveContentLayout.setVisibility(View.VISIBLE);
					// A first page replaces the list; a page loaded with more is added to it.
					if (stores == null) {
						stores = new ArrayList<Store>();
					} else if (!loadingMore) {
						stores.clear();
					}
					for (int i = 0; i < listAllStore.length(); i++) {

						Store store = gson.fromJson(listAllStore.getJSONObject(i).toString(), Store.class);
						stores.add(store);
					}
					// For example, with a total count of 3, the response for page 3 turns pull-up
					// off and shows the no-more-results toast; onResume turns pull-up back on.
					if (pageNumber == page.getTotalCount()) {
						resultList.setCanPullUp(false);
						Toast.makeText(SearchShopResultActivity.this, "没有更多结果", Toast.LENGTH_SHORT).show();
					}
					// While loading more, the existing adapter is notified and the scroll position
					// saved in onLoadMore is restored, 40 px from the top. Otherwise a new adapter
					// is attached.
					if (loadingMore) {
						storeAdapter.notifyDataSetChanged();
						resultList.setSelectionFromTop(lastVisiblePosition, 40);
						refreshLayout.loadMoreFinish(1);
						loadingMore = false;
						
					} else {
						// The adapter wraps the same stores list, so later appends only need
						// notifyDataSetChanged.
						storeAdapter = new StoreSearchResultAdapter(this, stores);
						resultList.setAdapter(storeAdapter);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// This is the pull-up load-more callback. It saves the scroll position before the next
		// page is added to the list.
		lastVisiblePosition = resultList.getLastVisiblePosition();
		MallApiClient api = new MallApiClient();
		pageNumber++;
		api.searchStoreByNumber(keyword, pageNumber, new StoreNumberPageCallback(this));
		loadingMore = true;
	}

	@Override
	public void onClick(View v) {
		// A click on the no_internet_reload view reruns onResume, which checks the network again
		// and fetches page 1.
		switch (v.getId()) {
		case R.id.no_internet_reload:
			onResume();
			break;

		default:
			break;
		}
	}

}
