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
	private Fragment currentFragment, targetFragment;
	private ShopMainFragment mHomeFragment;
	private ShopAllGoodsFragment mAllGoodsFragment;
	private NewGoodsFragment mNewGoodsFragment;
	private CategoryFragment mCategoryFragment;
	public static int selectedTab = 0;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// drop saved fragment state so the tabs are rebuilt from scratch
		if (savedInstanceState != null) {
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
				if (currentFragment == null) {
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mHomeFragment).h();
				} else {
					targetFragment = mHomeFragment;
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mHomeFragment).b(currentFragment)
							.c(targetFragment).h();
				}
				currentFragment = mHomeFragment;
			} else {
				targetFragment = mHomeFragment;
				fragmentManager.beginTransaction().b(currentFragment)
						.c(targetFragment).h();
				currentFragment = mHomeFragment;
			}
			break;
		case R.id.shop_main_allGoods:
			selectedTab = 1;
			if(mAllGoodsFragment == null){
				mAllGoodsFragment = new ShopAllGoodsFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mAllGoodsFragment).h();
				} else {
					targetFragment = mAllGoodsFragment;
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mAllGoodsFragment).b(currentFragment)
							.c(targetFragment).h();
				}
				currentFragment = mAllGoodsFragment;
			} else {
				targetFragment = mAllGoodsFragment;
				fragmentManager.beginTransaction().b(currentFragment)
						.c(targetFragment).h();
				currentFragment = mAllGoodsFragment;
			}
			break;
		case R.id.shop_main_newGoods:
			selectedTab = 2;
			if(mNewGoodsFragment == null){
				mNewGoodsFragment = new NewGoodsFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mNewGoodsFragment).h();
				} else {
					targetFragment = mNewGoodsFragment;
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mNewGoodsFragment).b(currentFragment)
							.c(targetFragment).h();
				}
				currentFragment = mNewGoodsFragment;
			}else{
				targetFragment = mNewGoodsFragment;
				fragmentManager.beginTransaction().b(currentFragment).c(targetFragment).h();
				currentFragment = mNewGoodsFragment;
			}
			break;
		case R.id.shop_main_fl:
			selectedTab = 3;
			if(mCategoryFragment == null){
				mCategoryFragment = new CategoryFragment();
				if (currentFragment == null) {
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mCategoryFragment).h();
				} else {
					targetFragment = mCategoryFragment;
					fragmentManager.beginTransaction().a(R.id.shop_main_content,
							mCategoryFragment).b(currentFragment)
							.c(targetFragment).h();
				}
				currentFragment = mCategoryFragment;
			}else{
				targetFragment = mCategoryFragment;
				fragmentManager.beginTransaction().b(currentFragment).c(targetFragment).h();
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
		selectedTab = 0;
	}
}
