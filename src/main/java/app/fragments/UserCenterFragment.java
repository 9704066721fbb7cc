/*
 * Renders the logged-in user's header (display name and avatar), switches between a no-network
 * layout and the content layout, and sends taps on the menu rows to other screens or to a
 * not-yet-available toast. Each onResume() checks the network, then either renders the user cached
 * in MainApplication through loadUserInfo() or, when RefreshFlags.needReloadUserInfo is set, asks
 * MallApiClient for fresh customer info. The reply reaches onResult(), which parses it, stores it
 * back into MainApplication and then calls loadUserInfo(). initViews() must have run with an
 * attached activity before onResume() touches the layouts.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.Nullable;

import app.api.CustomerInfoCallback;

import com.google.gson.JsonParseException;

import com.az60.landalia.activities.center.RalnoBexActivity;
import com.az60.landalia.activities.center.MyAddressActivity;
import com.az60.landalia.activities.center.MyCollectionActivity;
import com.az60.landalia.activities.center.MyGroupActivity;
import com.az60.landalia.activities.center.MyOrdersActivity;
import com.az60.landalia.activities.center.MyTopicsActivity;
import com.az60.landalia.activities.center.UserInfoActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.CircleImageView;

import com.google.gson.Gson;

import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心页
 */
public class UserCenterFragment extends Fragment implements
		View.OnClickListener, ResultCallback {

	/**
	 * Holds the user last read from MainApplication or parsed from the server reply; onResume()
	 * reads its customer id to request a reload.
	 */
	private com.az60.landalia.entities.UserInfoEntity userInfo;
	private LinearLayout noInternetLayout;
	private ScrollView haveInternetLayout;
	/**
	 * Package-private so that AvatarLoadListener can put the loaded bitmap or the default picture
	 * into it.
	 */
	CircleImageView headPic;
	private TextView userNameText;
	private ImageView vipLevelIcon;
	private TextView myAccountText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment attaches the returned view itself; a fresh
		// tree is inflated on every call.
		View v = inflater.inflate(
				com.az60.landalia.R.layout.my_chamei_fragment_layout,
				container, false);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		// With no host activity, none of the views are looked up and no listeners are bound. The
		// fields stay null, so a later onResume() or loadUserInfo() would fail on them.
		if (getActivity() == null) {
			return;
		}
		noInternetLayout = (LinearLayout) v
				.findViewById(com.az60.landalia.R.id.user_center_no_internet_layout);
		haveInternetLayout = (ScrollView) v
				.findViewById(com.az60.landalia.R.id.user_center_have_internet_layout);
		headPic = (CircleImageView) v
				.findViewById(com.az60.landalia.R.id.usercenter_headpic);
		userNameText = (TextView) v
				.findViewById(com.az60.landalia.R.id.usercenter_username);
		vipLevelIcon = (ImageView) v
				.findViewById(com.az60.landalia.R.id.usercenter_viplevel);
		myAccountText=(TextView) v
				.findViewById(com.az60.landalia.R.id.usercenter_my_account_tv);
		v.findViewById(com.az60.landalia.R.id.no_internet_reload)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_userinfo_setting)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_account)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_orders)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_collections)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_topics)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_address)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_feedback)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_my_circleandgroup)
				.setOnClickListener(this);
		v.findViewById(com.az60.landalia.R.id.usercenter_circle_level)
				.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 加载用户数据
	 *
	 */
	private void loadUserInfo(){
		// Runs from onResume() when no reload is flagged, and from onResult() after a server reload. A
		// null user means nobody is logged in, so the home tab's radio button is checked to leave
		// this page.
		userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
		if(userInfo!=null){
			//若用户有设置PetName，则设置petName，反之则用customerName
			if(userInfo.getPetName()!=null &&!"".equals(userInfo.getPetName())){
				userNameText.setText(userInfo.getPetName());
			}else{
				userNameText.setText(userInfo.getCustomerName());
			}
			//设置头像
			if("null".equals(userInfo.getCustomerImage())){
				headPic.setImageResource(com.az60.landalia.R.drawable.default_head_girl);//设置为默认头像
			}else{
				// A new loader is built on each call; it shows the default head while loading, and
				// AvatarLoadListener then sets the bitmap or restores the default on failure.
				imageloader.ImageLoader loader=new imageloader.ImageLoader(getActivity());
				loader.setDefaultLoadingImage(com.az60.landalia.R.drawable.default_head_girl);
				loader.display(headPic,userInfo.getCustomerImage(),new AvatarLoadListener(this));
			}
		}else{
			//若用户没有登录则跳转到首页
			((RadioButton)getActivity().findViewById(com.az60.landalia.R.id.home_rb)).setChecked(true);
		}
	}
	//初始加载数据
	@Override
	public void onResume() {
		super.onResume();
		// This check runs on every onResume() and on the reload button. The two layouts are toggled so
		// that exactly one of them is visible.
		if(AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			//标志为true时从服务器重新加载用户信息
			if(RefreshFlags.needReloadUserInfo){
				// The flag is set but nobody is logged in, so the flag is cleared before leaving
				// for the home tab; the next onResume() then takes the loadUserInfo() path.
				if(((MainApplication) getActivity().getApplication()).getUserInfo()==null){
					RefreshFlags.needReloadUserInfo=false;
					((RadioButton)getActivity().findViewById(com.az60.landalia.R.id.home_rb)).setChecked(true);
				}else{
					//调用重新加载用户信息的接口
					if (userInfo==null) {
						// Fills userInfo when onResume() runs before loadUserInfo() ever has. Without it,
						// getCustomerId() would be called on null.
						userInfo = ((MainApplication) getActivity().getApplication()) .getUserInfo();
					}
					// CustomerInfoCallback is built around this fragment as its ResultCallback,
					// and onResult() below handles the parsed reply.
					MallApiClient client=new MallApiClient();
					CustomerInfoCallback callback=new CustomerInfoCallback(this);
					client.getCustomerInfo(userInfo.getCustomerId(), callback);
				}
			}else{
				loadUserInfo();
			}
		}else{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Calling onResume() again reruns the network check, the layout switch and the user load.
		case com.az60.landalia.R.id.no_internet_reload:
			//重新加载用户信息
			onResume();
			break;
		case com.az60.landalia.R.id.usercenter_userinfo_setting:
			//个人信息设置	
			intent=new Intent(getActivity(),UserInfoActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_my_account:
			//我的账户（尚未开启）
			Toast.makeText(getActivity(), "该功能尚未开启，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case com.az60.landalia.R.id.usercenter_my_orders:
			//我的订单
			intent=new Intent(getActivity(),MyOrdersActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_my_collections:
			//我的收藏
			intent=new Intent(getActivity(),MyCollectionActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_my_address:
			//我的收货地址
			intent=new Intent(getActivity(),MyAddressActivity.class);
			startActivity(intent);
			break;
			case com.az60.landalia.R.id.usercenter_circle_level:
			//我的会员等级
			intent=new Intent(getActivity(),RalnoBexActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_my_circleandgroup:
			//我的圈子和小组
			intent=new Intent(getActivity(),MyGroupActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_my_topics:
			//我的话题
			intent=new Intent(getActivity(),MyTopicsActivity.class);
			startActivity(intent);
			break;
		case com.az60.landalia.R.id.usercenter_feedback:
			//意见反馈（尚未开启）
			Toast.makeText(getActivity(), "该功能尚未开启，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 结果回调
	 */
	@Override
	public void onResult(Object result) {
		//页面已离开时不处理返回结果
		if(getActivity()==null){
			return;
		}
		// A null result is treated as a network error: a toast is shown and both userInfo and the
		// application user stay unchanged.
		if(result==null){
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// The user object sits under the key "cinfo". It is stored in MainApplication before
		// loadUserInfo() because that method reads the user back from the application, not from
		// this field.
		JSONObject jo=(JSONObject) result;
		Gson parser=new Gson();
		try {
			//获取并保存重新加载后的用户信息
			userInfo=parser.fromJson(jo.getJSONObject("cinfo").toString(),UserInfoEntity.class);
			((MainApplication) getActivity().getApplication()).setUserInfo(userInfo);
			//加载用户信息
			loadUserInfo();
		} catch (JsonParseException e) {
			// Parse errors are only printed, so the page keeps its previous content; userInfo is
			// assigned only after fromJson succeeds.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**不需要实现的方法**/
	@Override
	public void onListResult(ArrayList<Object> result) {}
	/**
	 * Results delivered to the list and page callbacks are dropped.
	 */
	@Override
	public <T> void onPageResult(List<T> incremental, List<T> total,
			int totalPage) {	}
}
