/*
 * Shows goods search results in four tabbed pages that differ by sort order, or a no-network panel
 * instead. The keyword comes from the searchcontent extra and is kept in a static field. onResume
 * checks connectivity and rebuilds the pager when online. The reload button reruns that same
 * check.
 */
package com.landalia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

import app.adapter.SearchGoodsPagerAdapter;
import app.net.AppUtils;

public class SearchGoodsResultActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout noInternetLayout;
    private LinearLayout haveInternetLayout;
    TabPageIndicator tabIndicator;
    ViewPager viewPager;
    /**
     * Static, so the last keyword outlives this instance; it keeps its old value when an intent
     * has no searchcontent extra.
     */
    public static String searchKeyword;
    /**
     * One page per title; the adapter receives this array as given.
     */
    String[] tabTitles = { "综合排序", "销量", "价格", "时间" };
    EditText searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragments before super.onCreate means FragmentActivity restores none
        // of the old pages; the pages come only from the adapter that loadResults sets.
        if (null != savedInstanceState) {
			// 不恢复已保存的 Fragment 状态
			savedInstanceState.remove("android:support:fragments");
		}
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_result_layout);
        MainApplication.getActivities().add(SearchGoodsResultActivity.this); // 加入list中
        initViews();
    }

    private void initViews() {
        noInternetLayout = (LinearLayout) findViewById(R.id.search_result_no_internet_layout);
        haveInternetLayout = (LinearLayout) findViewById(R.id.search_result_have_internet_layout);
        findViewById(R.id.no_internet_reload).setOnClickListener(this);
        searchBox = (EditText) findViewById(R.id.shop_main_title_search_tip);
        tabIndicator = (TabPageIndicator) findViewById(R.id.search_result_indicator);
        viewPager = (ViewPager) findViewById(R.id.search_result_viewpager);
        // The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
        // that would name them.
        viewPager.setSaveEnabled(false);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setHint("搜索您喜爱的商品");
        // A search action from the keyboard is handled by the listener set here.
        searchBox.setOnEditorActionListener(new SearchGoodsEditorActionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back with a connection switches from the no-network
        // panel to the results.
        if (AppUtils.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            haveInternetLayout.setVisibility(View.VISIBLE);
            loadResults();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            haveInternetLayout.setVisibility(View.GONE);
        }
    }

    private void loadResults() {
        if (getIntent() != null && getIntent().getStringExtra("searchcontent") != null) {
            searchKeyword = getIntent().getStringExtra("searchcontent");
            searchBox.setText(searchKeyword);
        }
        // Each call sets a new adapter, so every resume or reload rebuilds the pages.
        viewPager.setAdapter(new SearchGoodsPagerAdapter(getSupportFragmentManager(), tabTitles));
        tabIndicator.setViewPager(viewPager);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_main_title_back:
            onBackPressed();
            break;
        case R.id.shop_main_title_shopcar:
            // The static tab index is set before MainActivity is started, so the value is in place
            // when it starts.
            MainActivity.selectedTab = 3;
            startActivity(new Intent(SearchGoodsResultActivity.this, MainActivity.class));
            break;
        case R.id.no_internet_reload:
            // Calls onResume directly to rerun the network check and reload without leaving the
            // screen.
            onResume();
            break;
		}
	}
}
