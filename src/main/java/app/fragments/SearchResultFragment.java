/*
 * Shows one sorted tab of product search results in a grid that loads further pages on pull-up.
 * Each view creation requests the current page for the activity's static searchKeyword with the
 * tab's sort type, and replies come back through onListResult. The first non-empty reply fills
 * productList and sets the adapter. Later replies are appended only while loadingMore, which
 * onLoadMore sets after raising pageNo. An empty reply stops pull-up, and an empty first reply
 * swaps the grid for the empty layout.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapter.GoodsAdapter;
import app.api.ProductInfoListHandler;
import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.AppUtils;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.SearchGoodsResultActivity;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品的结果页面
 * 
 */
public class SearchResultFragment extends Fragment implements
		ResultCallback, ActionCallback {
	private View rootView;
	private int sortType;
	private String keyword;// 关键字
	/**
	 * Last visible grid position recorded by onLoadMore, scrolled back to after the new page is
	 * appended.
	 */
	private int lastPosition = 0;

	private LinearLayout emptyLayout;
	private RefreshLayout refreshLayout;
	private PullableGridView productGrid;
	private GoodsAdapter goodsAdapter;
	/**
	 * True until the first non-empty reply; an empty reply shows the empty layout only while this
	 * is still true.
	 */
	private boolean firstLoad = true;
	/**
	 * Page most recently requested; onLoadMore raises it and a failed load-more lowers it again.
	 */
	private int pageNo = 1;
	private Dialog loadingDialog;
	/**
	 * Set by onLoadMore; replies after the first are only used while it is true.
	 */
	private boolean loadingMore = false;
	/**
	 * Package-visible so SearchResultClickListener can look up the tapped product.
	 */
	ArrayList<ProductInfo> productList;

	/**
	 * Used when the system re-creates the fragment; the sort type then comes from the restored
	 * arguments.
	 */
	public SearchResultFragment() {
	}

	/**
	 * The tab index is sent to the search API plus one: tab 0 asks for sort type 1. It is kept in
	 * the arguments, which the system hands back when it re-creates the fragment.
	 */
	public SearchResultFragment(int sortType) {
		Bundle args = new Bundle();
		args.putInt("sortType", sortType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.search_result_fragment_layout,
							container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		if (getActivity() == null) {
			return;
		}
		// The keyword is read from the activity's static field on each view creation, not kept in
		// the arguments.
		keyword = SearchGoodsResultActivity.searchKeyword;
		sortType = getArguments().getInt("sortType");
		refreshLayout = (RefreshLayout) rootView
				.findViewById(R.id.search_result_fragment_refreshlayout);
		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.search_result_empty_ll);
		productGrid = (PullableGridView) rootView
				.findViewById(R.id.search_result_fragment_gv);
		refreshLayout.setmRefreshListener(this);
		// Pull-down is off because onRefresh does nothing, so the grid only pulls up to load more.
		productGrid.setCanPullDown(false);
		productGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		if (productList == null) {
			productList = new ArrayList<ProductInfo>();
		}
		if (pageNo == 0) {
			loadingDialog = new AppUtils().createProgressDialog(
					getActivity(), "加载中...");
			loadingDialog.show();
		}
		// Every view creation requests the current pageNo again.
		new MallApiClient().searchProducts(keyword, pageNo, sortType + 1,
				new ProductInfoListHandler(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) (rootView.getParent())).removeView(rootView);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onListResult(ArrayList<Object> result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// connection exception
		if (result == null) {
			// On a null result the grid and the empty view are left as they were; a failed
			// load-more is closed and its page asked again on the next pull.
			if (loadingMore) {
				loadingMore = false;
				pageNo--;
				refreshLayout.loadMoreFinish(1);
			}
			return;
		}
		if (result.size() == 0) {
			// list is empty
			if (firstLoad) {
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			// An empty page means there is nothing further, so pull-up loading is turned off.
			productGrid.setCanPullUp(false);
			if (loadingMore) {
				loadingMore = false;
				Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT)
						.show();
				refreshLayout.loadMoreFinish(1);
			}
		} else {
			// result is not null
			if (firstLoad) {
				refreshLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				productList.clear();
				for (int i = 0; i < result.size(); i++) {
					productList.add((ProductInfo) result.get(i));
				}
				// The adapter is created once and reused when the view is re-created, since it
				// wraps the same productList.
				if (goodsAdapter == null) {
					goodsAdapter = new GoodsAdapter(getActivity(), productList);
				}
				productGrid.setAdapter(goodsAdapter);
				productGrid
						.setOnItemClickListener(new SearchResultClickListener(this));
				firstLoad = false;
			} else {
				// A later reply that arrives without a pending load-more is dropped.
				if (loadingMore) {
					for (int i = 0; i < result.size(); i++) {
						productList.add((ProductInfo) result.get(i));
					}

					goodsAdapter.notifyDataSetChanged();
					productGrid.smoothScrollToPositionFromTop(lastPosition,
							lastPosition);
					refreshLayout.loadMoreFinish(1);
					loadingMore = false;
				}
			}
		}
	}

	@Override
	public void onResult(Object result) {

	}

	@Override
	public <T> void onPageResult(List<T> result, List<T> oldList,
			int pageTotal) {

	}

	@Override
	public void onRefresh() {
		// no action
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		lastPosition = productGrid.getLastVisiblePosition();
		new MallApiClient().searchProducts(keyword, pageNo, sortType + 1,
				new ProductInfoListHandler(this));
		loadingMore = true;
	}
}
