/*
 * Shop home screen with a footer RadioGroup of four tabs: home, all goods, new goods and
 * categories. Each tab's fragment is created on its first selection and is afterwards hidden or
 * shown in shop_main_content, not replaced, so it keeps its state. The static selectedTab records
 * the chosen tab, and onResume checks the matching button. Checking the button fires
 * onCheckedChanged, which builds or shows that fragment. Back resets selectedTab to 0.
 */
package com.az60.landalia.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.az60.landalia.R;

/**
 * 商铺主页
 * 
 */
public class ShopMainActivity extends FragmentActivity implements OnCheckedChangeListener {
	private RadioGroup footerMenu;
	/**
	 * currentFragment is the fragment now shown; it is null until the first tab is added, which
	 * decides between add alone and add with hide. targetFragment only holds the fragment being
	 * shown within one switch.
	 */
	private Fragment currentFragment, targetFragment;
	private ShopMainFragment mHomeFragment;
	private ShopAllGoodsFragment mAllGoodsFragment;
	private NewGoodsFragment mNewGoodsFragment;
	private CategoryFragment mCategoryFragment;
	/**
	 * Being static, it outlives this activity and is shared by every instance of it.
	 */
	public static int selectedTab = 0;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// drop saved fragment state so the tabs are rebuilt from scratch
		if (savedInstanceState != null) {
			// Removing the saved fragment state before super.onCreate stops the FragmentManager
			// from restoring the old tab fragments. The fields holding them start as null after
			// recreation, so restored copies would otherwise sit in the container beside new ones.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_main);
		initViews();
	}

	private void initViews() {
		footerMenu = (RadioGroup) findViewById(R.id.shop_main_footer_menu);
		footerMenu.setOnCheckedChangeListener(this);
		fragmentManager=getSupportFragmentManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A RadioGroup fires its listener only when the checked id changes. Re-checking the tab
		// that is already selected on resume does nothing, while on a fresh start checking home
		// adds the home fragment.
		switch (selectedTab) {
		case 0:
			((RadioButton) findViewById(R.id.shop_main_home)).setChecked(true);
			break;
		case 1:
			((RadioButton) findViewById(R.id.shop_main_allGoods)).setChecked(true);
			break;
		case 2:
			((RadioButton) findViewById(R.id.shop_main_newGoods)).setChecked(true);
			break;
		case 3:
			((RadioButton) findViewById(R.id.shop_main_fl)).setChecked(true);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch (checkedId) {
		case R.id.shop_main_home:
			selectedTab = 0;
			if (mHomeFragment == null) {
				mHomeFragment = new ShopMainFragment();
				// For the very first fragment there is nothing to hide, so it is only added.
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mHomeFragment).commit();
				} else {
					targetFragment = mHomeFragment;
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mHomeFragment).hide(currentFragment)
							.show(targetFragment).commit();
				}
				currentFragment = mHomeFragment;
			} else {
				// An existing fragment is shown again and the current one hidden, with no
				// re-inflation.
				targetFragment = mHomeFragment;
				fragmentManager.beginTransaction().hide(currentFragment)
						.show(targetFragment).commit();
				currentFragment = mHomeFragment;
			}
			break;
		case R.id.shop_main_allGoods:
			selectedTab = 1;
			if(mAllGoodsFragment == null){
				mAllGoodsFragment = new ShopAllGoodsFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mAllGoodsFragment).commit();
				} else {
					targetFragment = mAllGoodsFragment;
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mAllGoodsFragment).hide(currentFragment)
							.show(targetFragment).commit();
				}
				currentFragment = mAllGoodsFragment;
			} else {
				targetFragment = mAllGoodsFragment;
				fragmentManager.beginTransaction().hide(currentFragment)
						.show(targetFragment).commit();
				currentFragment = mAllGoodsFragment;
			}
			break;
		case R.id.shop_main_newGoods:
			selectedTab = 2;
			if(mNewGoodsFragment == null){
				mNewGoodsFragment = new NewGoodsFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mNewGoodsFragment).commit();
				} else {
					targetFragment = mNewGoodsFragment;
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mNewGoodsFragment).hide(currentFragment)
							.show(targetFragment).commit();
				}
				currentFragment = mNewGoodsFragment;
			}else{
				targetFragment = mNewGoodsFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(targetFragment).commit();
				currentFragment = mNewGoodsFragment;
			}
			break;
		case R.id.shop_main_fl:
			selectedTab = 3;
			if(mCategoryFragment == null){
				mCategoryFragment = new CategoryFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mCategoryFragment).commit();
				} else {
					targetFragment = mCategoryFragment;
					fragmentManager.beginTransaction().add(R.id.shop_main_content,
							mCategoryFragment).hide(currentFragment)
							.show(targetFragment).commit();
				}
				currentFragment = mCategoryFragment;
			}else{
				targetFragment = mCategoryFragment;
				fragmentManager.beginTransaction().hide(currentFragment).show(targetFragment).commit();
				currentFragment = mCategoryFragment;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reset after leaving, so the next ShopMainActivity opens on the home tab.
		selectedTab = 0;
	}
}
