/*
 * Lists one shop's products for a single sort tab in a grid that loads more items when pulled up.
 * The sort index comes from the fragment arguments and the shop id from the activity intent.
 * initViews makes the first request, and onLoadMore requests the next batch after the last visible
 * item. onResult replaces the products list on a first load, or appends to it while loadingMore is
 * set. loadingMore is cleared on each outcome of a load-more, so the refresh layout leaves its
 * loading state.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import app.adapter.GoodsHiddenShopAdapter;
import app.api.JsonObjectCallback;
import app.net.MallApiClient;
import app.net.ActionCallback;
import app.net.ResultCallback;

import com.google.gson.Gson;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商铺菜单 商品部分 Fragment
 * 
 */
public class ShopGoodsFragment extends Fragment implements OnClickListener, ResultCallback, ActionCallback {
	private View rootView;
	private RefreshLayout refreshLayout;
	private PullableGridView gridView;
	/**
	 * Package-visible so that ProductItemClickListener can read the tapped product; it stays null
	 * until the first non-empty response.
	 */
	ArrayList<ProductInfo> products;
	private String shopId;
	private GoodsHiddenShopAdapter adapter;
	/**
	 * Last visible grid position recorded at the latest load-more; 0 for the first request.
	 */
	private int lastPosition = 0;
	/**
	 * Tab index from 0 to 3, as given by ShopPagerAdapter, and passed to the API as the sort
	 * order.
	 */
	private int sortType = 0;
	private boolean loadingMore = false;
	
	/** 系统重建Fragment时使用；排序页签序号在arguments里 */
	public ShopGoodsFragment(){
		super();
	}

	/**
	 * The index is also stored in the arguments, because a fragment the system recreates goes
	 * through the no-argument constructor and only its arguments survive; onCreateView reads the
	 * index back from them.
	 */
	public ShopGoodsFragment(int sortType){
		super();
		this.sortType = sortType;
		Bundle args = new Bundle();
		args.putInt("categoryIndex", sortType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getArguments() != null) {
			// getInt returns 0 when the key is absent, so a fragment without the argument falls
			// back to the first tab's sort.
			sortType = getArguments().getInt("categoryIndex");
		}
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.shop_main_all_goods_show_fragment_layout,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view) {
		// Without a shopId extra no views are bound and no request is made, so gridView and
		// refreshLayout stay null.
		if (getActivity()!=null&&getActivity().getIntent()!=null) {
			Intent intent = getActivity().getIntent();
			if (intent.getStringExtra("shopId")!=null) {
				shopId = intent.getStringExtra("shopId");
				refreshLayout = (RefreshLayout) view.findViewById(R.id.shop_main_all_goods_refreshlayout);
				refreshLayout.setmRefreshListener(this);
				gridView = (PullableGridView) view.findViewById(R.id.shop_main_all_goods_show_fragment_gv);
				// Only pull-up is enabled, and onRefresh does nothing.
				gridView.setCanPullDown(false);
				MallApiClient client = new MallApiClient();
				client.getStoreProducts(shopId, lastPosition, sortType, new JsonObjectCallback(this));
			}
		}
		
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Example: if the last visible position is 19, the request below passes 20, one past it.
		lastPosition = gridView.getLastVisiblePosition();
		MallApiClient client = new MallApiClient();
		client.getStoreProducts(shopId, lastPosition+1, sortType, new JsonObjectCallback(this));
		// onResult reads this flag to append the batch instead of replacing the list.
		loadingMore = true;
	}

	@Override
	public void onListResult(ArrayList<Object> results) {

	}

	@Override
	public <T> void onPageResult(List<T> results, List<T> results2, int pageCount) {

	}

	@Override
	public void onResult(Object result) {
		// The response can arrive after the fragment has left its activity; there is then no
		// context for a toast or for the views.
		if (getActivity() == null) {
			return;
		}
		// A null result means the request failed; the user sees a network-error toast, and any
		// pending pull-up is ended.
		if (result==null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
		}else {
			JSONObject json = (JSONObject) result;
			Gson parser = new Gson();
			try {
				JSONArray shopcategoryProducts = json.getJSONArray("shopcategoryProductSps2");
				if (!loadingMore) {
					// An empty first page disables pull-up and shows a toast saying there are no
					// matching products.
					if (shopcategoryProducts.length()!=0) {
						if (products==null) {
							products = new ArrayList<ProductInfo>();
						}
						// Clearing the list lets a repeated first load replace the items instead
						// of duplicating them.
						products.clear();
						for (int i=0;i<shopcategoryProducts.length();i++) {
							JSONObject aProduct = shopcategoryProducts.getJSONObject(i);
							JSONObject productInfo = aProduct.getJSONObject("productInfo");
							ProductInfo product = parser.fromJson(productInfo.toString(), ProductInfo.class);
							products.add(product);
						}
						// The adapter is created once on the same list object, so later appends
						// only need notifyDataSetChanged.
						if (adapter==null) {
							adapter = new GoodsHiddenShopAdapter(getActivity(), products);
							gridView.setAdapter(adapter);
							gridView.setOnItemClickListener(new ProductItemClickListener(this));
						}
					}else {
						gridView.setCanPullUp(false);
						Toast.makeText(getActivity(), "没有相关商品", Toast.LENGTH_SHORT).show();
					}
				}else {
					if (shopcategoryProducts.length()!=0) {
						for (int i=0;i<shopcategoryProducts.length();i++) {
							JSONObject aProduct = shopcategoryProducts.getJSONObject(i);
							JSONObject productInfo = aProduct.getJSONObject("productInfo");
							ProductInfo product = parser.fromJson(productInfo.toString(), ProductInfo.class);
							products.add(product);
						}
						if (loadingMore) {
							if (adapter!=null) {
								adapter.notifyDataSetChanged();
								gridView.smoothScrollToPositionFromTop(lastPosition, lastPosition);
								refreshLayout.loadMoreFinish(1);
							}
							loadingMore = false;
						}
					}else {
						// An empty batch during load-more means the end of the list: pull-up is
						// disabled and a "no more content" toast is shown.
						if (loadingMore) {
							loadingMore = false;
							gridView.setCanPullUp(false);
							refreshLayout.loadMoreFinish(1);
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {
				// 回复不全：结束上拉加载并提示
				if (loadingMore) {
					loadingMore = false;
					refreshLayout.loadMoreFinish(1);
				}
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_main_title_back:
			((RadioButton) getActivity().findViewById(R.id.shop_main_home)).setChecked(true);
			break;
		case R.id.shop_main_title_shopcar:
			// Sets MainActivity's static selectedTab before starting it, the same as the cart
			// button in ShopAllGoodsFragment.
			MainActivity.selectedTab=3;
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
