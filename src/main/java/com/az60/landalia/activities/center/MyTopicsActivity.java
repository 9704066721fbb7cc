package com.az60.landalia.activities.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.adapters.misc.MyTopicPagerAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

public class MyTopicsActivity extends FragmentActivity implements OnClickListener {

	private TextView titleName, titleRight;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	// tab titles
	private String[] titles = {"收藏的", "发起的", "回应的"};
	// the icons we are going to use for the tabs
	private int[] icons = {R.drawable.mytopic_collect_img_selector,
			R.drawable.mytopic_launch_img_selector, 
			R.drawable.mytopic_reply_img_selector};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// Dropping the saved fragment state before super.onCreate keeps the support library
			// from restoring old page fragments, so the adapter builds each tab afresh.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_topics_layout);
		
		MainApplication app = (MainApplication)getApplication();
		// add this activity to the list of activities that have been already created
		app.getActivities().add(this);
		
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		
		indicator = (TabPageIndicator)findViewById(R.id.mytopics_indicator);
		viewPager = (ViewPager)findViewById(R.id.mytopics_viewpager);
		// The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
		// that would name them.
		viewPager.setSaveEnabled(false);
		initData();
	}

	private void initData() {
		titleName.setText("我的话题");
		titleRight.setVisibility(View.GONE);
		
		// The titles and icons arrays are matched by index, so both must keep the same length and
		// order.
		viewPager.setAdapter(new MyTopicPagerAdapter(this.getSupportFragmentManager(), titles, icons));
		// set(associate) the view pager to be manipulated(controlled) by this indicator
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
