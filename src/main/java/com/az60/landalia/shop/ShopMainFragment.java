/*
 * Shows a store's home page: a header with icon, name and collect state, plus a product grid that
 * pages on pull-up. onResume requests the store, and every reply arrives in onResult. onResult
 * handles a reply as the first load while firstLoad is set, as a page while loadingMore is set,
 * and as a collect or uncollect result otherwise. The first reply fills shop, products and the
 * counts, then calls showShopInfo, which also writes the store name into the activity's intent.
 * onClick starts collect requests and disables the button until onResult re-enables it. The banner
 * fields and PageChangeListener implement a wrap-around pager with indicator dots.
 */
package com.az60.landalia.shop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.GoodsHiddenShopAdapter;

import app.api.StoreCallback;

import app.net.callback.CancelCollectShopHandler;
import app.net.callback.CollectShopHandler;

import imageloader.ImageLoader;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import app.net.ActionCallback;
import app.net.RefreshFlags;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.LoginActivity;
import com.landalia.activities.MainActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页Fragment
 */
public class ShopMainFragment extends Fragment implements
		OnClickListener, ResultCallback,ActionCallback{
	/**
	 * Package-private so ShopMainSearchListener can read the typed text.
	 */
	EditText searchInput;//搜索框
	private LinearLayout collectionLayout;//收藏lay
	private ImageView shopIcon;//店铺头像
	private PullableGridView goodsGrid;//商品gv
	private TextView shopNameView;//店铺名称v
	private ImageView collectionIcon;//收藏图标

	private ViewPager viewPager;
	/**
	 * A 1-based pager index in the range 1 to bannerImages.length; pages 0 and length+1 are the
	 * wrap-around copies.
	 */
	private int currentPage=1;
	/**
	 * The 0-based index of the dot currently shown as selected (disabled).
	 */
	private int currentDot;
	private LinearLayout dotContainer;
	/**
	 * Set in onPageSelected and cleared once scrolling goes idle, so the jump to currentPage
	 * happens once per swipe.
	 */
	private boolean pageScrolling=false;// 页面滚动状态
	private List<View> bannerViews;
	/**
	 * PageChangeListener uses this array's length as its wrap-around bound.
	 */
	private int[] bannerImages = new int[0]; 
	private RefreshLayout refreshLayout;//刷新页面
	/**
	 * Null until the first store reply; ShopMainItemClickListener indexes it by grid position.
	 */
	ArrayList<ProductInfo> products;//商品集合
	/**
	 * Filled from the "store" object of the first reply and read only by showShopInfo.
	 */
	Store shop;//店铺	
	private String shopId;//店铺Id
	/**
	 * Null while not logged in; onResume fetches it again, so a login made on LoginActivity takes
	 * effect on return.
	 */
	private UserInfoEntity user;//用户
	
	
	/**
	 * Taken from c_flag_shop on the first load and flipped by each collect or uncollect reply
	 * whose msg is "Y".
	 */
	private boolean collected = false;//是否加入收藏
	private boolean loadingMore = false;//是否可以上拉加载更多
	private boolean firstLoad = true;//是否是首次加载
	private GoodsHiddenShopAdapter productAdapter;//内容适配器
	/**
	 * 0 for the first request; onLoadMore overwrites it with the grid's last visible index.
	 */
	private int lastVisiblePosition = 0;//当前的显示位置
	private static final int REQUEST_CODE = 1;
	
	/**
	 * Both counts come from the first reply's "count" and "countNew" keys and are shown in the tab
	 * labels.
	 */
	private int allGoodsCount;//全部商品个数
	private int newGoodsCount;//新品数量

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated against the container without attaching it, so the root's layout parameters are
		// kept and the fragment manager adds the view.
		View view=inflater.inflate(R.layout.shop_main_fragment_layout, container, false);
		initViews(view);
		return view;
	}
	/**
	 *	初始化界面 
	 *  @param view
	 */
	private void initViews(View view) {
		//获取店铺Id
		if (getActivity()!=null&&getActivity().getIntent()!=null) {
			Intent intent=getActivity().getIntent();
			// Views and listeners are bound only when the intent carries shopId.
			if (intent.getStringExtra("shopId")!=null) {
				shopId=intent.getStringExtra("shopId");
				// A non-null user from the application means someone is logged in; this decides
				// whether collect requests can be sent.
				if (((MainApplication) getActivity().getApplication()).getUserInfo() != null) {
					user = ((MainApplication) getActivity().getApplication())
							.getUserInfo();
				}
				
				view.findViewById(
						R.id.shop_main_title_back)
						.setOnClickListener(this);
				view.findViewById(
						R.id.shop_main_title_shopcar)
						.setOnClickListener(this);
				shopIcon=(ImageView) view.findViewById(R.id.shop_main_shopIcon);
				goodsGrid=(PullableGridView) view.findViewById(R.id.shop_main_gv);
				shopNameView=(TextView) view.findViewById(R.id.shop_main_shopName);
				goodsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				goodsGrid.setCanPullDown(false);
				collectionIcon=(ImageView) view.findViewById(R.id.shop_main_collection);
				refreshLayout = (RefreshLayout) view
						.findViewById(R.id.shop_main_refresh_layout);
				refreshLayout.setmRefreshListener(this);
				// 关注,只有登录用户能关注
				collectionLayout = (LinearLayout) view
						.findViewById(R.id.shop_main_collection_ll);
				collectionLayout.setOnClickListener(this);
				searchInput = (EditText) view
						.findViewById(R.id.shop_main_title_search_tip);
				searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchInput
						.setOnEditorActionListener(new ShopMainSearchListener(this));
			}
		}
	}
	/**
	 * 显示店铺信息
	 */
	private void showShopInfo() {
		//显示店铺图标
		new ImageLoader(getActivity()).display(shopIcon, shop.getHeadImg());
		
		//显示店铺名称
		shopNameView.setText(shop
				.getShopName());
		// the other tabs' searches read the store's name from the intent
		getActivity().getIntent().putExtra("shopName", shop.getShopName());
		// 关注,只有登录用户能关注
		if (user == null) {
			// A visitor who is not logged in always sees the not-collected icon, whatever
			// c_flag_shop said.
			collectionIcon
					.setBackgroundResource(R.drawable.shop_not_collected_img);
		} else {
			if (collected) {
				collectionIcon
						.setBackgroundResource(R.drawable.shop_is_collected_img);
			} else {
				collectionIcon
						.setBackgroundResource(R.drawable.shop_not_collected_img);
			}
		}
		//显示商品
		productAdapter = new GoodsHiddenShopAdapter(getActivity(),
				products);
		// Pull-down refresh stays off; only pull-up paging is driven through onLoadMore.
		goodsGrid.setCanPullDown(false);
		// A new adapter is built over the current products list; paging later appends to that same
		// list and notifies it.
		goodsGrid.setAdapter(productAdapter);
		
		// From here the host activity's tab buttons are relabelled with the counts, for example
		// "上新(12)".
		goodsGrid.setOnItemClickListener(new ShopMainItemClickListener(this));
		((RadioButton)getActivity().findViewById(R.id.shop_main_allGoods)).setText("全部商品("+allGoodsCount+")");
		((RadioButton)getActivity().findViewById(R.id.shop_main_newGoods)).setText("上新("+newGoodsCount+")");
	}
	@Override
	public void onResume() {
		super.onResume();
		// The user is fetched again on each resume, so a login finished on another screen is used
		// for the next request.
		if (user == null) {
			if (((MainApplication) getActivity().getApplication()).getUserInfo() != null) {
				user = ((MainApplication) getActivity().getApplication()).getUserInfo();
			}
		}
		if (user != null) {
			// lastVisiblePosition is passed unchanged, so after paging a resume sends the saved
			// position rather than 0.
			new MallApiClient().getStore(shopId,
					user.getCustomerId(), lastVisiblePosition,
					new StoreCallback(this));
		} else {
			new MallApiClient().getStore(shopId, null,
					lastVisiblePosition, new StoreCallback(this));
		}
	}

	/**
	 * 添加广告图片
	 */
	private void addBannerImage(int i) {
		// Adds the i-th banner drawable as a new ImageView; i must be a valid index into
		// bannerImages.
		ImageView bannerImage = new ImageView(getActivity());
		bannerImage.setImageResource(bannerImages[i]);
		bannerViews.add(bannerImage);
	}
	
	/**
	 * 添加指示小圆点
	 * 
	 * @param i
	 */
	private void addDot(int i) {
		ImageView dot = new ImageView(getActivity());
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 16-pixel side margins space the dots evenly in the container.
		ivParams.setMargins(16, 0, 16, 0);
		dot.setLayoutParams(ivParams);
		dot.setImageResource(R.drawable.banner_spot_selector);
		// Dot 0 starts disabled to match currentDot's initial value of 0, because selectDot marks
		// the current dot by disabling it.
		if (i == 0) {
			dot.setEnabled(false);
		}
		dotContainer.addView(dot);
	}
	
	/**
	 * 选中某个点
	 * 
	 * @param position
	 */
	private void selectDot(int position) {
		// position is the 1-based pager index. For example, position 3 disables dot 2, re-enables
		// the old dot and sets currentDot to 2; wrap-around positions outside the range are
		// ignored.
		if (position - 1 >= 0 && position - 1 <= bannerViews.size() - 1) {
			if (currentDot != position - 1) {
				dotContainer.getChildAt(position - 1).setEnabled(false);
				dotContainer.getChildAt(currentDot).setEnabled(true);
				currentDot = position - 1;
			}
		}
	}

	@Override
	public void onRefresh() {

	}
	/**
	 * 刷新
	 */
	@Override
	public void onLoadMore() {
		// For example, if cell 19 is the last one visible, the next request starts at 20.
		lastVisiblePosition=goodsGrid.getLastVisiblePosition();
		if (user!=null) {
			new MallApiClient().getStore(shopId, user.getCustomerId(), lastVisiblePosition+1, new StoreCallback(this));
		}else {
			new MallApiClient().getStore(shopId, null, lastVisiblePosition+1, new StoreCallback(this));
		}
		// The flag routes the next reply to the paging branch of onResult instead of the collect
		// branch.
		loadingMore = true;
		
	}

	@Override
	public void onListResult(ArrayList<Object> datas) {

	}

	@Override
	public <T> void onPageResult(List<T> pagedata, List<T> m,
			int extra) {

	}

	@SuppressWarnings("unchecked")
	@TargetApi(21)
	@Override
	public void onResult(Object data) {
		// A reply can arrive after detachment; with no activity, nothing is shown.
		if (getActivity() == null) {
			return;
		}
		if (data==null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			// On a network failure paging is turned off, a pending load-more is finished and the
			// collection button is re-enabled so the user can retry.
			goodsGrid.setCanPullUp(false);
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
			collectionLayout.setClickable(true);
			return;
		}else {
			JSONObject json=(JSONObject) data;
			Gson gson=new Gson();
			//1.首次进入界面加载的
			if (firstLoad) {
				firstLoad = false;
				try {
					// A missing key throws JSONException and bad field data throws
					// JsonParseException; both are only printed, and showShopInfo is then skipped.
					shop = gson.fromJson(json.getJSONObject("store")
							.toString(), Store.class);
					JSONArray productsJsonArray=json.getJSONArray("shopcategoryProductSps1");
					if (products == null) {
						products = new ArrayList<ProductInfo>();
					}
					products.clear();
					for (int i = 0; i <productsJsonArray.length(); i++) {
						ProductInfo product=gson
								.fromJson(productsJsonArray.getJSONObject(i)
										.getJSONObject("productInfo")
										.toString(), ProductInfo.class);
						products.add(product);
					}
					// 0 means not collected; any other number counts as collected.
					if (json.getInt("c_flag_shop")==0) {
						collected = false;
					}else {
						collected = true;
					}
					allGoodsCount=json.getInt("count");
					newGoodsCount=json.getInt("countNew");
					// Runs only when every key above has parsed, because it reads shop, products
					// and both counts.
					showShopInfo();
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (loadingMore) {
				//2.上拉加载数据
				try {
					JSONArray productsJsonArray=json.getJSONArray("shopcategoryProductSps1");
					// An empty page means the end of the list, so pull-up is turned off.
					if (productsJsonArray.length() != 0) {
						for (int i = 0; i <productsJsonArray.length(); i++) {
							ProductInfo product=gson
									.fromJson(productsJsonArray.getJSONObject(i)
											.getJSONObject("productInfo")
											.toString(), ProductInfo.class);
							products.add(product);
						}
						productAdapter.notifyDataSetChanged();
						// Scrolls back near the item that was last visible before the new items
						// arrived.
						goodsGrid
						.smoothScrollToPositionFromTop(lastVisiblePosition, lastVisiblePosition);
					}else {
						loadingMore = false;
						goodsGrid.setCanPullUp(false);
						Toast.makeText(getActivity(), "已经没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
					// Runs for both full and empty pages, so the pull-up animation always ends
					// when the page parses.
					refreshLayout.loadMoreFinish(1);
					loadingMore = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Replies that are neither the first load nor paging are taken as collect or
				// uncollect results; only msg "Y" changes state, and any reply enables the button
				// again.
				collectionLayout.setClickable(true);
				try {
					// getString throws JSONException when msg is absent, as in the store reply
					// that a later onResume requests, so such a reply changes nothing except
					// re-enabling the button.
					String msg = json.getString("msg");
					if (collected) {
						// 已收藏，点击削藏
						if ("Y".equals(msg)) {// 取消收藏成功
							collected = false;
							collectionLayout.setClickable(true);
							// A shared static flag that is set after each successful collect or
							// uncollect.
							RefreshFlags.refreshCollectedShops = true;
							collectionIcon
									.setBackgroundResource(R.drawable.shop_not_collected_img);
							Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// 未收藏，点击收藏
						if ("Y".equals(msg)) {// 收藏成功
							collected = true;
							collectionLayout.setClickable(true);
							RefreshFlags.refreshCollectedShops = true;
							collectionIcon
									.setBackgroundResource(R.drawable.shop_is_collected_img);
							Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT)
									.show();
						}
					}// 收藏与取消收藏

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		}			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_main_title_shopcar:// 购物车
			Intent shopcarIntent=new Intent(getActivity(), MainActivity.class);
			// Static tab index that MainActivity's onResume shows (the cart tab); it must be set
			// before the activity starts.
			MainActivity.selectedTab=3;
			startActivity(shopcarIntent);
			break;
		case R.id.shop_main_title_back:// 返回
			// Delegates to the activity's back handling, which leaves the store page.
			getActivity().onBackPressed();
			break;
		case R.id.shop_main_collection_ll:// 收藏与取消收藏
			// A visitor who is not logged in is sent to LoginActivity; the user is picked up in
			// the next onResume.
			if (user==null) {
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(loginIntent);
			} else {
				if (collected) {// 已收藏
					// The button stays disabled until onResult re-enables it, which prevents a
					// second request while one is pending.
					collectionLayout.setClickable(false);
					// 取消收藏
					new MallApiClient().cancelCollectShop(
							user.getCustomerId(), shopId,
							new CancelCollectShopHandler(this));
				} else {// 未收藏
					collectionLayout.setClickable(false);
					// 收藏
					new MallApiClient().collectShop(
							user.getCustomerId(), shopId,
							new CollectShopHandler(this));
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 监听首页viewpager的滑动切换
	 */
	class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// 当页面切换结束之后
			if (state == ViewPager.SCROLL_STATE_IDLE && pageScrolling) {
				pageScrolling = false;
				viewPager.setCurrentItem(currentPage, false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			pageScrolling = true;
			// With 3 images, pages 0 to 4 exist; page 4 maps to 1 and page 0 maps to 3.
			if (position > bannerImages.length) {
				currentPage = 1;
			} else if (position < 1) {
				currentPage = bannerImages.length;
			} else {
				currentPage = position;
			}
			selectDot(currentPage);
		}

	}
}
