/*
 * Shows the signed-in user's shipping addresses in a list and opens NewAddressActivity to add a
 * new one or to edit a tapped one. The user is read from MainApplication in onCreate. Every
 * onResume asks MallApiClient for that customer's consignees, so the list reloads after returning
 * from the edit screen. The reply is taken in onListResult, which refills the shared consignees
 * list and binds a fresh ConsigneeAdapter. The item listener then reads from that same list by
 * position.
 */
package com.az60.landalia.activities.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.misc.ConsigneeAdapter;
import app.api.ConsigneeListCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Consignee;
import com.az60.landalia.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends Activity implements OnClickListener, ResultCallback{

	private TextView titleName, titleRight;
	private ListView addressList;
	
	/**
	 * Backing list for the adapter. It is created once in onCreate and cleared and refilled on
	 * each result, so list positions match its indexes.
	 */
	private ArrayList<Consignee> consignees;
	private ConsigneeAdapter addressAdapter;
	/**
	 * Stays null when no user is signed in at creation. In that case onResume requests nothing and
	 * the list stays empty.
	 */
	private UserInfoEntity userInfo;
	private boolean isFirstLoad = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_address_layout);
		
		MainApplication app = (MainApplication) getApplication();
		// add this activity to the list of activities
		app.getActivities().add(this);
		
		if(((MainApplication)getApplication()).getUserInfo() != null){
			// get the current user
			userInfo = ((MainApplication)getApplication()).getUserInfo();
		}
		
		// initialize the address list
		consignees = new ArrayList<Consignee>();
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		addressList = (ListView)findViewById(R.id.myaddress_lv);
		
		initData();
	}
	
	// set the title info
	private void initData() {
		titleName.setText("管理收货地址");
		titleRight.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
			// fetch the consignee list
			if(userInfo != null){
				MallApiClient client = new MallApiClient();
				// The request is keyed by customer id, and the callback is given this activity as
				// its result target.
				client.checkConsignee(userInfo.getCustomerId(), 
						new ConsigneeListCallback(this, this));
			}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.myaddress_add_new:
			// start the activity to add a new address
			Intent intent = new Intent(this, NewAddressActivity.class);
			// No extras are attached, which NewAddressActivity takes as create mode.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the tapped consignee and its list index to NewAddressActivity. The receiver treats
	 * index 0 as the default address, so list order decides which entry is marked default.
	 */
	public class AddressItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Consignee address = consignees.get(position);
			// open the editing page with the selected address
			Intent intent = new Intent(MyAddressActivity.this,NewAddressActivity.class);
			Bundle bundle = new Bundle();
			// save the consignee into the bundle
			bundle.putParcelable("address", address);
			// save the index of the consignee as well
			bundle.putInt("position", position);			
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onPageResult(List<T> resultList, List<T> requestList,
			int requestCode) {
	}

	@Override
	public void onResult(Object resultObject) {
		
	}

	@Override
	public void onListResult(ArrayList<Object> list) {
		// A null list shows an error toast and leaves the current list as it is.
		if(list == null){
			Toast.makeText(this, "获取用户收获地址异常！", Toast.LENGTH_SHORT).show();
			return;
		}else if(list.size() == 0){
			// An empty result clears the shown list so removed addresses disappear. If no adapter
			// was ever set, there is nothing to refresh.
			if(consignees != null){
				consignees.clear();
				if(addressAdapter != null){
					addressAdapter.notifyDataSetChanged();
				}
			}
			Toast.makeText(this, "用户收获地址为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(consignees != null){
			consignees.clear();
		}
		// it's time to add the entities to the list
		for(int i=0; i<list.size();i++){
			Consignee consignee = (Consignee)list.get(i);
			consignees.add(consignee);
		}
		
		// set the address list
		addressAdapter = new ConsigneeAdapter(this, consignees);
		// Each non-empty result builds a new adapter and item listener over the same consignees
		// list, rather than notifying the old adapter.
		addressList.setAdapter(addressAdapter);
		addressList.setFooterDividersEnabled(false);
		addressList.setOnItemClickListener(new AddressItemClickListener());
	}
}
