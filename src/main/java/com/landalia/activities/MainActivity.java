/*
 * Hosts the five bottom tabs and keeps one fragment visible in R.id.home_content. Each fragment is
 * created and added on first use; later switches hide the current fragment and show the chosen
 * one. Tab changes come either from the radio group's onCheckedChanged or from showTab, which
 * onResume calls to rebuild the selected tab after onPause has removed every fragment. The
 * suppressTabSwitch flag stops both paths from switching for the same change. Tabs 2 and 4 need a
 * logged-in user and open LoginActivity otherwise. At start it logs in with saved credentials, and
 * onResult stores the returned user in MainApplication.
 */
package com.landalia.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.fragments.CategoryNavFragment;
import app.fragments.CircleHomeFragment;
import app.fragments.HomeFragment;
import app.fragments.ShopCartFragment;
import app.fragments.UserCenterFragment;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.UserInfoLoginHandler;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, ResultCallback{
	// 当前选中标签索引
	public static int selectedTab = 0;

	/**
	 * Tab index last acted on. For tabs 2 and 4 it is set before the login check, so it can name a
	 * tab whose fragment never appeared. The static selectedTab above is what onResume restores,
	 * and it changes only once a tab is actually shown; both outlive this activity instance within
	 * the process.
	 */
	public static int currentTab = 0;

	// 记录当前Fragment
	private Fragment currentFragment;
	/**
	 * When set, it holds the same object that currentFragment receives right after; onPause clears
	 * it.
	 */
	private Fragment nextFragment;

	// homefragment
	private HomeFragment homeFragment;
	
	// sortfragment
	private CategoryNavFragment sortFragment;

	// circlefragment
	private CircleHomeFragment circleFragment;

	// shopcarfragment
	private ShopCartFragment shopCarFragment;

	// userCenterFragment
	private UserCenterFragment userCenterFragment;

	// Fragment变化管理器
	private FragmentManager fragmentManager;

	// 底部按钮组
	private RadioGroup menuGroup;

	// 防止在代码中设置底部按钮选中引起OnCheckChanged时的冲突
	private boolean suppressTabSwitch = false;

	// 上次按Back键的时间
	private long lastBackPressTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Dropping the saved fragment state keeps the fragment manager from re-creating tab
		// fragments that the fields here would not reference; onResume rebuilds the tab from
		// selectedTab instead.
		if(savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage_layout);
		MainApplication app = (MainApplication) getApplication();
		app.getActivities().add(this);
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		menuGroup = (RadioGroup) findViewById(R.id.home_menu_rg);
		menuGroup.setOnCheckedChangeListener(this);
		fragmentManager = getSupportFragmentManager();
		// Auto-login runs only when the application holds no user. Credentials come from the
		// private userLogin preferences, and missing keys read as empty strings.
		if (((MainApplication) getApplication()).getUserInfo() == null) {
			SharedPreferences preferences = getSharedPreferences(
					"userLogin", MODE_PRIVATE);
			String userName = preferences.getString("username", "");
			String password = preferences.getString("password", "");
			// A login is attempted when either value is non-empty; the handler reports back
			// through onResult.
			if (!"".equals(userName) || !"".equals(password)) {
				new MallApiClient().loginCustomer(userName, password,
						new UserInfoLoginHandler(this, this));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the tab named by selectedTab, which has no fragment after onPause. If that
		// tab's button is already checked, setChecked fires no listener and showTab switches
		// itself. Otherwise onCheckedChanged does the switch and showTab stops on the flag.
		showTab(selectedTab);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so a flag left over from a click cannot make the showTab in onResume skip the
		// rebuild.
		suppressTabSwitch = false;

		// Every tab fragment is removed and its field nulled, so each resume starts with an empty
		// container and showTab takes the first-add path.
		if (homeFragment != null) {
			homeFragment.onDetach();
			fragmentManager.beginTransaction().remove(homeFragment).commit();
			homeFragment = null;
		}
		if (sortFragment != null) {
			sortFragment.onDetach();
			fragmentManager.beginTransaction().remove(sortFragment).commit();
			sortFragment = null;
		}
		if (circleFragment != null) {
			circleFragment.onDetach();
			fragmentManager.beginTransaction().remove(circleFragment).commit();
			circleFragment = null;
		}
		if (shopCarFragment != null) {
			shopCarFragment.onDetach();
			fragmentManager.beginTransaction().remove(shopCarFragment).commit();
			shopCarFragment = null;
		}
		if (userCenterFragment != null) {
			userCenterFragment.onDetach();
			fragmentManager.beginTransaction().remove(userCenterFragment).commit();
			userCenterFragment = null;
		}
		// These point at fragments already removed above; nulling them makes the next switch add
		// without hiding anything.
		if (currentFragment != null) {
			currentFragment.onDetach();
			currentFragment = null;
		}
		if (nextFragment != null) {
			nextFragment.onDetach();
			nextFragment = null;
		}

	}

	/**
	 * Nothing is saved here; the chosen tab survives only in the static selectedTab.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only returns to the home tab; checking its button triggers onCheckedChanged to swap
		// fragments. Exiting is handled in onKeyDown.
		RadioButton homeBtn = (RadioButton) findViewById(R.id.home_rb);
		if (!homeBtn.isChecked()) {
			homeBtn.setChecked(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is always consumed. Off the home tab it switches to home; on the home tab a second
		// press within 2000 ms exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RadioButton homeBtn = (RadioButton) findViewById(R.id.home_rb);
			if (!homeBtn.isChecked()) {
				homeBtn.setChecked(true);
			} else {
				long currentTime = System.currentTimeMillis();

				// lastBackPressTime starts at 0, so the first press always shows the toast.
				// Example: a press at 10000 ms records 10000; a press at 11500 gives 1500, not
				// over 2000, so exitApp runs; a press at 12500 would give 2500 and show the toast
				// again.
				if (currentTime - lastBackPressTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					((MainApplication) getApplication()).exitApp();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Shows tab number 0 to 4 by first checking its button; any other number does nothing. If the
	 * check fires onCheckedChanged, that method does the switch and sets the flag, and this method
	 * only clears the flag. If the button was already checked, nothing fires and this method
	 * switches itself using the same create-or-show steps.
	 */
	private void showTab(int number) {
		RadioButton tabButton;

		switch (number) {
		case 0:
			tabButton = (RadioButton) findViewById(R.id.home_rb);
			tabButton.setChecked(true);
			// The flag was set by onCheckedChanged during the setChecked above, meaning the switch
			// has already happened.
			if (suppressTabSwitch) {
				suppressTabSwitch = false;
				break;
			}
			currentTab = 0;

			// On first use the fragment is added. If another fragment is visible, it is hidden in
			// the same transaction so that only one shows.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content, homeFragment)
							.commit();
				} else {
					nextFragment = homeFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, homeFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				// currentFragment must track the visible fragment, because the next switch hides
				// it.
				currentFragment = homeFragment;
			} else {
				// Already added: hide the visible fragment and show this one, keeping its existing
				// instance.
				nextFragment = homeFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = homeFragment;
			}
			break;

		case 1:
			tabButton = (RadioButton) findViewById(R.id.sort_rb);
			tabButton.setChecked(true);
			if (suppressTabSwitch) {
				suppressTabSwitch = false;
				break;
			}
			currentTab = 1;

			if (sortFragment == null) {
				sortFragment = new CategoryNavFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content, sortFragment)
							.commit();
				} else {
					nextFragment = sortFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, sortFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = sortFragment;
			} else {
				nextFragment = sortFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = sortFragment;
			}
			break;

		case 2:
			tabButton = (RadioButton) findViewById(R.id.circle_rb);
			tabButton.setChecked(true);
			if (suppressTabSwitch) {
				suppressTabSwitch = false;
				break;
			}
			currentTab = 2;
			// Without a logged-in user, LoginActivity opens with from=circle and the shown
			// fragment stays unchanged, though currentTab already reads 2.
			if (((MainApplication) getApplication()).getUserInfo() == null) {
				Intent intent = new Intent(this,
						LoginActivity.class);
				intent.putExtra("from", "circle");
				startActivity(intent);
				break;
			}
			if (circleFragment == null) {
				circleFragment = new CircleHomeFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content,
							circleFragment).commit();
				} else {
					nextFragment = circleFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, circleFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = circleFragment;
			} else {
				nextFragment = circleFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = circleFragment;
			}
			break;

		case 3:
			tabButton = (RadioButton) findViewById(R.id.shopcar_rb);
			tabButton.setChecked(true);
			if (suppressTabSwitch) {
				suppressTabSwitch = false;
				break;
			}
			currentTab = 3;
			if (shopCarFragment == null) {
				shopCarFragment = new ShopCartFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content,
							shopCarFragment).commit();
				} else {
					nextFragment = shopCarFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, shopCarFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = shopCarFragment;
			} else {
				nextFragment = shopCarFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = shopCarFragment;
			}
			break;

		case 4:
			tabButton = (RadioButton) findViewById(R.id.center_rb);
			tabButton.setChecked(true);
			if (suppressTabSwitch) {
				suppressTabSwitch = false;
				break;
			}
			currentTab = 4;
			// Same login gate as tab 2, tagged usercenter.
			if (((MainApplication) getApplication()).getUserInfo() == null) {
				Intent intent = new Intent(this,
						LoginActivity.class);
				intent.putExtra("from", "usercenter");
				startActivity(intent);
				break;
			}
			if (userCenterFragment == null) {
				userCenterFragment = new UserCenterFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction()
							.add(R.id.home_content, userCenterFragment).commit();
				} else {
					nextFragment = userCenterFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, userCenterFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = userCenterFragment;
			} else {
				nextFragment = userCenterFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = userCenterFragment;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles button changes made by the user and by setChecked in showTab and onBackPressed. The
	 * flag is set first, so a showTab waiting on the stack knows the switch is done here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		suppressTabSwitch = true;
		switch (checkedId) {
		case R.id.home_rb:
			selectedTab = 0;
			currentTab = 0;

			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content, homeFragment)
							.commit();
				} else {
					nextFragment = homeFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, homeFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = homeFragment;
			} else {
				nextFragment = homeFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = homeFragment;
			}
			break;

		case R.id.sort_rb:
			selectedTab = 1;
			currentTab = 1;

			if (sortFragment == null) {
				sortFragment = new CategoryNavFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content, sortFragment)
							.commit();
				} else {
					nextFragment = sortFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, sortFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = sortFragment;
			} else {
				nextFragment = sortFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = sortFragment;
			}
			break;

		case R.id.circle_rb:
			// currentTab changes before the login check, but selectedTab only after it. Example:
			// on tab 1 the user taps circle with no user; LoginActivity opens and selectedTab
			// stays 1. On return, showTab(1) re-checks the sort button and the sort fragment comes
			// back.
			currentTab = 2;
			if (((MainApplication) getApplication()).getUserInfo() == null) {
				Intent intent = new Intent(this,
						LoginActivity.class);
				intent.putExtra("from", "circle");
				startActivity(intent);
				break;
			}
			selectedTab = 2;
			if (circleFragment == null) {
				circleFragment = new CircleHomeFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content,
							circleFragment).commit();
				} else {
					nextFragment = circleFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, circleFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = circleFragment;
			} else {
				nextFragment = circleFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = circleFragment;
			}
			break;

		case R.id.shopcar_rb:
			selectedTab = 3;
			currentTab = 3;

			if (shopCarFragment == null) {
				shopCarFragment = new ShopCartFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content, shopCarFragment)
							.commit();
				} else {
					nextFragment = shopCarFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, shopCarFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = shopCarFragment;
			} else {
				nextFragment = shopCarFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = shopCarFragment;
			}
			break;

		case R.id.center_rb:
			// Same gate as the circle tab, tagged usercenter; without a user, selectedTab keeps
			// the previous tab.
			currentTab = 4;
			if (((MainApplication) getApplication()).getUserInfo() == null) {
				Intent intent = new Intent(this,
						LoginActivity.class);
				intent.putExtra("from", "usercenter");
				startActivity(intent);
				break;
			}
			selectedTab = 4;
			if (userCenterFragment == null) {
				userCenterFragment = new UserCenterFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.home_content,
							userCenterFragment).commit();
				} else {
					nextFragment = userCenterFragment;
					fragmentManager.beginTransaction()
							.add(R.id.home_content, userCenterFragment)
							.hide(currentFragment).show(nextFragment).commit();
				}
				currentFragment = userCenterFragment;
			} else {
				nextFragment = userCenterFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(nextFragment).commit();
				currentFragment = userCenterFragment;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the auto-login result from initView. A non-null result is cast to the user entity
	 * and becomes the application's current user; null leaves it unset.
	 */
	@Override
	public void onResult(Object obj) {
		if (obj != null) {
			((MainApplication) getApplication()).setUserInfo((UserInfoEntity) obj);
		}
	}

	/**
	 * Paged and list results are not used by this screen.
	 */
	@Override
	public <T> void onPageResult(List<T> objList, List<T> babyInfoList, int totalCount) {
	}

	@Override
	public void onListResult(ArrayList<Object> objList) {
	}
}
