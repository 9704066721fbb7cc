package com.az60.landalia.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapter.GoodsHiddenShopAdapter;
import app.api.ProductListCallback;
import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;
import com.landalia.activities.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺内搜索结果：按宿主intent的"shopName"、"searchcontent"（商品名）与"shopCategoryId"（店铺分类）搜索，
 * 页签序号为排序（0综合、1销量、2价格、3时间），上拉加载下一页，点击商品进入详情。
 */
public class ShopSearchGoodsFragment extends Fragment implements ResultCallback, ActionCallback, OnItemClickListener {
	private int sortType;
	private int pageNo = 1;
	private RefreshLayout refreshLayout;
	private LinearLayout emptyLayout;
	private PullableGridView gridView;
	private GoodsHiddenShopAdapter adapter;
	ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();

	/** 系统重建Fragment时使用；排序方式在arguments里 */
	public ShopSearchGoodsFragment() {
		super();
	}

	/**
	 * sortType is also put in the arguments. When the framework rebuilds the fragment it uses the
	 * no-argument constructor, and only the arguments survive.
	 */
	public ShopSearchGoodsFragment(int sortType) {
		super();
		this.sortType = sortType;
		Bundle args = new Bundle();
		args.putInt("sortType", sortType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Restores sortType after the fragment is rebuilt.
		if (getArguments() != null) {
			sortType = getArguments().getInt("sortType");
		}
		View view = inflater.inflate(R.layout.shop_search_result_fragment_layout, container, false);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.shop_search_result_fragment_refreshlayout);
		emptyLayout = (LinearLayout) view.findViewById(R.id.shop_search_result_empty_ll);
		gridView = (PullableGridView) view.findViewById(R.id.shop_search_result_fragment_gv);
		refreshLayout.setmRefreshListener(this);
		// Pull-down refresh is off, matching the empty onRefresh.
		gridView.setCanPullDown(false);
		gridView.setOnItemClickListener(this);
		// Each new view restarts from page 1 with an empty list, so recreating the view never
		// appends duplicates.
		products.clear();
		adapter = new GoodsHiddenShopAdapter(getActivity(), products);
		gridView.setAdapter(adapter);
		pageNo = 1;
		search();
		return view;
	}

	private void search() {
		Intent intent = getActivity().getIntent();
		// A missing extra is passed on as null.
		new MallApiClient().searchStoreProducts(intent.getStringExtra("shopName"), intent.getStringExtra("searchcontent"), pageNo,
				sortType, intent.getStringExtra("shopCategoryId"), new ProductListCallback(this));
	}

	@Override
	public void onListResult(ArrayList<Object> result) {
		if (getActivity() == null) {
			return;
		}
		// Each page is appended, so products holds every page loaded so far.
		for (Object product : result) {
			products.add((ProductInfo) product);
		}
		adapter.notifyDataSetChanged();
		// Only a load-more has a pending pull to finish; the first page does not.
		if (pageNo > 1) {
			refreshLayout.loadMoreFinish(1);
			if (result.isEmpty()) {
				Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
			}
		}
		// An empty page ends paging: pull-up is turned off, and nothing in this fragment turns it
		// back on.
		if (result.isEmpty()) {
			gridView.setCanPullUp(false);
		}
		// Shows either the empty view or the grid, never both.
		emptyLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
		refreshLayout.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** ProductListCallback answers here only when the request failed. */
	@Override
	public void onResult(Object result) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public <T> void onPageResult(List<T> list, List<T> list2, int count) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		search();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), DetailsActivity.class);
		// position indexes products, the adapter's own list.
		intent.putExtra("productId", products.get(position).getProductId());
		startActivity(intent);
	}
}
