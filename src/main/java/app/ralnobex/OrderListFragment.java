/*
 * Lists the signed-in user's orders in a pull-up paged expandable list, with type choosing which
 * status code, if any, goes with each listOrders request. onResume checks the network and calls
 * loadData, which clears the list, resets to page 1 and sends the first request; onLoadMore asks
 * for the next page. Both answers arrive as a Page in onResult, which replaces or extends orders
 * according to loadingMore and stops paging once pageNumber reaches the page count.
 */
package app.ralnobex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapters.misc.OrderExpandableAdapter;
import app.api.OrderPageHandler;

import app.net.ActionCallback;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.OrderEntity;
import com.az60.landalia.entities.Page;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableExpandableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment implements View.OnClickListener, ResultCallback, ActionCallback{

	List<OrderEntity> orders;
	private Dialog progressDialog;
	PullableExpandableListView listView;
	private OrderExpandableAdapter adapter;
	/**
	 * 0 sends no status code; 1 to 4 send the one-letter codes chosen in loadData and onLoadMore.
	 */
	private int type = 0;
	/**
	 * True from onLoadMore until its answer is handled; it makes onResult append instead of
	 * replace.
	 */
	private boolean loadingMore = false;
	
	private UserInfoEntity userInfo;
	private LinearLayout emptyLayout;
	private RefreshLayout refreshLayout;
	int lastPosition = 0;
	
	/**
	 * Page numbers start at 1; onLoadMore moves on, and every loadData starts again from page 1.
	 */
	private int pageNumber = 1;//当前页，默认为1
	/**
	 * Last Page received; its page count is compared with pageNumber to stop paging.
	 */
	private Page page;
	/**
	 * An empty answer shows the empty layout only while this is true.
	 */
	private boolean firstLoad = true;
	
	/** For the system, which re-creates the fragment with its saved arguments. */
	public OrderListFragment(){
	}

	/**
	 * The type is stored both in the field and in the arguments, so a recreated instance gets it
	 * back in onCreate.
	 */
	public OrderListFragment(int type){
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	/**
	 * Keeps the arguments in step with the field when they exist; an instance without arguments
	 * holds the type only in the field.
	 */
	public void setType(int type) {
		this.type = type;
		if (getArguments() != null) {
			getArguments().putInt("type", type);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The current field value is the default, so an arguments Bundle without "type" leaves
			// it unchanged.
			type = getArguments().getInt("type", type);
		}
		orders = new ArrayList<OrderEntity>();
		MainApplication application = (MainApplication)getActivity().getApplication();
		// May be null; loadData then shows a sign-in toast instead of sending a request.
		userInfo = application.getUserInfo();
	}
	private View rootView;
	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// As in the other list fragments, the root is inflated once and detached from an old
		// parent before it is returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.myorder_fragment_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
		    parent.removeView(rootView);
		}
		initViews(rootView);
		return rootView;
	}
	private void initViews(View parentView) {
		noInternetLayout = (LinearLayout) parentView.findViewById(R.id.myorder_no_internet_layout);
		haveInternetLayout = (LinearLayout) parentView.findViewById(R.id.myorder_have_internet_layout);
		refreshLayout = (RefreshLayout) parentView.findViewById(R.id.myorder_refreshlayout);
		listView = (PullableExpandableListView) parentView.findViewById(R.id.myorder_fragment_exlv);
		emptyLayout = (LinearLayout) parentView.findViewById(R.id.myorder_empty_ll);
		// Pull-down is turned off, so the refresh layout only reports onLoadMore.
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		refreshLayout.setmRefreshListener(this);
		listView.setCanPullDown(false);
		parentView.findViewById(R.id.myorder_empty_goandsee).setOnClickListener(this);
		parentView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
		
	}
	
	private void loadData(){
		if (orders == null) {
			orders = new ArrayList<OrderEntity>();
		}
		// The list is cleared before every request, so a refresh starts from an empty list; the
		// refresh branch clears it again, so that a second refresh sent before the first answer
		// (a pause and resume while loading) does not list the orders twice.
		orders.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNumber = 1;
		// Pull-up is turned back on for each reload, since an earlier last page or empty answer
		// turned it off.
		listView.setCanPullUp(true);
		if (userInfo!=null) {
			switch (type) {
			case 0:
				// 上一次加载的对话框还在（加载中暂停又恢复）时先关掉，否则它再也关不掉
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Only the unfiltered list shows a progress dialog; onResult dismisses and clears
				// it.
				progressDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
				progressDialog.show();
				new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,null,null,new OrderPageHandler(this));
				break;
			case 1:
				new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"W",null,new OrderPageHandler(this));
				break;
			case 2:
				new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"M",null,new OrderPageHandler(this));
				break;
			case 3:
				new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"Y",null,new OrderPageHandler(this));
				break;
			case 4:
				new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"O",null,new OrderPageHandler(this));
				break;

			default:
				break;
			}
		}else{
			Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 when the network is up, so coming back to this screen
		// refreshes the orders.
		if(AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			loadData();
		}else{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResult(Object result) {
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A null result is treated as a failure. Only a pending load-more is finished, its page
		// taken back so the next pull asks for it again, and the shown list is left unchanged.
		if (result==null) {
			if (loadingMore) {
				loadingMore = false;
				pageNumber--;
				refreshLayout.loadMoreFinish(1);
			}
			
			return;
		}
		page = (Page) result;
		// An empty page turns pull-up off. During a load-more it also ends the pull and tells the
		// user there is nothing more.
		if (page.getList().size()==0) {
			if (firstLoad) {//第一次加载时无数据，直接显示缺省图
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
				Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
			}
			listView.setCanPullUp(false);
		}else{
			// Reaching the last page turns pull-up off. For example, with a page count of 3, the
			// answer to page 3 disables further pulls.
			if (pageNumber == page.getPageCount()) {//判断是否为最后一页
				listView.setCanPullUp(false);
			}
			// A refresh replaces the orders, sets a new adapter with the group and child click
			// listeners, and then messages the handler.
			if (loadingMore==false) {//非加载更多，即刷新
				refreshLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				orders.clear();
				for (int i = 0; i < page.getList().size(); i++) {
					orders.add((OrderEntity) page.getList().get(i));
				}
				adapter = new OrderExpandableAdapter(getActivity(), orders,1);
				listView.setAdapter(adapter);
				handler.sendEmptyMessage(0);
				listView.setOnGroupClickListener(new ShopGroupClickListener(this));
				listView.setOnChildClickListener(new OrderChildClickListener(this));
			}
			
			// A load-more appends, notifies the adapter, messages the handler again and scrolls
			// back to the row saved in onLoadMore. On the last page it also shows the end toast.
			if (loadingMore) {//加载更多
				for (int i = 0; i < page.getList().size(); i++) {
					orders.add((OrderEntity) page.getList().get(i));
				}
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(0);
				listView.setSelectionFromTop(lastPosition, 40);
				refreshLayout.loadMoreFinish(1);
				if (pageNumber == page.getPageCount()) {
					listView.setCanPullUp(false);
					Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	/**
	 * Created with this fragment; onResult sends it message 0 after the adapter is set or changed.
	 */
	private Handler handler = new ExpandHandler(this);

	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// The last visible row is saved so that onResult can restore the scroll after appending.
		lastPosition = listView.getLastVisiblePosition();
		// The page is incremented before the request; onResult takes it back when the request
		// fails.
		pageNumber ++;
		switch (type) {
		case 0:
			new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,null,null,new OrderPageHandler(this));
			break;
		case 1:
			new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"W",null,new OrderPageHandler(this));
			break;
		case 2:
			new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"M",null,new OrderPageHandler(this));
			break;
		case 3:
			new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"Y",null,new OrderPageHandler(this));
			break;
		case 4:
			new MallApiClient().listOrders(userInfo.getCustomerId(),pageNumber,"O",null,new OrderPageHandler(this));
			break;
		default:
			break;
		}
		// onResult reads this flag to append the answer instead of replacing the list.
		loadingMore = true;
	}
	@Override
	public void onListResult(ArrayList<Object> list) {
		
	}
	@Override
	public <T> void onPageResult(List<T> list, List<T> oldlist, int pageCount) {
		
	}
	@Override
	public void onClick(View v) {
		// The reload button reruns onResume. The empty-state button sets MainActivity.currentTab
		// to 0 before starting MainActivity.
		switch (v.getId()) {
		case R.id.no_internet_reload:
			onResume();
			break;
		case R.id.myorder_empty_goandsee:
			MainActivity.currentTab = 0;
			Intent intent = new Intent(getActivity(),MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
