/*
 * Circle home screen. Each resume shows a loading dialog and, when the network is up, sends two
 * getCircleIndex requests: a callback tagged 0 fills the recommended-category list, and one tagged
 * 1 fills the group list. The group ListView is then stretched to the full height of its rows.
 * onResult handles the reply to leaving a group ("true"/"false", only while leavingGroup is set by
 * onExit) and the reply to signing in ("1"/"0"). A ViewPager listener maps positions onto 1-based
 * pages that wrap at the ends and moves an indicator dot to match.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CircleGroupAdapter;
import app.adapter.RecommendAdapter;
import app.api.BooleanCallback;
import app.api.CircleListCallback;
import app.api.TextResultHandler;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.CircleSortActivity;
import com.landalia.activities.CreateSmallGroupActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.CircleUserInGroup;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.MyListView;
import com.az60.landalia.views.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers as CircleGroupAdapter's exit listener, so the adapter calls onExit with the row index
 * of the group to leave.
 */
public class CircleHomeFragment extends Fragment implements View.OnClickListener,CircleGroupAdapter.OnExitListener,ResultCallback
{
	private TextView titleView;
	/**
	 * Carousel pages are numbered from 1; positions outside 1..imageIds.length wrap to the
	 * opposite end.
	 */
	private static final int PAGE_ONE = 1;
	// 当前第几页
	private int page = PAGE_ONE;
	// 等待重置当前页
	private boolean pendingReset = false;

