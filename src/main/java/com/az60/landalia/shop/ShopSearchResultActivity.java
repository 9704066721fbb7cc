/*
 * Shows search results as four sort tabs in a ViewPager when the network is available. Otherwise a
 * no-internet layout with a reload button is shown. The check repeats in every onResume, and
 * reload calls onResume directly. The title bar text is set to "search results" each time the
 * results are shown.
 */
package com.az60.landalia.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;

import com.az60.landalia.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 搜索结果 页面Activity
 * 
 */
public class ShopSearchResultActivity extends FragmentActivity implements
		OnClickListener {
	private TextView titleText;
	private LinearLayout noInternetLayout, haveInternetLayout;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	/**
	 * Overall ranking, sales, price and time, in the tab order given to SearchResultPagerAdapter.
	 */
	private String[] tabTitles = new String[] { "综合排序", "销量", "价格", "时间" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_search_result);
		initViews();
	}

	private void initViews() {
		noInternetLayout = (LinearLayout) findViewById(R.id.shop_search_result_no_internet_layout);
		haveInternetLayout = (LinearLayout) findViewById(R.id.shop_search_result_have_internet_layout);
		findViewById(R.id.no_internet_reload).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_name);
		tabIndicator = (TabPageIndicator) findViewById(R.id.shop_search_result_indicator);
		viewPager = (ViewPager) findViewById(R.id.shop_search_result_viewpager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			// Every resume with network sets a new adapter, so the result pages are built again.
			showResults();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	private void showResults() {
		titleText.setText("搜索结果");
		viewPager.setAdapter(new SearchResultPagerAdapter(
				getSupportFragmentManager(),
				tabTitles));
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.no_internet_reload:
			// Reload re-runs the network check and, if it passes, shows the results through
			// onResume.
			onResume();
		default:
			break;
		}
	}

}
