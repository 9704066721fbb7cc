/*
 * Shows circle categories as a column of radio buttons built at run time, with a pull-up list of
 * the selected category's groups beside them. onStart registers a receiver for the "update sort"
 * broadcast and requests the categories. The reply reaches onPageResult under request code 0,
 * which builds the buttons and requests the groups of the preselected category. Group replies are
 * handled under code 1 and either replace the list or, when onLoadMore has set loadingMore, are
 * appended to it. circleId and scrollPosition are shared by the selection handler, onLoadMore and
 * the receiver, and each of them requests groups again through MallApiClient.getCircles.
 */
package com.landalia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import app.adapter.CircleSortAdapter;
import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.api.CircleGroupCallback;
import app.api.CircleListCallback;
import imageloader.ImageLoader;
import listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于实现圈子分类的页面。
 */
public class CircleSortActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ResultCallback, ActionCallback {
	private CircleSortAdapter adapter;
	ArrayList<CircleGroup> groups;
	private ArrayList<CircleCategory> categories;
	private TextView titleView;
	private LinearLayout backLayout;
	private RadioGroup categoryGroup;
	private TextView newGroupView;
	private PullableListView listView;
	private TextView groupNameView;
	private UserInfoEntity userInfo;
	/**
	 * Holds one entry per loaded group. It is filled and cleared together with groups and passed
	 * to the adapter beside it.
	 */
	private List<Boolean> flags;
	/**
	 * Decides how a group reply is used: false replaces the list and true appends to it.
	 * onLoadMore sets it, and it is cleared once a load-more reply is handled.
	 */
	private boolean loadingMore = false;

