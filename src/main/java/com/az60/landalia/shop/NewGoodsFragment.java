/*
 * Shows a store's new-goods grid: initViews reads the store id and name from the host activity's
 * intent and requests the first page with mode 4. Every reply comes back through
 * JsonObjectCallback to onResult, which either fills or extends the shared products list. The
 * firstLoad flag decides whether a reply replaces the list or is appended to it. onLoadMore asks
 * for the items after the last visible cell and sets loadingMore, which onResult checks before
 * finishing the pull-up animation. The click and search listeners read products, searchInput and
 * shopName directly, so those fields are package-private.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import app.adapter.GoodsHiddenShopAdapter;

import app.api.JsonObjectCallback;

import com.google.gson.Gson;

import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;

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
 * 上新Fragment
 */
public class NewGoodsFragment extends Fragment implements OnClickListener, ResultCallback,ActionCallback{
	/**
	 * Read by NewGoodsSearchListener; it stays null when the intent has no "shopName" extra while
	 * initViews runs.
	 */
	String shopName;
	private String shopId;
	EditText searchInput;//搜索栏
	private PullableGridView goodsGrid;//商品gv
	/**
	 * Null until the first non-empty reply; the item click listeners index it by grid position, so
	 * it must stay in the same order as the adapter.
	 */
	ArrayList<ProductInfo> products;//商品集合
	private GoodsHiddenShopAdapter productAdapter;//内容适配器
	private RefreshLayout refreshLayout;//刷新
	
	/**
	 * Set after each load-more request and cleared when a page is empty, the network fails or
	 * parsing throws.
	 */
	private boolean loadingMore = false;// 是否可以上拉加载更多
	/**
	 * Cleared only after a reply's array was read, so a null or unparseable first reply leaves the
	 * next reply to be handled as the first one.
	 */
	private boolean firstLoad = true;// 是否是首次加载
	/**
	 * 0 for the first request; after paging it holds the grid's last visible index, for example 9.
	 */
	private int lastVisiblePosition;// 当前的显示位置

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the layout's root element are not
		// applied.
		View view=inflater.inflate(R.layout.shop_new_goods_fragment_layout, null);
		initViews(view);
		return view;
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		refreshLayout = (RefreshLayout)view.findViewById(R.id.shop_new_goods_refreshlayout);
		refreshLayout.setmRefreshListener(this);
		goodsGrid=(PullableGridView) view.findViewById(R.id.shop_new_goods_show_fragment_gv);
		goodsGrid.setCanPullDown(false);
		// Used until the first non-empty page arrives, when onResult replaces it with
		// NewGoodsGridClickListener, which does the same thing.
		goodsGrid.setOnItemClickListener(new NewGoodsItemClickListener(this));
		if (getActivity().getIntent()!=null) {
			Intent intent = getActivity().getIntent();
			if (intent.getStringExtra("shopName") != null) {
				shopName = intent.getStringExtra("shopName");
			}
			if (intent.getStringExtra("shopId") != null) {
				shopId = intent.getStringExtra("shopId");
			}
		}
		view.findViewById(R.id.shop_main_title_back).setOnClickListener(this);
		view.findViewById(R.id.shop_main_title_shopcar).setOnClickListener(this);
		
		searchInput=(EditText) view.findViewById(R.id.shop_main_title_search_tip);
		searchInput
				.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput
				.setOnEditorActionListener(new NewGoodsSearchListener(this));
		// lastVisiblePosition starts at 0 for the first request; the third argument 4 selects new
		// goods.
		new MallApiClient().getStoreProducts(shopId, lastVisiblePosition,
				4, new JsonObjectCallback(this));//4是上新
	}
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// For example, with items 0 to 9 visible the next request starts at 10.
		lastVisiblePosition = goodsGrid.getLastVisiblePosition();
		new MallApiClient().getStoreProducts(shopId, lastVisiblePosition+1,
				4, new JsonObjectCallback(this));//4是上新
		loadingMore = true;
		
	}

	@Override
	public void onListResult(ArrayList<Object> datas) {
		
	}

	@Override
	public <T> void onPageResult(List<T> pagedata, List<T> mediadata,
			int extra) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object data) {
		// The reply can arrive after the fragment is detached; without an activity no toast or
		// view work is done.
		if (getActivity() == null) {
			return;
		}
		if (data == null) {
			Toast.makeText(getActivity(), "网络异常",
					Toast.LENGTH_SHORT).show();
			// Only a pending pull-up needs finishing; a failed first load only shows the toast.
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
		} else {
			JSONObject json = (JSONObject) data;
			Gson gson = new Gson();
			try {
				// A missing key throws JSONException, which the catch below turns into the network
				// error toast.
				JSONArray productsJsonArray = json.getJSONArray("shopcategoryProductSps2");
				// 1.首次进入界面加载的
				if (firstLoad) {
					firstLoad = false;
					if (productsJsonArray.length()!=0) {
						if (products==null) {
							products=new ArrayList<ProductInfo>();
						}
						// The list is rebuilt from scratch, so a repeated first load does not
						// duplicate items.
						products.clear();
						for (int i = 0; i < productsJsonArray.length(); i++) {
							ProductInfo product = gson.fromJson(productsJsonArray.getJSONObject(i).getJSONObject
									("productInfo").toString(), ProductInfo.class);
							products.add(product);
						}
						// The adapter is created once and keeps a reference to the same products
						// list, so later appends only need notifyDataSetChanged.
						if (productAdapter==null) {
							productAdapter=new GoodsHiddenShopAdapter(getActivity(), products);
							goodsGrid.setAdapter(productAdapter);
							goodsGrid
									.setOnItemClickListener(new NewGoodsGridClickListener(this));
						}
					}else {
						// An empty first page turns off pull-up, so onLoadMore is never triggered
						// for this store.
						goodsGrid.setCanPullUp(false);
						Toast.makeText(getActivity(), "没有相关商品", Toast.LENGTH_SHORT).show();
					}
				}else {
					// 2.上拉加载数据
					if (productsJsonArray.length()!=0) {
						// New items are appended after the existing ones, so grid positions of
						// earlier items stay unchanged.
						for (int i = 0; i < productsJsonArray.length(); i++) {
							ProductInfo product = gson.fromJson(productsJsonArray.getJSONObject(i).getJSONObject
									("productInfo").toString(), ProductInfo.class);
							products.add(product);
						}
						if (loadingMore) {
							if (productAdapter!=null) {
								productAdapter.notifyDataSetChanged();
								goodsGrid
								.smoothScrollToPositionFromTop(lastVisiblePosition, lastVisiblePosition);
								refreshLayout.loadMoreFinish(1);
							}							
						}						
					}else {
						// 没有更多数据了
						if (loadingMore) {
							loadingMore = false;
							// An empty page turns off pull-up, so no further load-more requests
							// are made.
							goodsGrid.setCanPullUp(false);
							refreshLayout.loadMoreFinish(1);
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} catch (Exception e) {
				// 回复不全：结束上拉加载并提示
				if (loadingMore) {
					// A parse failure during paging still ends the pull-up animation, so the grid
					// does not stay stuck in the loading state.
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
		case R.id.shop_main_title_shopcar:// 购物车
			Intent shopcarIntent = new Intent(getActivity(), MainActivity.class);
			// A static field that MainActivity reads; 3 selects the cart tab and must be set
			// before the activity starts.
			MainActivity.selectedTab = 3;
			startActivity(shopcarIntent);
			break;
		case R.id.shop_main_title_back:// 返回
			((RadioButton)getActivity().findViewById(R.id.shop_main_home)).setChecked(true);
			break;
		default:
			break;
		}
	}
}
