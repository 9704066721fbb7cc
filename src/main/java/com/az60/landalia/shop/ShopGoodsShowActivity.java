/*
 * Shows four sort tabs of shop goods in a ViewPager with a tab indicator, but only when the
 * network is available. Otherwise a no-internet layout with a reload button is shown instead. The
 * check runs in every onResume, and reload calls onResume directly to repeat it. On creation the
 * activity adds itself to MainApplication's shared activity list.
 */
package com.az60.landalia.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import app.adapter.SearchGoodsPagerAdapter;
import app.net.AppUtils;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 显示商铺商品的ACTIVITY
 * 
 */
public class ShopGoodsShowActivity extends FragmentActivity implements OnClickListener {
	private LinearLayout noInternetLayout, haveInternetLayout;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private String[] tabTitles = new String[] { "综合排序", "销量", "价格", "时间" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_goods_show);
		MainApplication.getActivities().add(this);
		initViews();
	}

	private void initViews() {
		noInternetLayout = (LinearLayout) findViewById(R.id.shop_goods_show_no_internet_layout);
		haveInternetLayout = (LinearLayout) findViewById(R.id.shop_goods_show_have_internet_layout);
		findViewById(R.id.no_internet_reload).setOnClickListener(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.shop_goods_show_indicator);
		viewPager = (ViewPager) findViewById(R.id.shop_goods_show_pager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume with network builds a new adapter, so the tab pages are created again each
		// time.
		if (AppUtils.isNetworkAvailable(this)) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			setupPager();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	private void setupPager() {
		SearchGoodsPagerAdapter adapter = new SearchGoodsPagerAdapter(
				getSupportFragmentManager(),
				tabTitles);
		viewPager.setAdapter(adapter);
		// The indicator starts on the first tab, overall ranking.
		tabIndicator.setViewPager(viewPager, 0);
		// A limit of 4 keeps up to four pages on each side of the current one, so once built all
		// four tabs stay alive while switching.
		viewPager.setOffscreenPageLimit(4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.no_internet_reload:
			// Reload re-runs the network check and rebuilds the pager through onResume.
			onResume();
		default:
			break;
		}
	}
}
