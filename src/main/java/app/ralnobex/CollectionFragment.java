/*
 * Shows the signed-in user's collected products or collected shops in a pull-up paged list, chosen
 * by type. onResume checks the network and calls loadData, which resets paging and sends the first
 * request; onLoadMore sends later pages. Answers arrive in onResult, which parses the "list" array
 * into ProductInfo or Store objects and, depending on loadingMore, either replaces the list and
 * adapter or appends to them. The products and stores lists are shared with ProductClickListener
 * and StoreClickListener, which read the tapped row by position.
 */
package app.ralnobex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.misc.CollectionAdapter;
import app.api.PageDetailHandler;
import app.api.PageJsonCallback;
import app.net.ActionCallback;
import app.net.AppConstants;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import com.google.gson.Gson;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment extends Fragment implements View.OnClickListener, ResultCallback, ActionCallback{
	
	/**
	 * Taken from MainApplication in onCreate; while it is null, loadData sends no request and the
	 * list stays as it is.
	 */
	private UserInfoEntity userInfo;
	private com.az60.landalia.views.PullableListView listView;
	private Dialog progressDialog;
	private RefreshLayout refreshLayout;
	private int type = 0;//0为收藏的商品，1为收藏的店铺
	private CollectionAdapter adapter;
	/**
	 * True from onLoadMore until its answer is handled; onResult uses it to choose between
	 * replacing the list and appending to it.
	 */
	private boolean loadingMore = false;
	private LinearLayout emptyLayout;
	private TextView emptyTip;
	/**
	 * Lowered once the empty-state layout has been shown. Only an empty first page shows it; an
	 * empty page at the end of paging just ends the paging.
	 */
	private boolean emptyTipPending = true;
	/**
	 * Last visible row, recorded by onLoadMore. After a page is appended the list scrolls back to
	 * it, 40 pixels from the top, so the user keeps their place.
	 */
	private int lastPosition = 0;
	
	
	/**
	 * Page numbers start at 1; onLoadMore moves on, and every loadData starts again from page 1.
	 */
	private int page = 1;//当前页，默认为1
	
	//带参数的构造方法
	public CollectionFragment(int type){
		// The type is kept only in this field, so an instance made through the no-argument
		// constructor lists products.
		this.type = type;
	}
	
	public CollectionFragment() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MainApplication application = (MainApplication) getActivity().getApplication();
		if(application.getUserInfo()!=null){
			userInfo = application.getUserInfo();
		}
	}
	
	private View rootView;
	private LinearLayout haveInternetLayout;
	private LinearLayout noInternetLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		
		// The root view is inflated once and kept across view recreations. A View can have only
		// one parent, so it is first detached from any parent it still has; otherwise the
		// container would throw when adding it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mycollection_frament_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
		    parent.removeView(rootView);
		}
		// initViews runs on every call, rebinding the widgets and replacing products and stores
		// with new empty lists.
		initViews(rootView);
		return rootView;
	}
	private void initViews(View parentView){
		noInternetLayout = (LinearLayout) parentView.findViewById(R.id.mycollection_no_internet_layout);
		haveInternetLayout = (LinearLayout) parentView.findViewById(R.id.mycollection_have_internet_layout);
		refreshLayout = (RefreshLayout) parentView.findViewById(R.id.mycollection_refreshlayout);
		listView = (PullableListView) parentView.findViewById(R.id.mycollection_fragment_lv);
		emptyLayout = (LinearLayout) parentView.findViewById(R.id.mycollection_empty_ll);
		emptyTip = (TextView) parentView.findViewById(R.id.mycollection_empty_tip);
		products = new ArrayList<Object>();
		stores = new ArrayList<Object>();
		parentView.findViewById(R.id.mycollection_empty_goandsee).setOnClickListener(this);
		parentView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1 when the network is up; otherwise only the no-network
		// layout is shown and no request is sent.
		if(AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			loadData();
		}else{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Detaches the cached root view from its container so a later onCreateView can return it
	 * again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);
	}
	
	private void loadData(){
		// Pull-down is turned off and pull-up on, so the refresh layout only reports onLoadMore.
		listView.setCanPullDown(false);
		page = 1;
		listView.setCanPullUp(true);
		refreshLayout.setmRefreshListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The held lists are cleared here only when the matching AppConstants flag is set;
		// otherwise the old rows stay until a non-empty first page arrives and the refresh branch
		// of onResult clears them.
		if(AppConstants.FRASH_PRODUCT_COLLECTION){
			products.clear();
		}
		if(AppConstants.FRASH_STORE_COLLECTION){
			stores.clear();
		}
		
		if(userInfo!=null){
			switch (type) {
			case 0:
				// Only the product request shows a progress dialog; onResult dismisses it whatever
				// the answer.
				progressDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
				progressDialog.show();
				new MallApiClient().getCollectedProducts(userInfo.getCustomerId(), page, new PageJsonCallback(this));
				break;
			case 1:
				new MallApiClient().getCollectedShops(userInfo.getCustomerId(), page, new PageDetailHandler(getActivity(), this));
				break;
			default:
				break;
			}
		}
	}
	List<Object> products;
	List<Object> stores;
	/**
	 * Does nothing; this fragment takes its answers through onResult.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onListResult(ArrayList<Object> list) {
	}
	@Override
	public void onResult(Object result) {
		// An answer that arrives after the fragment has left its activity is dropped, since the
		// toasts and adapters below need a context.
		if (getActivity() == null) {
			return;
		}
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (result == null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			// A failed load-more ends the pull and steps the page back, so the next pull asks for it again.
			if (loadingMore) {
				loadingMore = false;
				page--;
				refreshLayout.loadMoreFinish(1);
			}
		}else {
			// The answer is read as a JSONObject holding a "list" array; a JSONException while
			// reading it is only printed, and the rest of the handling is skipped.
			JSONObject object = (JSONObject) result;
			Gson jsonParser = new Gson();
			try {
				JSONArray jsonArray = object.getJSONArray("list");
				if (jsonArray.length()==0 || jsonArray==null) {//判断是否为最后一页
					// An empty first page shows the empty layout with a tip for the current type;
					// an empty later page only ends the pending pull. Either way pull-up is turned
					// off, so no further page is asked for.
					if(!loadingMore){
						emptyTipPending = false;
						refreshLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						if (type==0) {
							emptyTip.setText("您还没有收藏的商品");
						} else {
							emptyTip.setText("您还没有收藏的店铺");
						}
					}
					if (loadingMore) {
						loadingMore = false;
						refreshLayout.loadMoreFinish(1);
						Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
					}
					listView.setCanPullUp(false);
				} else {
					// On a refresh the list is rebuilt from this page, and a new adapter and click
					// listener are set, so the rows match the positions the listener reads.
					if (loadingMore==false) {//非加载更多，即刷新
						emptyLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						switch (type) {
						case 0:
							if (products!=null) {
								products.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								// Items nest the entity under "productInfo" or "store", on every page.
								ProductInfo productInfo = jsonParser.fromJson(jsonArray.getJSONObject(i).getJSONObject("productInfo").toString(), ProductInfo.class);
								// The id is copied from the outer item onto the parsed
								// ProductInfo, since ProductClickListener reads it from there.
								productInfo.setProductId(jsonArray.getJSONObject(i).getString("productId"));
								products.add(productInfo);
							}
							adapter = new CollectionAdapter(getActivity(), products,type);
							listView.setAdapter(adapter);
							listView.setFooterDividersEnabled(false);
							adapter = new CollectionAdapter(getActivity(), products,type);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new ProductClickListener(this));
							
							break;
						case 1:
							if (stores!=null) {
								stores.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								Store store = jsonParser.fromJson(jsonArray.getJSONObject(i).getJSONObject("store").toString(), Store.class);
								stores.add(store);
							}
							adapter = new CollectionAdapter(getActivity(), stores,type);
							listView.setAdapter(adapter);
							listView.setFooterDividersEnabled(false);
							adapter = new CollectionAdapter(getActivity(), stores,type);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new StoreClickListener(this));
							break;
						default:
							break;
						}
					}
					// On a load-more the page is appended to the held list and the existing
					// adapter is notified. For example, with 10 rows and row 9 last visible, a
					// second page of 5 rows gives 15 rows and the list is set back to row 9.
					if (loadingMore) {//加载更多
						switch (type) {
						case 0:
							for (int i = 0; i < jsonArray.length(); i++) {
								ProductInfo productInfo = jsonParser.fromJson(jsonArray.getJSONObject(i).getJSONObject("productInfo").toString(), ProductInfo.class);
								productInfo.setProductId(jsonArray.getJSONObject(i).getString("productId"));
								products.add(productInfo);
							}
							break;
						case 1:
							for (int i = 0; i < jsonArray.length(); i++) {
								Store store = jsonParser.fromJson(jsonArray.getJSONObject(i).getJSONObject("store").toString(), Store.class);
								stores.add(store);
							}
						default:
							break;
						}
						adapter.notifyDataSetChanged();
						listView.setSelectionFromTop(lastPosition, 40);
						refreshLayout.loadMoreFinish(1);
						loadingMore = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Does nothing here; the collection answers come through onResult.
	 */
	@Override
	public <T> void onPageResult(List<T> list, List<T> oldlist, int pageCount) {
	}
	
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// The next page is requested right away, with no progress dialog; if the request fails,
		// onResult steps the page back.
		lastPosition = listView.getLastVisiblePosition();
		loadingMore = true;
		page++;
		switch (type) {
		case 0:
			new MallApiClient().getCollectedProducts(userInfo.getCustomerId(), page, new PageJsonCallback(this));
			break;
		case 1:
			new MallApiClient().getCollectedShops(userInfo.getCustomerId(), page, new PageDetailHandler(getActivity(), this));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The reload button reruns onResume to check the network again and load. The empty-state
		// button sets the shared MainActivity.currentTab to 0 before starting MainActivity.
		switch (v.getId()) {
		case R.id.no_internet_reload:
			onResume();
			break;
		case R.id.mycollection_empty_goandsee:
			MainActivity.currentTab = 0;
			Intent intent = new Intent(getActivity(),MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
