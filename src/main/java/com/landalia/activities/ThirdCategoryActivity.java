/*
 * Shows results in three tabs (general ranking, sales, price) in a ViewPager under a
 * search-results title, or a no-internet layout when there is no network. Each onResume with
 * network calls loadData, which builds a new ThirdCategoryPagerAdapter and attaches it to the
 * pager and the tab indicator.
 */
package com.landalia.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ThirdCategoryPagerAdapter;
import app.net.AppUtils;

import com.az60.landalia.R;
import com.viewpagerindicator.TabPageIndicator;

public class ThirdCategoryActivity extends FragmentActivity implements View.OnClickListener {

	private TextView titleName;

	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;

	/**
	 * Titles handed to ThirdCategoryPagerAdapter; apart from the fragment manager, they are all
	 * the adapter is given.
	 */
	private String[] tabTitles = new String[] { "综合排序", "销量", "价格" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Clears the saved fragment state so the pager fragments are rebuilt by a fresh
			// ThirdCategoryPagerAdapter instead of being restored.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_third_category_layout);
		initViews();
	}
	
	private void initViews() {
		noInternetLayout = (LinearLayout) findViewById(R.id.third_category_no_internet_layout);
		haveInternetLayout = (LinearLayout) findViewById(R.id.third_category_have_internet_layout);
		findViewById(R.id.no_internet_reload).setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_name);
		tabIndicator = (TabPageIndicator) findViewById(R.id.third_category_indicator);
		viewPager = (ViewPager) findViewById(R.id.third_category_viewpager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			loadData();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every resume with network, so the pages are rebuilt each time the screen comes back.
	 */
	private void loadData() {
		titleName.setText("搜索结果");
		ThirdCategoryPagerAdapter pagerAdapter = new ThirdCategoryPagerAdapter(getSupportFragmentManager(),
				tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;

		case R.id.no_internet_reload:
			// Rerunning onResume checks the network again and, if it is up, loads the pager.
			onResume();
			break;

		default:
			break;
		}
	}

}
