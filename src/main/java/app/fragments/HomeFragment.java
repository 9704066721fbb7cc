/*
 * Builds the shop's home screen: a looping poster banner with position spots, two pages of
 * category shortcuts, a store grid and a recommended-products grid. Each view creation requests
 * the main-page data behind a progress dialog, and so does onResume once ten minutes have passed.
 * onResult clears the shared lists, fills them from the JSON reply and calls initData. initData
 * builds the banner pages and adapters and starts a delay task whose message binds the product
 * grid two seconds later. The lists live in fields that outlast view re-creation and are read by
 * the helper classes in this package.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import app.adapter.CategoryGridAdapter;
import app.adapter.PosterPagerAdapter;
import app.adapter.SortPagerAdapter;
import app.adapter.StoreAdapter;
import app.api.JsonDirectHandler;
import imageloader.ImageLoader;
import com.google.gson.Gson;
import app.net.MallApiClient;
import app.net.AppUtils;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.DaoHangChildFLActivity;
import com.landalia.activities.DetailsActivity;
import com.landalia.activities.SearchActivity;
import com.az60.landalia.entities.Posterinfo;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.product.ProductCategory;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.MyGridView;
import com.az60.landalia.views.MyScrollView;
import com.az60.landalia.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements OnClickListener,
		ResultCallback {

	/**
	 * Shown instead of this scroll view when the network check in onResume() fails, and hidden again once
	 * it succeeds.
	 */
	private MyScrollView scrollView;
	//无网的布局
	private LinearLayout noInternetLayout;
	/**
	 * Inflated once and reused when the view is re-created; onCreateView detaches it from any old
	 * parent before returning it.
	 */
	private View rootView;
	/**
	 * Set in onCreateView and read in onResume() to decide whether the data is stale enough to fetch
	 * again.
	 */
	private long lastRefreshTime=0;
	// 轮播图
	private ArrayList<Posterinfo> posterList;
	/**
	 * Package-visible so HomeHandler can bind it once the delayed message arrives.
	 */
	MyGridView recommendGrid;
	/**
	 * Filled from productInfos1 in onResult; HomeHandler adapts it and ProductItemClickListener
	 * indexes it by grid position.
	 */
	ArrayList<ProductInfo> productList;
	/**
	 * ShopItemClickListener looks stores up in this list by the tapped grid position.
	 */
	ArrayList<Store> storeList;
	/**
	 * categoryList1 gets the first eight categories of the reply, one per icon in sortIcons1;
	 * categoryList2 gets the rest and is shown with sortIcons2.
	 */
	private ArrayList<ProductCategory> categoryList1, categoryList2;
	/**
	 * Index of the first real poster page, because page 0 holds a copy of the last poster.
	 */
	private static final int INITIAL_PAGE = 1;
	private LinearLayout spotsLayout;
	/**
	 * Banner pages in pager order: the last poster, every poster, then the first poster again, so
	 * n posters give n + 2 views.
	 */
	private List<View> bannerViews;
	private ViewPager bannerPager;
	/**
	 * Always a real page number from 1 to the poster count; BannerPageListener maps the copy pages
	 * onto it.
	 */
	private int currentBannerPage = INITIAL_PAGE;
	/**
	 * Set when a page is selected and cleared when scrolling goes idle, so the silent jump to
	 * currentBannerPage happens once per swipe.
	 */
	private boolean bannerScrolling = false;
	/**
	 * Index of the lit spot, one less than the real page number.
	 */
	private int currentSpot;
	private Dialog loadingDialog;
	private ViewPager sortPager;
	private ImageView sortDot1, sortDot2;
	private ArrayList<View> sortPages;
	private int[] sortIcons1 = new int[] { R.drawable.homepage_sort_1,
			R.drawable.homepage_sort_2, R.drawable.homepage_sort_3,
			R.drawable.homepage_sort_4, R.drawable.homepage_sort_5,
			R.drawable.homepage_sort_6, R.drawable.homepage_sort_7,
			R.drawable.homepage_sort_8, };
	private int[] sortIcons2 = new int[] { R.drawable.homepage_sort_9,
			R.drawable.homepage_sort_10, R.drawable.homepage_sort_11,
			R.drawable.homepage_sort_12, R.drawable.homepage_sort_13,
			R.drawable.homepage_sort_14, R.drawable.homepage_sort_15,
			R.drawable.homepage_sort_16, };
	private MyGridView storeGrid;
	/**
	 * Receives the delayed message from RecommendGridDelayTask and binds the recommended-products grid on
	 * the main thread.
	 */
	Handler handler = new HomeHandler(this);

	/**
	 * 把布局显示出来
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.home_fragment_layout, container,false);
		}
		// A view that still has a parent cannot be added to a new container, so the reused root is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every view creation, so each one sends a new main-page request.
		initViews(rootView);
		//记录一下上次刷新的时间
		lastRefreshTime=System.currentTimeMillis();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppUtils.isNetworkAvailable(getActivity())) {
			noInternetLayout.setVisibility(View.GONE);
			// The check below compares against 1000*60*10 = 600,000 ms; a resume 11 minutes after
			// onCreateView reloads, one after 9 minutes does not.
			scrollView.setVisibility(View.VISIBLE);
			/**
			 * 当Fragment恢复加载之前的刷新的时间跟现在的时间间格超过10分钟刷新加载一边接口
			 */
			if((System.currentTimeMillis()-lastRefreshTime)>1000*60*10){
				// 加载dialog
						loadingDialog = new AppUtils().createProgressDialog(
								getActivity(), "加载中...");
						loadingDialog.show();
						// lastRefreshTime is not updated here, so once 10 minutes have passed
						// every later onResume() call loads again.
						new MallApiClient().getMainPage(new JsonDirectHandler(HomeFragment.this));
			  }
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) (rootView.getParent())).removeView(rootView);
	}

	// 初始化
	private void initViews(View rootView) {
		
		// Returns before any lookup or request when no activity is attached, since the dialog and
		// the requests both need it.
		if (getActivity() == null) {
			return;
		}
		noInternetLayout = (LinearLayout) rootView
				.findViewById(R.id.home_page_no_internet_layout);
		scrollView = (MyScrollView) rootView
				.findViewById(R.id.home_page_scv);
		// 广告栏
		bannerPager = (ViewPager) rootView.findViewById(R.id.homepage_banner);
		spotsLayout = (LinearLayout) rootView
				.findViewById(R.id.homepage_banner_spots);

		sortPager = (ViewPager) rootView.findViewById(R.id.homepage_sort_vp);
		sortDot1 = (ImageView) rootView.findViewById(R.id.homepage_iv_sort1);
		sortDot2 = (ImageView) rootView.findViewById(R.id.homepage_iv_sort2);
		storeGrid = (MyGridView) rootView.findViewById(R.id.homepage_rec_store);
		recommendGrid = (MyGridView) rootView
				.findViewById(R.id.homepage_gv_recom);
		rootView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
		// The lists are created only the first time and kept across view re-creations; onResult
		// clears them before refilling.
		if (posterList == null) {
			posterList = new ArrayList<Posterinfo>();
		}
		if (productList == null) {
			productList = new ArrayList<ProductInfo>();
		}
		if (storeList == null) {
			storeList = new ArrayList<Store>();
		}
		if (categoryList1 == null) {
			categoryList1 = new ArrayList<ProductCategory>();
		}
		if (categoryList2 == null) {
			categoryList2 = new ArrayList<ProductCategory>();
		}
		if (bannerViews == null) {
			bannerViews = new ArrayList<View>();
		}
		// 清空之前的内容
		if (spotsLayout != null) {
			spotsLayout.removeAllViews();
		}
		// A dialog still shown for an earlier request is closed before its reference is replaced.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new AppUtils().createProgressDialog(getActivity(),
				"加载中...");
		loadingDialog.show();
		// The handler is built with this fragment, and onResult casts the reply to a JSONObject
		// and parses it.
		new MallApiClient().getMainPage(
				new JsonDirectHandler(this));
	}
	//初始化数据
	private void initData() {
		// 有广告轮播凸显
		if (posterList != null && posterList.size() > 0) {
			// 广告
			addBannerImage(posterList.get(posterList.size() - 1).getImg_url());
			// With three posters the views become [p3, p1, p2, p3, p1] and spots 0 to 2 are added;
			// page 1 shows p1 with spot 0 lit.
			for (int i = 0; i < posterList.size(); i++) {
				addBannerImage(posterList.get(i).getImg_url());
				addBannerSpot(i);
			}
			// The trailing copy of the first poster lets a swipe past the last poster land on a
			// matching image before the listener jumps back to page 1.
			addBannerImage(posterList.get(0).getImg_url());
			bannerPager.setAdapter(new PosterPagerAdapter(getActivity(),
					bannerViews, posterList));
			bannerPager.setOnPageChangeListener(new BannerPageListener());
			// Starts on the first real page without animation, skipping the leading copy.
			bannerPager.setCurrentItem(currentBannerPage, false);
		}

		// Category shortcuts are two four-column grids, one per page of sortPager.
		sortPages = new ArrayList<View>();
		GridView v1 = new GridView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		v1.setLayoutParams(layoutParams);
		v1.setNumColumns(4);
		v1.setAdapter(new CategoryGridAdapter(getActivity(), categoryList1,
				sortIcons1));
		GridView v2 = new GridView(getActivity());
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		v2.setLayoutParams(layoutParams2);
		v2.setNumColumns(4);
		v2.setAdapter(new CategoryGridAdapter(getActivity(), categoryList2,
				sortIcons2));

		// A transparent selector hides the default pressed highlight on the category cells.
		v1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		v2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The type number picks which category list a tapped position indexes.
		v1.setOnItemClickListener(new CategoryItemClickListener(1));
		v2.setOnItemClickListener(new CategoryItemClickListener(2));
		sortPages.add(v1);
		sortPages.add(v2);
		sortPager.setAdapter(new SortPagerAdapter(sortPages));
		sortPager.setOnPageChangeListener(new SortPageListener());
		// The store grid is bound only when stores came back; otherwise it keeps any adapter it
		// already had.
		if (storeList != null && storeList.size() > 0) {
			storeGrid.setAdapter(new StoreAdapter(getActivity(), storeList));
			storeGrid.setOnItemClickListener(new ShopItemClickListener(this));
		}
		// The recommended grid is not bound here; RecommendGridDelayTask triggers it through
		// handler after two seconds.
		new Thread(new RecommendGridDelayTask(this)).start();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Creates one banner page, starts its image load with a callback that fills the same
	 * ImageView, and appends it to bannerViews, so call order sets page order.
	 */
	private void addBannerImage(String filepath) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		new ImageLoader(getActivity()).display(imageView, filepath,
				new BannerImageCallback(this,imageView));
		bannerViews.add(imageView);
	}

	private void addBannerSpot(int pos) {
		ImageView bannerSpotView = new ImageView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins here are in pixels.
		layoutParams.setMargins(16, 0, 16, 0);
		bannerSpotView.setLayoutParams(layoutParams);
		bannerSpotView.setImageResource(R.drawable.banner_spot_selector);
		// A disabled spot marks the current poster, here and in updateSpot, so spot 0 starts out
		// disabled.
		if (pos == 0) {
			// 当前广告位置显凸
			bannerSpotView.setEnabled(false);
		} else {
			bannerSpotView.setEnabled(true);
		}
		spotsLayout.addView(bannerSpotView);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views belong to the activity's layout, so they are looked up once the activity has
		// been created.
		getActivity().findViewById(R.id.home_scanqr).setOnClickListener(this);
		getActivity().findViewById(R.id.home_search).setOnClickListener(this);
		getActivity().findViewById(R.id.home_msg).setOnClickListener(this);
		getActivity().findViewById(R.id.homepage_recom_more_tv)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_internet_reload://在无网的时候重新加载
				// Clearing the refresh time makes onResume request the data again when the network
				// is back.
				lastRefreshTime=0;
				onResume();
			break;
		case R.id.home_scanqr:
			Intent intent = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.home_search:
			Intent intent2 = new Intent(getActivity(),
					SearchActivity.class);
			this.startActivity(intent2);
			break;
		case R.id.home_msg:
			Toast.makeText(getActivity(),"该功能尚未开启，敬请期待", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.homepage_recom_more_tv:
			RadioButton sortRb = (RadioButton) getActivity().findViewById(R.id.sort_rb);
			sortRb.setChecked(true);
			break;
		}
	}

	/**
	 * Keeps the banner looping: onPageSelected maps a copy page to its real page and moves the
	 * spot, and once scrolling is idle the pager jumps there without animation.
	 */
	class BannerPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE && bannerScrolling) {
				bannerScrolling = false;
				// The jump waits for the idle state so the swipe settles on the copy page first.
				bannerPager.setCurrentItem(currentBannerPage, false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			bannerScrolling = true;
			// With n posters, position n + 1 copies the first poster and position 0 the last; for
			// n = 3, position 4 maps to page 1 and position 0 to page 3.
			if (position > posterList.size()) {
				currentBannerPage = INITIAL_PAGE;
			} else if (position < INITIAL_PAGE) {
				currentBannerPage = posterList.size();
			} else {
				currentBannerPage = position;
			}
			updateSpot(currentBannerPage);
		}
	}

	/**
	 * Opens DetailsActivity with the productId of the tapped recommended product, found by
	 * position in productList.
	 */
	class ProductItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					DetailsActivity.class);
			intent.putExtra("productId", productList.get(position)
					.getProductId());
			startActivity(intent);
		}
	}

	class SortPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// There are just two category pages; any other position leaves the dots unchanged.
			if (position == 0) {
				sortDot1.setImageResource(R.drawable.point_red);
				sortDot2.setImageResource(R.drawable.point_gray);
			} else if (position == 1) {
				sortDot2.setImageResource(R.drawable.point_red);
				sortDot1.setImageResource(R.drawable.point_gray);
			}
		}

	}

	class CategoryItemClickListener implements OnItemClickListener {

		private int type = 0;// 1：categoryList1，2：categoryList2

		public CategoryItemClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A type other than 1 or 2 makes a tap do nothing.
			switch (type) {
			case 1:
				Intent intent1 = new Intent(getActivity(),
						DaoHangChildFLActivity.class);
				Bundle bundle1 = new Bundle();
				// The category is passed whole as a Parcelable under the key "category".
				bundle1.putParcelable("category", categoryList1.get(position));
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;
			case 2:
				Intent intent2 = new Intent(getActivity(),
						DaoHangChildFLActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putParcelable("category", categoryList2.get(position));
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			}
		}

	}

	/**
	 * Turns a real page number into a spot index and moves the lit spot; page 3 disables spot 2
	 * and re-enables the spot lit before.
	 */
	private void updateSpot(int currentPage) {
		int newSpot = currentPage - 1;
		// Both bounds are those of the spots, one per poster.
		if (newSpot < 0 || newSpot > spotsLayout.getChildCount() - 1
				|| currentSpot == newSpot) {
			return;
		}
		// The early return on an equal spot matters, since otherwise the next line would re-enable
		// the spot just marked current.
		spotsLayout.getChildAt(newSpot).setEnabled(false);
		spotsLayout.getChildAt(currentSpot).setEnabled(true);

		currentSpot = newSpot;
	}

	@Override
	public void onListResult(ArrayList<Object> result) {

	}

	@Override
	public void onResult(Object result) {
		// connection exception
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A reply that arrives after the fragment left its activity is ignored.
		if (getActivity() == null) {
			return;
		}
		// On a null result the lists and views are left as they were.
		if (result == null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			Gson parser = new Gson();
			JSONObject jo = (JSONObject) result;
			// 执行对界面的清理操作
			posterList.clear();
			productList.clear();
			bannerViews.clear();
			categoryList1.clear();
			categoryList2.clear();
			storeList.clear();
			// 清空之前的内容
			spotsLayout.removeAllViews();
			// The rebuilt banner starts on its first poster with the first spot lit.
			currentBannerPage = INITIAL_PAGE;
			currentSpot = 0;

			// Each section is parsed in its own try block, so a missing section leaves the others
			// intact; an exception inside a loop stops that section where it failed, keeping items
			// already added.
			try {
				JSONArray posterinfolist = jo.getJSONArray("psaivlist");
				for (int i = 0; i < posterinfolist.length(); i++) {
					JSONObject jsonObject = posterinfolist.getJSONObject(i);

					// Only the first element of each entry's pilsit array becomes a poster.
					Posterinfo posterinfo = parser.fromJson(		
							jsonObject.getJSONArray("pilsit").getJSONObject(0).toString(),
							Posterinfo.class);
					
					// Only seat_name values 1 to 5 are kept: 3 is kept, 0 or 6 dropped, and a
					// non-numeric value throws NumberFormatException and ends the poster section.
					int seatName=Integer.valueOf(jsonObject.getString("seat_name"));
				if(seatName>0&&seatName<=5){
					posterList.add(posterinfo);
				}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 处理商店数据
			try {
				JSONArray jsonArray = jo.getJSONArray("nineStoreList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
					Store store = parser.fromJson(jsonObjectChild.toString(),
							Store.class);
					storeList.add(store);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// 商品分类
			try {
				JSONArray jsonArray = jo
						.getJSONArray("ProductCategory_list");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
					ProductCategory productCategory = parser.fromJson(jsonObjectChild.toString(), ProductCategory.class);
					// With eleven categories, indices 0 to 7 fill the first page and 8 to 10 the
					// second.
					if(i<8){
						categoryList1.add(productCategory);
					}else{
						categoryList2.add(productCategory);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//商品
			try {
				JSONArray jsonArray = jo.getJSONArray("productInfos1");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
					ProductInfo productInfo = parser.fromJson(jsonObjectChild.toString(),
							ProductInfo.class);
					productList.add(productInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Rebuilds every section from the refreshed lists, including sections whose parsing
			// failed and left them empty.
			initData();
		}
	}

	@Override
	public <T> void onPageResult(List<T> result, List<T> oldList,
			int pageTotal) {
	}
}
