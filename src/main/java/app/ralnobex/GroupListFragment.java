/*
 * Lists the groups the signed-in user has joined (type 0) or created (type 1) in a pull-up paged
 * list. onResume checks the network and sends the first request itself, and onLoadMore sends later
 * ones. Both answers come back through onListResult as lists of CircleGroup. That method either
 * rebuilds groups and the adapter or appends to them, according to loadingMore, and
 * GroupClickListener reads the tapped group from the same groups list.
 */
package app.ralnobex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.misc.MyGroupAdapter;
import app.api.CircleGroupListHandler;

import app.net.ActionCallback;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends Fragment implements View.OnClickListener, ResultCallback, ActionCallback{
	/**
	 * Package-private so GroupClickListener can read the tapped row; it backs the adapter, so its
	 * order matches the rows.
	 */
	ArrayList<CircleGroup> groups;
	private PullableListView listView;
	private MyGroupAdapter adapter;
	private RefreshLayout refreshLayout;
	private boolean loadingMore;
	private LinearLayout emptyLayout;
	private TextView emptyTip;
	private Dialog progressDialog;
	private UserInfoEntity userInfo;
	/**
	 * Page numbers sent by onResume for each type; nothing in this class changes them, so each
	 * resume asks for page 0.
	 */
	private int joinedPage = 0;
	private int createdPage = 0;
	private int lastPosition = 0;
	private int type = 0;//0为我加入的，1为我创建的
	
	
	/**
	 * The type travels in the arguments, so the system can recreate this fragment through the
	 * no-argument constructor.
	 */
	public GroupListFragment() {
	}

	/**
	 * The type goes into the arguments Bundle, and onCreate reads it back from there.
	 */
	public GroupListFragment(int type) {
		super();
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		
		MainApplication application = (MainApplication) getActivity().getApplication();
		if(application.getUserInfo()!=null){
			userInfo = application.getUserInfo();
		}
	}
	
	private View rootView;
	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated once and reused. Detaching it from an old parent first keeps the container from
		// throwing when it adds a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mygroup_fragment_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
		    parent.removeView(rootView);
		}
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View parentView){
		noInternetLayout = (LinearLayout) parentView.findViewById(R.id.mygroup_no_internet_layout);
		haveInternetLayout = (LinearLayout) parentView.findViewById(R.id.mygroup_have_internet_layout);
		
		refreshLayout = (RefreshLayout) parentView.findViewById(R.id.mygroup_refreshlayout);
		listView = (PullableListView) parentView.findViewById(R.id.mygroup_fragment_lv);
		// Pull-down is turned off, so the refresh layout only reports onLoadMore.
		listView.setCanPullDown(false);
		refreshLayout.setmRefreshListener(this);
		groups = new ArrayList<CircleGroup>();
		emptyLayout = (LinearLayout) parentView.findViewById(R.id.mygroup_empty_ll);
		emptyTip = (TextView) parentView.findViewById(R.id.mygroup_empty_tip);
		parentView.findViewById(R.id.mygroup_empty_goandsee).setOnClickListener(this);
		parentView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			//成员类型：1为加入的小组，2为创建的小组
			switch (type) {
			// Only the joined list shows a progress dialog; onListResult dismisses it.
			case 0:
				progressDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
				progressDialog.show();
				new MallApiClient().getMyGroups(userInfo.getCustomerId(), 1, joinedPage, new CircleGroupListHandler(this));
				break;
			case 1:
				new MallApiClient().getMyGroups(userInfo.getCustomerId(), 2, createdPage, new CircleGroupListHandler(this));
				break;
			default:
				break;
			}
			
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
	
	@SuppressLint("InlinedApi")
	@Override
	public void onListResult(ArrayList<Object> list) {
		// The dialog is dismissed on every answer, before the result is looked at.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// A null list means the request failed. A pending load-more is finished and cleared.
		if (list==null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
		}else if(list.size()==0){
			// An empty first answer swaps the list for the empty layout, with a tip for type 0 or
			// 1. Any empty answer turns pull-up off, which ends paging.
			if (!loadingMore) {
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				if (type==0) {
					emptyTip.setText("您还没有加入的小组哦");
				} else if(type==1){
					emptyTip.setText("您还没有创建的小组哦");
				}
			}
			
			
			if (loadingMore) {
				loadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
			listView.setCanPullUp(false);
		}else {
			// A refresh replaces groups and sets a new adapter and click listener, then returns,
			// so the append step below runs only for a load-more.
			if (!loadingMore) {
				groups.clear();
				for (int i = 0; i < list.size(); i++) {
					groups.add((CircleGroup) list.get(i));
				}
				refreshLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				adapter = new MyGroupAdapter(getActivity(), groups);
				listView.setAdapter(adapter);
				listView.setFooterDividersEnabled(false);
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				listView.setOnItemClickListener(new GroupClickListener(this));
				return;
			}
			if (loadingMore) {
				refreshLayout.loadMoreFinish(1);
				for (int i = 0; i < list.size(); i++) {
					groups.add((CircleGroup)list.get(i));
				}
				// The existing adapter is notified, and the list is scrolled back to the row
				// recorded in onLoadMore, 40 pixels from the top.
				adapter.notifyDataSetChanged();
				listView.setSelectionFromTop(lastPosition, 40);
				loadingMore = false;
			}
		}
	}
	@Override
	public <T> void onPageResult(List<T> list, List<T> oldlist, int pageCount) {
	}
	@Override
	public void onResult(Object result) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page asked for is one past the last visible row: with rows 0 to 9 visible,
		// lastPosition is 9 and page 10 is requested for the current type.
		lastPosition = listView.getLastVisiblePosition();
		switch (type) {
		case 0:
			new MallApiClient().getMyGroups(userInfo.getCustomerId(), 1, lastPosition+1, new CircleGroupListHandler(this));
			break;
		case 1:
			new MallApiClient().getMyGroups(userInfo.getCustomerId(), 2, lastPosition+1, new CircleGroupListHandler(this));
			break;
		default:
			break;
		}
		// onListResult reads this flag to append the answer instead of replacing the list.
		loadingMore = true;
	}
	@Override
	public void onClick(View v) {
		// The reload button reruns onResume. The empty-state button sets MainActivity.currentTab
		// to 2 before starting MainActivity.
		switch (v.getId()) {
		case R.id.no_internet_reload:
			onResume();
			break;
		case R.id.mygroup_empty_goandsee:
			MainActivity.currentTab = 2;
			Intent intent = new Intent(getActivity(),MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
