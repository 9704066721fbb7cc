/*
 * Shows the user's saved items in two tabs, goods and shops, by binding a CollectionPagerAdapter
 * to a ViewPager and a TabPageIndicator. onCreate registers the activity with MainApplication and
 * wires the views. The title bar's back button returns through onClick.
 */
package com.az60.landalia.activities.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import app.adapters.misc.CollectionPagerAdapter;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.viewpagerindicator.TabPageIndicator;

public class MyCollectionActivity extends FragmentActivity implements OnClickListener {

	private TextView titleName, titleRight;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	// tab titles
	private String[] titles = {"收藏的商品", "收藏的店铺"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing the support fragment state before super.onCreate keeps the FragmentManager from
		// restoring old tab fragments, so the adapter builds fresh pages when the activity is
		// recreated.
		if(savedInstanceState != null){
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycollections_layout);
		
		MainApplication app = (MainApplication)getApplication();
		// add this activity to the holding list
		app.getActivities().add(this);
		
		initViews();
		initData();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		indicator = (TabPageIndicator)findViewById(R.id.mycollection_indicator);
		viewPager = (ViewPager)findViewById(R.id.mycollection_viewpager);
	}
	
	private void initData() {
		titleName.setText("我的收藏");
		titleRight.setVisibility(View.GONE);
		
		// The adapter must be set before setViewPager, since the indicator reads its tabs from the
		// pager's adapter.
		viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), titles));
		indicator.setViewPager(viewPager);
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
