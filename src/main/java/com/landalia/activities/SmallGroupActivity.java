/*
 * Shows one group's header (name, creator, member count, introduction, icon), its posts in three
 * tabs, and a button to join or leave it. With network, each onResume calls loadData, which
 * requests the group through MallApiClient.getGroup and rebuilds the tab pager. The group arrives
 * in onPageResult with type 0 and fills the header. onResult gets the other answers: an Integer
 * sets the button's label from the membership flag, and the string "true" confirms a join or
 * leave, toggles the label and requests the group again. The button's label is the only record of
 * membership, so onClick and onResult both branch on its text.
 */
package com.landalia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SmallGroupPagerAdapter;
import app.api.CircleGroupHandler;
import app.api.TextForwardHandler;
import app.api.TextResultHandler;
import imageloader.ImageLoader;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.CircleUserInGroup;
import com.az60.landalia.entities.UserInfoEntity;
import com.viewpagerindicator.TabPageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmallGroupActivity extends FragmentActivity implements View.OnClickListener, ResultCallback {

	private TextView groupNameView;//小组名字
	private TextView peopleNumView;//已加入人数
	private TextView organizerView;//创建者名字
	private TextView introduceButton;//组简介
	private TextView exitButton;//退出小组
	private ImageView levelIcon;//星级
	private TabPageIndicator tabIndicator;//顶部标签页栏
	private ViewPager viewPager;
	private ImageView iconView;//组头像
	/**
	 * Read from the groupId extra, 0 when absent; it is sent with the group, join and leave
	 * requests and passed to the pager adapter and PubTopicActivity.
	 */
	private int groupId;//组id
	private String createUserId;//创建者id
	/**
	 * Group list from the latest type-0 onPageResult. Its first entry feeds the header, the member
	 * count checked on leaving, and the circleId passed when posting.
	 */
	private ArrayList<CircleGroup> groups;//小组信息
	/**
	 * Logged-in user, or null; the join and leave requests and the group reload after them use its
	 * customer id.
	 */
	private UserInfoEntity user;//用户信息

	private TextView titleName;
	private TextView titleRight;
	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;

	/**
	 * Titles for the three tabs, handed to SmallGroupPagerAdapter together with the group id.
	 */
	private String[] tabTitles = new String[] { "最新" ,"有图" , "热门"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Drops the saved fragment state so the tab fragments are rebuilt by the new
			// SmallGroupPagerAdapter instead of being restored from a previous instance.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circle_list);
		// Added to the application's activity list here and removed in onDestroy.
		MainApplication.getActivities().add(this);
		// user stays null when no one is logged in: loadData then asks without a userId, and the
		// membership button asks for a login first.
		if (((MainApplication) getApplication()).getUserInfo() != null) {
			user = ((MainApplication) getApplication()).getUserInfo();
		}
		initViews();
	}

	private void initViews() {
		 noInternetLayout = (LinearLayout) findViewById(R.id.circle_list_no_internet_layout);
		 haveInternetLayout = (LinearLayout) findViewById(R.id.circle_list_have_internet_layout);
		 findViewById(R.id.no_internet_reload).setOnClickListener(this);
		 Intent it = getIntent();
		groupId = it.getIntExtra("groupId", 0);
		createUserId = it.getStringExtra("createUserId");

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("小组名字");
		titleRight = (TextView) findViewById(R.id.title_right);
		titleRight.setBackgroundResource(R.drawable.title_editor_icon);
		
		iconView = (ImageView) findViewById(R.id.small_group_icon);
		groupNameView = (TextView) findViewById(R.id.small_group_name);
		peopleNumView = (TextView) findViewById(R.id.small_group_people_num);
		organizerView = (TextView) findViewById(R.id.small_group_organizer);
		levelIcon = (ImageView) findViewById(R.id.small_group_level);
		exitButton = (TextView) findViewById(R.id.small_group_exit);
		introduceButton = (TextView) findViewById(R.id.small_group_jiejian);
		tabIndicator = (TabPageIndicator) findViewById(R.id.small_group_indicator);
		viewPager = (ViewPager) findViewById(R.id.small_group_pager);
		// The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
		// that would name them.
		viewPager.setSaveEnabled(false);
		bindListeners();
	}

	/**
	 * 填充数据列表
	 */
	private void loadData() {
		MallApiClient api = new MallApiClient();
		// A user who has logged in since is taken up here.
		if (user == null) {
			user = ((MainApplication) getApplication()).getUserInfo();
		}
		// The user id is null when no one is logged in, and the group request is still made.
		api.getGroup(groupId, 1, 0, user == null ? null : user.getCustomerId(), new CircleGroupHandler(getBaseContext(), this));
		// A new adapter is set on every call, so each resume with network rebuilds the tab pages.
		SmallGroupPagerAdapter adapter = new SmallGroupPagerAdapter(getSupportFragmentManager(), groupId, tabTitles);
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		// Replaced by the handler's list in onPageResult. Until then groups is empty, and the
		// title_right click does nothing.
		groups = new ArrayList<CircleGroup>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the setClickable(false) done when title_right opened PubTopicActivity, so the
		// button works again on return.
		titleRight.setClickable(true);
		 if (AppUtils.isNetworkAvailable(this)) {
		 noInternetLayout.setVisibility(View.GONE);
		 haveInternetLayout.setVisibility(View.VISIBLE);
		loadData();
		 } else {
		 noInternetLayout.setVisibility(View.VISIBLE);
		 haveInternetLayout.setVisibility(View.GONE);
		 }
	}

	private void bindListeners() {
		titleRight.setOnClickListener(this);
		exitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.small_group_exit:
			// 没有登录用户时先登录
			if (user == null) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// Stays blocked until the next onPageResult, which follows the group request sent
			// after a successful join or leave.
			exitButton.setClickable(false);
			// The label decides the request: the leave label sends exitGroup and the join label
			// sends joinGroup; any other text sends nothing and leaves the button blocked.
			if (exitButton.getText().toString().equals("退出小组")) {
				CircleUserInGroup cu = new CircleUserInGroup();
				cu.setUserId(user.getCustomerId());
				cu.setGroupId(groupId);
			     new MallApiClient().exitGroup(cu, new  TextResultHandler(this, this)); //退出小组
			} else if (exitButton.getText().toString().equals("加入小组")) {
				//加入小组
				CircleUserInGroup cu = new CircleUserInGroup();
				cu.setUserId(user.getCustomerId());
				cu.setGroupId(groupId);
			     new MallApiClient().joinGroup(cu, new  TextForwardHandler(this, this));
			}
			break;
		case R.id.title_right:
			if (groups == null || groups.isEmpty()) {
				break;
			}
			// Blocked so a second tap cannot start PubTopicActivity twice; onResume makes it
			// clickable again.
			titleRight.setClickable(false);
			Intent itPub = new Intent(getApplicationContext(), PubTopicActivity.class);
			itPub.putExtra("groupId", groupId);
			itPub.putExtra("circleId", groups.get(0).getCircleId());
			startActivity(itPub);
			break;
		 case R.id.no_internet_reload:
		 onResume();
		 break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onListResult(ArrayList<Object> results) {	
	}

	@SuppressWarnings({ "static-access", "unchecked" })
	@Override
	public <T> void onPageResult(List<T> list, List<T> pages, int type) {
		// Any page result re-enables the join/leave button that onClick blocked.
		exitButton.setClickable(true);
		switch (type) {
		case 0:
			groups = (ArrayList<CircleGroup>) list;
			// Only the first group in the list is shown, in both the header and the title bar.
			groupNameView.setText(groups.get(0).getGroupName());
			titleName.setText(groups.get(0).getGroupName());
			try {
				System.out.println("长度--" + groups.get(0).getUser().getCustomerName().getBytes("utf-8").length);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			try {
				// Names over 18 UTF-8 bytes are cut to 6 chars plus an ellipsis. A name of 7
				// common Chinese characters is 21 bytes and becomes 6 characters, while a
				// 6-character one is exactly 18 bytes and shows whole. A UTF-16 char takes at most
				// 3 UTF-8 bytes, so more than 18 bytes means at least 7 chars and substring(0, 6)
				// always fits.
				if ((groups.get(0).getUser().getCustomerName().getBytes("utf-8").length) > 18) {
					organizerView.setText("创建者:" + groups.get(0).getUser().getCustomerName().substring(0, 6) + "...");
				} else {
					organizerView.setText("创建者:" + groups.get(0).getUser().getCustomerName());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			peopleNumView.setText(groups.get(0).getNumberOfGroup() + "人已加入");
			introduceButton.setText(groups.get(0).getIntroduction());
			ImageLoader imageLoader = new ImageLoader(this);
			// The loader gets a default image before the group icon is displayed.
			imageLoader.setDefaultLoadingImage(R.drawable.a131);
			imageLoader.display(iconView, groups.get(0).getIcon());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(Object data) {
		if(data==null){
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}else{
		// An Integer answers whether the user is in the group: 1 gives the leave label and any
		// other value gives the join label.
		if (data instanceof Integer) {//查询用户是否在组内
			if (data.equals(1)) {
				exitButton.setText("退出小组");
			} else {
				exitButton.setText("加入小组");
			}
			
		}
	
		else if (data.equals("true")) {
			//退出小组
			if (exitButton.getText().toString().equals("退出小组")) {
				exitButton.setText("加入小组");
				RefreshFlags.refreshCircle = true;
				Toast.makeText(this, "退出小组成功", Toast.LENGTH_SHORT).show();
				// The count comes from the last group response, taken before leaving; a count of 1
				// means the group held only this user, and the screen closes.
				if (groups.get(0).getNumberOfGroup() == 1) {//最后一个人
					finish();
				}
				
			} else if (exitButton.getText().toString().equals("加入小组")) {//加入小组
				exitButton.setText("退出小组");
				RefreshFlags.refreshCircle = true;
				Toast.makeText(this, "加入小组成功", Toast.LENGTH_SHORT).show();

			}
			//重新加载数据
			MallApiClient api = new MallApiClient();
			// user is not null here, because join and leave are only sent with a user; the new
			// group response updates the member count and re-enables the button.
			api.getGroup(groupId, 1, 0, user.getCustomerId(), new CircleGroupHandler(getBaseContext(), this));
	    }
	 }
	}

}