	private ViewPager viewPager;
	// 指示圆点容器
	private LinearLayout indicatorLayout;
	private int[] imageIds;
	private List<View> indicatorViews;
	// 当前选中的索引
	private int selectedIndex;
	private LinearLayout backLayout;
	private TextView signInView;
	private MyListView recommendList;
	private ListView groupList;
	private ArrayList<CircleCategory> categories;
	private TextView addGroupView;
	private UserInfoEntity userInfo;
	private ArrayList<CircleGroup> groups;
	private Dialog loadingDialog;
	private TextView createGroupView;
	private MyScrollView scrollView;
	private LinearLayout noInternetLayout;
	// 是否已经签到
	private boolean signedIn = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.circle_home_page_fragment, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view)
	{
		if (getActivity() != null)
		{
			// userInfo stays null when the application has no user yet; onResume tries to read it
			// again.
			if (((MainApplication) getActivity().getApplication()).getUserInfo() != null)
			{
				userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
			}
			noInternetLayout = (LinearLayout) view.findViewById(R.id.circle_home_no_internet_layout);
			scrollView = (MyScrollView) view.findViewById(R.id.circle_home_scrollView);
			titleView = (TextView) view.findViewById(R.id.title_name);
			titleView.setText("圈子");
			backLayout = (LinearLayout) view.findViewById(R.id.title_back);
			signInView = (TextView) view.findViewById(R.id.title_right);
			signInView.setText("签到");
			recommendList = (MyListView) view.findViewById(R.id.circle_lv_recomand);
			groupList = (ListView) view.findViewById(R.id.circle_lv);
			view.findViewById(R.id.no_internet_reload).setOnClickListener(this);
			addGroupView = (TextView) view.findViewById(R.id.circle_home_add_group);
			createGroupView = (TextView) view.findViewById(R.id.circle_home_create_group);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the views found in initViews are already set.
		bindClickListeners();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.groupList.setClickable(true);
		// The dialog is shown before the network check; the offline branch dismisses it at once,
		// and the online branch dismisses it in onPageResult.
		loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
		loadingDialog.show();
		if (AppUtils.isNetworkAvailable(getActivity()))
		{
			noInternetLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if (userInfo == null)
			{
				userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
			}
			// Both requests use the same customer id and argument 0; only the callback tag
			// differs, and it selects the case in onPageResult.
			final CircleListCallback categoryCall = new CircleListCallback(getActivity(), this, 0);
			new MallApiClient().getCircleIndex(userInfo.getCustomerId(), 0, categoryCall);

			final CircleListCallback groupCall = new CircleListCallback(getActivity(), this, 1);
			new MallApiClient().getCircleIndex(userInfo.getCustomerId(), 0, groupCall);
		} else
		{
			noInternetLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	private void bindClickListeners()
	{
		backLayout.setOnClickListener(this);
		signInView.setOnClickListener(this);
		addGroupView.setOnClickListener(this);
		createGroupView.setOnClickListener(this);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		// 滑动过程中回调
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		// 滑动页面后回调
		@Override
		public void onPageSelected(int position)
		{
			pendingReset = true;
			// With 3 images, position 4 becomes page 1, position 0 becomes page 3, and position 2
			// stays page 2.
			if (position > CircleHomeFragment.this.imageIds.length)
			{
				page = PAGE_ONE;
			} else if (position < PAGE_ONE)
			{
				page = CircleHomeFragment.this.imageIds.length;
			} else
			{
				page = position;
			}
			updateIndicator(page);
		}

		// 滑动状态改变时回调
		@Override
		public void onPageScrollStateChanged(int state)
		{
			// Jumping to page without animation once the pager is idle makes the wrap from an end
			// position look continuous.
			if (state == ViewPager.SCROLL_STATE_IDLE && pendingReset)
			{
				pendingReset = false;
				viewPager.setCurrentItem(page, false);
			}
		}
	}

	// 更新指示器的选中项
	private void updateIndicator(int position)
	{
		// Converts the 1-based page to a dot index, so page 3 becomes dot 2. An out-of-range index
		// or the dot already selected changes nothing; otherwise the new dot is disabled and the
		// old one re-enabled.
		position = position - PAGE_ONE;
		// 判断越界值，并切换到下一个指示圆点
		if ((position >= 0) && (position <= this.indicatorViews.size() - 1) && (selectedIndex != position))
		{
			indicatorLayout.getChildAt(position).setEnabled(false);
			indicatorLayout.getChildAt(selectedIndex).setEnabled(true);
			selectedIndex = position;
		}
	}

	@Override
	public void onListResult(ArrayList<Object> list)
	{

	}

	@Override
	public <T> void onPageResult(List<T> list1, List<T> list2, int type)
	{
		switch (type)
		{
			case 0:
				// type 0 is the category request issued in onResume(), type 1 the group request.
				categories = (ArrayList<CircleCategory>) list1;
				recommendList.setAdapter(new RecommendAdapter(getActivity(), categories));
				break;
			case 1:
				// The adapter receives this fragment as its exit listener, and userInfo must be
				// set for the customer id.
				groups = (ArrayList<CircleGroup>) list1;
				CircleGroupAdapter groupAdapter = new CircleGroupAdapter(getActivity(),
						groups, this.getActivity(),
						userInfo.getCustomerId(), this);
				groupList.setAdapter(groupAdapter);
				// Each row is measured with unspecified size and the heights are added, then one
				// divider is added between each pair of rows; for example, 3 rows of 100px with a
				// 2px divider give 304px. The list then shows every row at once instead of
				// scrolling on its own.
				int totalHeight = 0;
				for (int i = 0, len = groupAdapter.getCount(); i < len; i++)
				{
					// listAdapter.getCount()返回数据项的数目
					View listItem = groupAdapter.getView(i, null, groupList);
					// 计算子项View 的宽高
					listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度

				}
				ViewGroup.LayoutParams params = groupList.getLayoutParams();
				int dividerHeight = groupList.getDividerHeight();
				params.height = totalHeight + (dividerHeight * (groupAdapter.getCount() - 1));
				groupList.setLayoutParams(params);
				break;
		}
		// Whichever of the two replies arrives first dismisses the dialog.
		loadingDialog.dismiss();
	}

	@Override
	public void onResult(Object obj)
	{
		// A null reply only closes the dialog; none of the string checks below match null.
		if (obj == null )
		{
			loadingDialog.dismiss();
		}
		System.out.println("obj---"+obj);
		// leavingGroup separates an exit reply from other true/false replies. On "true" the row at
		// pendingGroupIndex is removed, the adapter is refreshed, and the list height is
		// recomputed the same way as in onPageResult.
		if (("true".equals(obj) || "false".equals(obj)) && leavingGroup)
		{
			leavingGroup = false;
			if (obj.equals("true"))
			{
				groups.remove(pendingGroupIndex);
				((CircleGroupAdapter)groupList.getAdapter()).notifyDataSetChanged();

				CircleGroupAdapter groupAdapter = ( CircleGroupAdapter )groupList.getAdapter();
				int totalHeight = 0;
				for (int i = 0, len = groupAdapter.getCount(); i < len; i++)
				{
					// listAdapter.getCount()返回数据项的数目
					View listItem = groupAdapter.getView(i, null, groupList);
					// 计算子项View 的宽高
					listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度

				}
				ViewGroup.LayoutParams params = groupList.getLayoutParams();
				int dividerHeight = groupList.getDividerHeight();
				params.height = totalHeight + (dividerHeight * (groupAdapter.getCount() - 1));
				groupList.setLayoutParams(params);
				Toast.makeText(getActivity(), "退出小组成功", Toast.LENGTH_SHORT).show();
			}
		}
		// "1" marks today's sign-in as done and changes the label; "0" clears the flag and leaves
		// the label as it is.
		if ("1".equals(obj) || "0".equals(obj))
		{
			if (obj.equals("1"))
			{
				signedIn = true;
				signInView.setText("已签到");
			} else
			{
				signedIn = false;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.no_internet_reload:
				// Reuses onResume to check the network again and reload both lists.
				onResume();
				break;
			case R.id.circle_home_add_group:
				startActivity(new Intent(getActivity(), CircleSortActivity.class));
				break;
			case R.id.circle_home_create_group:
				startActivity(new Intent(getActivity(), CreateSmallGroupActivity.class));
				break;
			case R.id.title_back:
				getActivity().onBackPressed();
				break;
			case R.id.title_right:
				// A second tap after a successful sign-in shows a toast and sends no request.
				if (!signedIn)
				{
					MallApiClient apiClient = new MallApiClient();
					apiClient.signIn(userInfo.getCustomerId(), new BooleanCallback(getActivity(), this));
				} else
				{
					Toast.makeText(getActivity(), "今日已经签到", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Set by onExit and read by onResult, which removes the group at pendingGroupIndex when the
	 * exit reply is "true".
	 */
	private boolean leavingGroup;
	private int pendingGroupIndex;
	@Override
	public void onExit( int index )
	{
		System.out.println("退出小组");
		// Keeps the host activity from finishing when touched outside its window while the exit
		// request is pending.
		getActivity().setFinishOnTouchOutside(false);
		leavingGroup = true;
		pendingGroupIndex = index;
		CircleUserInGroup userInGroup = new CircleUserInGroup();
		userInGroup.setUserId(userInfo.getCustomerId());
		// index must be a valid position in groups, the list the adapter was built from.
		userInGroup.setGroupId(groups.get(index).getGroupId());
		MallApiClient client = new MallApiClient();
		client.exitGroup(userInGroup,new TextResultHandler(getActivity(),this));
	}
}
