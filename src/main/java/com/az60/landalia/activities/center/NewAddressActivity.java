/*
 * Edits a shipping address passed in the launching intent, or creates a new one when the intent
 * has no extras. The "address" and "position" extras turn on edit mode, where position 0 marks the
 * address as the default and the delete button and default checkbox are shown. On save, edit mode
 * copies only changed fields into the consignee and sends an update if any changed, while create
 * mode builds a new Consignee. The area picker fills three cascading lists from AreaDataManager,
 * keeping province, city and district in step. Server replies all arrive in onResult, which closes
 * the screen on success.
 */
package com.az60.landalia.activities.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.misc.AreaAdapter;
import app.adapters.misc.AreaAdapter.AreaSelectListener;
import app.api.JsonResultHandler;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.NetworkErrorToastObjectHandler;
import app.net.callback.ServerErrorToastHandler;

import app.store.AreaDataManager;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.AreaEntity;
import com.az60.landalia.entities.Consignee;
import com.az60.landalia.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends Activity 
	implements OnClickListener, ResultCallback{

	private TextView titleName, titleRight, areaTipText, deleteButton;
	private EditText nameEdit, phoneEdit, zipEdit, detailEdit;
	private CheckBox defaultCheckBox;
	TextView areaText;
	LinearLayout areaChooser;
	private AreaDataManager areaManager;
	private Dialog loadingDialog;
	/**
	 * The default status the address had when opened, taken from position 0. Save compares it with
	 * the checkbox to decide whether the state must change.
	 */
	private boolean isDefaultAddress;
	// whether the consignee has been modified
	private boolean modified = false;
	
	/**
	 * Null in create mode. In edit mode it is the received parcel, and save writes edits straight
	 * into it before sending it.
	 */
	private Consignee consignee;
	private UserInfoEntity userInfo;
	/**
	 * Lists behind the three picker columns; cities and districts are replaced whenever a higher
	 * level is picked.
	 */
	ArrayList<AreaEntity> provinces, cities = new ArrayList<AreaEntity>(), 
			districts = new ArrayList<AreaEntity>();
	// which province/city/district
	String province, city, district;

	private AreaAdapter provinceAdapter;
	/**
	 * Created in showAreaPicker, and the select listeners use them, so the listeners work only
	 * after the picker has been opened once.
	 */
	AreaAdapter cityAdapter, districtAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_address_layout);
		
		// add this activity to the list of activities
		MainApplication app = (MainApplication)getApplication();
		app.getActivities().add(this);
		
		if(((MainApplication)getApplication()).getUserInfo() != null){
			// get the current user
			userInfo = ((MainApplication)getApplication()).getUserInfo();
		}
		
		initViews();
	}

	private void initViews() {
		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		deleteButton = (TextView)findViewById(R.id.new_address_footer_del);
		areaTipText = (TextView)findViewById(R.id.new_address_ssq_tip);
		nameEdit = (EditText)findViewById(R.id.new_address_name);
		phoneEdit = (EditText)findViewById(R.id.new_address_telno);
		zipEdit = (EditText)findViewById(R.id.new_address_zipcode);
		detailEdit = (EditText)findViewById(R.id.new_address_detail);
		areaText = (TextView)findViewById(R.id.new_address_ssq);
		defaultCheckBox = (CheckBox)findViewById(R.id.new_address_setdefault);
		areaChooser = (LinearLayout)findViewById(R.id.new_address_choose_area);
		initData();
	}

	private void initData() {
		areaManager = new AreaDataManager(this);
		
		titleName.setText("新建收货地址");
		titleRight.setVisibility(View.GONE);
		
		// With extras but no "address" parcel, neither branch runs, so the delete button and
		// checkbox keep their layout visibility.
		if(getIntent().getExtras() != null){
			// already received the intent with previous address info
			if(getIntent().getExtras().getParcelable("address") != null){
				consignee = getIntent().getExtras().getParcelable("address");
				// getInt yields 0 when "position" is missing, so an address sent without a
				// position is treated as the default.
				if(getIntent().getExtras().getInt("position") == 0){
					defaultCheckBox.setChecked(true);
					isDefaultAddress = true;
				}else{
					defaultCheckBox.setChecked(false);
					isDefaultAddress = false;
				}
				
				deleteButton.setVisibility(View.VISIBLE);
				defaultCheckBox.setVisibility(View.VISIBLE);
				
				areaTipText.setText("所在地区");
				areaTipText.setTextColor(getResources().getColor(R.color.topic_content_text_color));
				
				if(consignee != null){
					nameEdit.setText(consignee.getTakeName());
					phoneEdit.setText(consignee.getTelphone());
					zipEdit.setText(consignee.getZip());
					// The detail field is filled from getAddresss and the area line from
					// getAddress, matching how save writes them back.
					detailEdit.setText(consignee.getAddresss());
					areaText.setText(consignee.getAddress());
				}
			}
		}else{
			// not got the existing intent
			deleteButton.setVisibility(View.GONE);
			defaultCheckBox.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
			onBackPressed();
			break;
			
		case R.id.new_address_choose_ssq:
			// show the selector
			Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
			areaChooser.setVisibility(View.VISIBLE);
			areaChooser.setAnimation(enterAnimation);
			showAreaPicker();
			break;
			
		case R.id.new_address_footer_save:
			// got the existing address
			if(consignee != null){
				// Zip is not among the required fields in edit mode, so an empty zip passes this
				// check.
				if(nameEdit.getText() == null || nameEdit.getText().toString().equals("")
						|| phoneEdit.getText() == null || phoneEdit.getText().toString().equals("")
						|| areaText.getText() == null || areaText.getText().toString().equals("")
						|| detailEdit.getText() == null || detailEdit.getText().toString().equals("")){
					Toast.makeText(this, "请您填写完整地址", Toast.LENGTH_SHORT).show();
					break;
				}else{
					// Fields are checked and copied in order. If a later check breaks out, earlier
					// fields already copied stay on consignee, and modified stays set for the next
					// press.
					if(!nameEdit.getText().toString().equals(consignee.getTakeName())){
						consignee.setTakeName(nameEdit.getText().toString());
						modified = true;
					}
					if(!phoneEdit.getText().toString().equals(consignee.getTelphone())){
						// check the digit number
						String phone = phoneEdit.getText().toString();
						// Length is checked only when the phone changed. For example, a
						// 10-character entry shows the toast and sends nothing.
						if(phone.length() != 11){
							Toast.makeText(this, "手机号码必须是11位", Toast.LENGTH_SHORT).show();
							break;
						}
						consignee.setTelphone(phoneEdit.getText().toString());
						modified = true;
					}
					if(!zipEdit.getText().toString().equals(consignee.getZip())){
						// Edit mode allows any zip up to 6 characters, including an empty one,
						// while create mode needs exactly 6.
						if(zipEdit.getText().toString().length() > 6){
							Toast.makeText(this, "邮编号码不能超过6位", Toast.LENGTH_SHORT).show();
							break;
						}
						consignee.setZip(zipEdit.getText().toString());
						modified = true;
					}
					// After a pick, the area line reads as the three names joined by spaces, and
					// it is compared with the stored value in that form.
					if(!areaText.getText().toString().equals(consignee.getAddress())){
						consignee.setAddress(areaText.getText().toString());
						modified = true;
					}
					if(!detailEdit.getText().toString().equals(consignee.getAddresss())){
						consignee.setAddresss(detailEdit.getText().toString());
						modified = true;
					}
					
					// deal with the default stuff
					if((isDefaultAddress ^ defaultCheckBox.isChecked())){
						// The enclosing XOR is true only when the checkbox differs from the
						// opening state: a default address unchecked becomes "N", and a
						// non-default one checked becomes "Y".
						if(isDefaultAddress){
							consignee.setState("N");
						}else{
							consignee.setState("Y");
						}
						modified = true;
					}
				}
				
				// send the update only if something changed, with the create time cleared
				if(!modified){
					// modified is never reset in this class, so once set it stays set for later
					// presses.
					Toast.makeText(this, "没有任何修改", Toast.LENGTH_SHORT).show();
				}else{
					consignee.setCreateTime(null);
					// Shown before the request and dismissed in onResult when the reply arrives.
					loadingDialog = new AppUtils().createProgressDialog(this, "加载中...");
					loadingDialog.show();
					new MallApiClient().updateConsignee(consignee,
									new ServerErrorToastHandler(this, this));
				}
				
			}else{
				// check the empty items
				if(nameEdit.getText() == null || nameEdit.getText().toString().equals("")
						|| phoneEdit.getText() == null || phoneEdit.getText().toString().equals("")
						|| areaText.getText() == null || areaText.getText().toString().equals("")
						|| detailEdit.getText() == null || detailEdit.getText().toString().equals("")){
					Toast.makeText(this, "请您填写完整地址", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// add a new address
				Consignee newConsignee = new Consignee();
				newConsignee.setTakeName(nameEdit.getText().toString());
				// Create mode needs exactly 11 phone characters and exactly 6 zip characters;
				// either failure breaks out before any request.
				if(phoneEdit.getText().toString().length() != 11){
					Toast.makeText(this, "手机号码是11位数字", Toast.LENGTH_SHORT).show();
					break;
				}
				newConsignee.setTelphone(phoneEdit.getText().toString());
				if(zipEdit.getText().toString().length() != 6){
					Toast.makeText(this, "邮编号码是6位数字", Toast.LENGTH_SHORT).show();
					break;
				}
				newConsignee.setZip(zipEdit.getText().toString());
				// The three names are joined with no separator, unlike the spaced text in
				// areaText. Picking P, C and D stores "PCD".
				newConsignee.setAddress(province + city + district);
				newConsignee.setAddresss(detailEdit.getText().toString());

				// userInfo must be non-null here; it is null when no user was signed in at
				// onCreate.
				newConsignee.setCustomerId(userInfo.getCustomerId());
				// New addresses are always sent with state "N", and only edit mode can set "Y". No
				// loading dialog is shown for an insert, which onResult's null check on
				// loadingDialog allows for.
				newConsignee.setState("N");
				
				// send the new address request to the server
				new MallApiClient().insertConsignee(newConsignee, 
						new NetworkErrorToastObjectHandler(this, this));
			}
			break;
			
		case R.id.new_address_footer_del:
			// Delete reads the consignee's id, so it relies on edit mode, the only mode in which
			// the button is shown.
			loadingDialog = new AppUtils().createProgressDialog(this, "加载中...");
			loadingDialog.show();
			// deal with the footer delete operation
			new MallApiClient().deleteConsignee(consignee.getConsigneeId(),
					new JsonResultHandler(this, this));
			break;
			
		default:
			break;
		}
	}

	private void showAreaPicker() {
		ListView provinceListView = (ListView)findViewById(R.id.area_province_lv);
		ListView cityListView = (ListView)findViewById(R.id.area_city_lv);
		ListView districtListView = (ListView)findViewById(R.id.area_district_lv);

		// Each get(0) requires its list to be non-empty. The picker starts on the first province,
		// its first city and that city's first district.
		provinces = areaManager.getProvinces();
		province = provinces.get(0).getName();
		provinceAdapter = new AreaAdapter(this,provinces);
		provinceAdapter.setAreas(0, provinces);
		provinceListView.setAdapter(provinceAdapter);
		// The listeners are given this activity, which their constructors ignore.
		provinceAdapter.setSelectListener(new ProvinceSelectListener(this));

		// Cities and districts are loaded before their adapters are built, since the adapters are
		// created from those lists.
		loadCities(provinces.get(0).getCode());
		city = cities.get(0).getName();

		loadDistricts(cities.get(0).getCode());
		district = districts.get(0).getName();

		cityAdapter = new AreaAdapter(this,cities);
		cityAdapter.setAreas(0, cities);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.setSelectListener(new CitySelectListener(this));
		districtAdapter = new AreaAdapter(this,districts);
		districtListView.setAdapter(districtAdapter);
		districtAdapter.setSelectListener(new DistrictSelectListener(this));
	}
	
	private void loadCities(String code) {
		cities = areaManager.getCities(code);
		city = cities.get(0).getName();
	}
	
	final void loadDistricts(String code) {
		districts = areaManager.getDistricts(code);
		district = districts.get(0).getName();
	}
	
	/**
	 * The server result is read from its "addressMsg" value: insert, update and delete close the
	 * screen and set RefreshFlags.refreshConsignees, and anything else shows a failure message.
	 */
	@Override
	public void onResult(Object resultObject) {
		// Cleared first, so a later reply never dismisses the same dialog twice.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A null reply leaves the screen open with a network-error toast.
		if(resultObject == null){
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The cast requires the handlers to pass a JSONObject; any other non-null type throws
		// ClassCastException.
		JSONObject json = (JSONObject)resultObject;
		String addressMsg = "";
		// A missing "addressMsg" leaves the empty string, which matches no case and shows the
		// failure toast.
		try {
			addressMsg = json.getString("addressMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("insert".equals(addressMsg)){
			RefreshFlags.refreshConsignees = true;
			Toast.makeText(this, "新建地址成功！", Toast.LENGTH_SHORT).show();
			this.finish();
		}else if("update".equals(addressMsg)){
			RefreshFlags.refreshConsignees = true;
			Toast.makeText(this, "修改地址成功！", Toast.LENGTH_SHORT).show();
			this.finish();
		}else if("delete".equals(addressMsg)){
			RefreshFlags.refreshConsignees = true;
			Toast.makeText(this, "删除地址成功！", Toast.LENGTH_SHORT).show();
			this.finish();
		}else{
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Left empty; paged results are ignored on this screen.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onPageResult(List<T> resultList, List<T> requestList,
			int requestCode) {
	}
	
	@SuppressWarnings("unused")
	private class ProvinceSelectListener implements AreaSelectListener {

		private ProvinceSelectListener(Context context) {
		}

		/**
		 * Loads cities for the picked province, then districts for that province's first city. It
		 * resets city and district to the first entries so all three names stay in step.
		 */
		@Override
		public void onSelect(Object area) {
			province = ((AreaEntity) area).getName();
			cities = areaManager.getCities(((AreaEntity) area).getCode());
			city = cities.get(0).getName();
			cityAdapter.setAreas(0, cities);
			cityAdapter.notifyDataSetChanged();
			// Districts must be read after cities, as they are keyed by the new first city's code.
			districts = areaManager.getDistricts(cities.get(0).getCode());
			districtAdapter.setAreas(0, districts);
			districtAdapter.notifyDataSetChanged();
			district = districts.get(0).getName();
		}
	}
	
	private class CitySelectListener implements AreaSelectListener {

		private CitySelectListener(Context context) {
		}

		/**
		 * Keeps the province and reloads districts for the picked city, resetting the district to
		 * its first entry.
		 */
		@Override
		public void onSelect(Object area) {
			city = ((AreaEntity) area).getName();
			districts = areaManager.getDistricts(((AreaEntity) area).getCode());
			districtAdapter.setAreas(0, districts);
			districtAdapter.notifyDataSetChanged();
			district = districts.get(0).getName();
		}
	}
	
	private class DistrictSelectListener implements AreaSelectListener {

		private DistrictSelectListener(Context context) {
		}

		/**
		 * Picking a district ends the selection: the panel hides and areaText gets the three
		 * names, for example "P C D" for province P, city C and district D.
		 */
		@Override
		public void onSelect(Object area) {
			district = ((AreaEntity) area).getName();

	        areaChooser.setVisibility(View.GONE);
	        // concatenate the strings
	        StringBuilder sb = new StringBuilder();
	        sb.append(province).append(" ")
	        .append(city).append(" ")
	        .append(district);
	        areaText.setText(sb.toString());
		}
	}

	/**
	 * Left empty; list results are ignored on this screen.
	 */
	@Override
	public void onListResult(ArrayList<Object> list) {
		
	}
}
