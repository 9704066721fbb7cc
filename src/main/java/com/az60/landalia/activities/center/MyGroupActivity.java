/*
 * Shows two tabs of circle groups, the ones the user joined and the ones they created, through a
 * GroupListPagerAdapter on a ViewPager with a TabPageIndicator above it. onCreate clears restored
 * fragment state, registers with MainApplication and calls initViews. initViews looks up the views
 * and then calls initData to bind the pager.
 */
package com.az60.landalia.activities.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.adapters.misc.GroupListPagerAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

public class MyGroupActivity extends FragmentActivity implements OnClickListener {

	private TextView titleName, titleRight;
	
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	
	// tab titles
	private String[] titles = {"我加入的小组", "我创建的小组"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// Removed before super.onCreate so the support FragmentManager restores none of the
			// old page fragments.
			savedInstanceState.remove("android:support:fragments");
		}
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_my_group_layout);
        
        MainApplication app = (MainApplication) getApplication();
		// add this activity to the list of activities that have been already made
		app.getActivities().add(this);
		
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		indicator = (TabPageIndicator)findViewById(R.id.mygroup_indicator);
		viewPager = (ViewPager)findViewById(R.id.mygroup_viewpager);
		// The pages' saved fragments are dropped in onCreate, so the pager keeps no saved state
		// that would name them.
		viewPager.setSaveEnabled(false);
		initData();
	}

	private void initData() {
		titleName.setText("圈子小组");
		titleRight.setVisibility(View.GONE);
		
		// The adapter is set before the indicator is bound, because setViewPager reads the tabs
		// from it.
		viewPager.setAdapter(new GroupListPagerAdapter(getSupportFragmentManager(), titles));
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other id falls out of the switch with no effect.
		switch(v.getId()){
		case R.id.title_back:{
				onBackPressed();
			}
			break;
		}
	}
}
