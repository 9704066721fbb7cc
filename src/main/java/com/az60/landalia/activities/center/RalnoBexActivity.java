package com.az60.landalia.activities.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.adapter.CirclePagerAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

public class RalnoBexActivity extends FragmentActivity implements OnClickListener {

	private TextView titleName, titleRight;
	
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	// tab titles
	private String[] titles = {"等级规则", "活跃度信息", "活跃度排名"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dropping the saved fragment state before super.onCreate keeps the support library from
		// restoring old page fragments, so the adapter below builds every tab afresh.
		if(savedInstanceState != null){
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_circle_level);
		
		MainApplication app = (MainApplication) getApplication();
		// add this activity to the list of activities that have been already made
		app.getActivities().add(this);
		
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		viewPager = (ViewPager)findViewById(R.id.circle_level_viewpager);
		// The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
		// that would name them.
		viewPager.setSaveEnabled(false);
		indicator = (TabPageIndicator)findViewById(R.id.circle_level_indicator);
		
		initData();
	}

	private void initData() {
		titleName.setText("圈子等级规则");
		titleRight.setVisibility(View.GONE);
		
		// The adapter receives the titles array, so the three titles fix both the tab labels and
		// the page order.
		viewPager.setAdapter(new CirclePagerAdapter(getSupportFragmentManager(), titles));
		// set(associate) the view pager to be manipulated(controlled) by this indicator
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
}
