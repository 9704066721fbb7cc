/*
 * Shows the user's orders over five tabs, all orders plus four order states, with an
 * OrderListPagerAdapter driving a ViewPager and a TabPageIndicator. The activity adds itself to
 * MainApplication's activity list in onCreate and removes itself in onDestroy, so the list holds
 * it only while it exists. Back in the title bar goes through onClick.
 */
package com.az60.landalia.activities.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.adapters.misc.OrderListPagerAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

public class MyOrdersActivity extends FragmentActivity implements OnClickListener {

	private TextView titleName, titleRight;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// Cleared before super.onCreate so restored order fragments are not re-attached and
			// the adapter creates new ones.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_orders_layout);
		
		// add this activity to the list of activities
		MainApplication app = (MainApplication) getApplication();
		app.getActivities().add(this);
		
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		viewPager = (ViewPager)findViewById(R.id.myorder_viewpager);
		// The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
		// that would name them.
		viewPager.setSaveEnabled(false);
		indicator = (TabPageIndicator)findViewById(R.id.myorder_indicator);
		
		initData();
	}

	private void initData() {
		titleName.setText("我的订单");
		titleRight.setVisibility(View.GONE);
		
		viewPager.setAdapter(new OrderListPagerAdapter(this.getSupportFragmentManager(), titles));
		// Keeps one page on each side of the current tab alive, so moving one tab over reuses a
		// page that is already built.
		viewPager.setOffscreenPageLimit(1);
		// Must follow setAdapter, as the indicator takes its tab list from the pager's adapter.
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remove this activity from the list of activities
		MainApplication.getActivities().remove(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}
}