	/**
	 * Item position used for group requests: 0 for a newly chosen category. After onLoadMore it
	 * holds the last visible position; the request starts at the next one, and the list is moved
	 * back to this position after appending.
	 */
	private int scrollPosition = 0;
	private int circleId;
	private RefreshLayout refreshLayout;
	/** 跳转时传入的圈子名称，用于默认选中对应分类 */
	private String circleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_sort);
		MainApplication.getActivities().add(this);
		if (getIntent().getStringExtra("circleName") != null) {
			circleName = getIntent().getStringExtra("circleName");
		}
		initViews();
	}

	private void initViews() {
		groups = new ArrayList<CircleGroup>();
		categories = new ArrayList<CircleCategory>();
		// Without a logged-in user an empty user stands in, so the requests go without a userId.
		if (((MainApplication) getApplication()).getUserInfo() != null) {
			userInfo = ((MainApplication) getApplication()).getUserInfo();
		} else {
			userInfo = new UserInfoEntity();
		}
		backLayout = (LinearLayout) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("圈子分类");
		newGroupView = (TextView) findViewById(R.id.circle_daohang_right_content_top_new_group);
		groupNameView = (TextView) findViewById(R.id.circle_daohang_right_content_top_name);
		categoryGroup = (RadioGroup) findViewById(R.id.circle_sort_daohang_rg);
		// 右边的List
		refreshLayout = (RefreshLayout) findViewById(R.id.circle_sort_refresh_layout);
		// This activity receives the pull callbacks. Pull-down is switched off just below, so
		// onLoadMore is the callback that pages through the groups.
		refreshLayout.setmRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.circle_sort_daohang_right_content);
		listView.setCanPullDown(false);
		ImageLoader imageLoader = new ImageLoader(this);
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		listView.setOnItemClickListener(new CircleSortItemClickListener(this));
		newGroupView.setOnClickListener(new CircleSortCreateGroupListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered on each start and unregistered in onStop, so the broadcast
		// is handled only while the screen is started.
		updateReceiver = new UpdateReceiver();
		IntentFilter intentFilter = new IntentFilter("update sort");
		registerReceiver(updateReceiver, intentFilter);
		// 开始加载分类列表
		MallApiClient apiClient = new MallApiClient();
		// 获取所有分类
		apiClient.getCircleIndex(userInfo.getCustomerId(), 0, new CircleListCallback(getBaseContext(),CircleSortActivity.this, 0));
	}

	int selectedIndex = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, including those caused by this loop's own
		// setChecked(false).
		if (isChecked) {
			for (int i = 0; i < categories.size(); i++) {
				// Button ids are 101 times the category index, as set in onPageResult (index 2 has
				// id 202), so this finds the button of each category.
				RadioButton button = (RadioButton) findViewById(100 * i + i);
				if (button != buttonView) {
					button.setTextColor(0xff333333);
					button.setChecked(false);
				} else {
					buttonView.setTextColor(0xfff43836);
					groupNameView.setText(buttonView.getText());
					scrollPosition = 0;
					loadingMore = false;
					listView.setCanPullUp(true);
					// Dropping the adapter, resetting the position and turning pull-up back on
					// start the new category at its first page, and loadingMore set to false makes
					// the reply replace the list.
					adapter = null;
					selectedIndex = i;
					// 按钮ID为 101 * 下标
					circleId = categories.get(buttonView.getId() / 101).getCircleId();

					// 获取该分类下的小组
					new MallApiClient().getCircles(circleId, userInfo.getCustomerId(), scrollPosition, new CircleGroupCallback(getBaseContext(),this));
				}

			}
		}
	}

	private UpdateReceiver updateReceiver;

	@Override
	protected void onStop() {
		super.onStop();
		// Registered again in onStart.
		this.unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onListResult(ArrayList<Object> list) {
	}

	@Override
	@SuppressLint("InlinedApi")
	public <T> void onPageResult(List<T> datas, List<T> flags, int requestCode) {
		// Code 0 carries the category list (the code passed to CircleListCallback in onStart).
		// Code 1 carries groups together with a parallel list of flags.
		switch (requestCode) {
		case 0:
			if (categories == null) {
				categories = new ArrayList<CircleCategory>();
			}
			// Clearing the buttons and the list first keeps repeated starts, each of which
			// requests the categories again, from adding duplicate buttons.
			categoryGroup.removeAllViews();
			categories.clear();
			categories.addAll((ArrayList<CircleCategory>) datas);
			for (int i = 0; i < categories.size(); i++) {
				RadioButton button = new RadioButton(this);
				button.setText(categories.get(i).getCircleName());
				// The category named by the circleName extra is preselected, otherwise the first
				// one. For example, categories A, B, C with circleName B check the button with id
				// 101 and request B's groups. If no name matches, nothing is checked and no groups
				// are requested.
				if (circleName != null) {
					if (categories.get(i).getCircleName().equals(circleName)) {
						// setChecked runs before the change listener is attached, so
						// onCheckedChanged does not fire and the group request is issued directly
						// here.
						button.setChecked(true);
						button.setTextColor(0xfff43836);
						groupNameView.setText(button.getText());
						selectedIndex = i;
						circleId = categories.get(i).getCircleId();
						new MallApiClient().getCircles(circleId, userInfo.getCustomerId(), 0, new CircleGroupCallback(
								getBaseContext(), this));
					} else {
						button.setTextColor(0xff333333);
					}
				} else {
					if (i == 0) {
						button.setChecked(true);
						button.setTextColor(0xfff43836);
						groupNameView.setText(button.getText());
						circleId = categories.get(i).getCircleId();
						new MallApiClient().getCircles(circleId, userInfo.getCustomerId(), 0, new CircleGroupCallback(
								getBaseContext(), this));
					} else {
						button.setTextColor(0xff333333);
					}
				}

				button.setButtonDrawable(new ColorDrawable(0));
				// Width, height and the padding below are in pixels.
				button.setLayoutParams(new ViewGroup.LayoutParams(180, 160));
				// The id 101 * i lets onCheckedChanged turn the id back into the category index by
				// dividing by 101.
				button.setId(100 * i + i);
				button.setPadding(16, 16, 16, 16);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(R.drawable.dao_hang_fl_selector);
				categoryGroup.addView(button);
				button.setOnCheckedChangeListener(this);
			}
			// The back listener is attached only once the categories have arrived.
			backLayout.setOnClickListener(new CircleSortBackListener(this));
			break;
		case 1:
			if (loadingMore == false) {
				if (groups == null) {
					groups = new ArrayList<CircleGroup>();
				}
				if (this.flags == null) {
					this.flags = new ArrayList<Boolean>();
				}
				if (datas != null) {
					// After the toast, an empty page still replaces the list with an empty
					// adapter, and pull-up stays off until a category is chosen again. A null
					// reply leaves the old list in place.
					if (datas.size() == 0) {
						Toast.makeText(this, "该分类暂时没有小组", Toast.LENGTH_SHORT).show();
						listView.setCanPullUp(false);
					}
					groups.clear();
					this.flags.clear();
					groups.addAll((ArrayList<CircleGroup>) datas);
					this.flags.addAll((ArrayList<Boolean>) flags);
					adapter = new CircleSortAdapter(this, getWindowManager().getDefaultDisplay(), groups, this.flags,
							userInfo.getCustomerId());
					listView.setAdapter(adapter);
				}
			} else {
				if (datas != null) {
					// An empty page ends paging: pull-up is switched off and the case exits early,
					// so nothing is appended.
					if (datas.size() == 0) {
						Toast.makeText(this, "没有更多内容了哦", Toast.LENGTH_SHORT).show();
						listView.setCanPullUp(false);
						refreshLayout.loadMoreFinish(1);
						loadingMore = false;
						break;
					}
					groups.addAll((ArrayList<CircleGroup>) datas);
					this.flags.addAll((ArrayList<Boolean>) flags);
					adapter.notifyDataSetChanged();
					// Moves the list back to the item that was last visible when loading began,
					// placed 40 pixels from the top.
					listView.setSelectionFromTop(scrollPosition, 40);
					refreshLayout.loadMoreFinish(1);
				} else {
					// A failed load-more ends too.
					refreshLayout.loadMoreFinish(1);
				}
				// The next result is a fresh load again unless another load-more starts.
				loadingMore = false;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResult(Object data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// For example, with item 9 last visible the request starts at position 10, and after the
		// append the list returns to item 9.
		scrollPosition = listView.getLastVisiblePosition();
		new MallApiClient().getCircles(circleId, userInfo.getCustomerId(), scrollPosition + 1, new CircleGroupCallback(
				getBaseContext(), this));
		// Marks the coming reply for appending rather than replacing.
		loadingMore = true;
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the current category from scrollPosition. groups is set to null here, and
			// the fresh-load branch of onPageResult allocates a new list for the reply.
			new MallApiClient().getCircles(circleId, userInfo.getCustomerId(), scrollPosition, new CircleGroupCallback(
					getBaseContext(), CircleSortActivity.this));
			groups=null;
		}

	}
}
