/*
 * Fills one tab of the circle-level page, chosen by levelType from the fragment arguments: 0 for
 * the level rules, 1 for the liveness history, 2 for the liveness ranking. onResume() checks the
 * network and calls loadData(), which requests getCircleRank for the current user with a type
 * derived from the tab. The reply comes back through JsonErrorToastCallback into onResult(), which
 * fills the shared header (name, avatar, liveness) and then shows the tab's own section. The
 * inflated root view is cached and reused when the view is recreated, so the view fields keep
 * pointing at the same widgets.
 */
package app.ralnobex;

import android.support.annotation.Nullable;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.RalnoBexRankAdapter;

import app.net.AppUtils;

import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleLivenessEvent;
import com.az60.landalia.entities.CircleUserInfo;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.MyListView;
import com.az60.landalia.views.MyScrollView;

import app.adapter.LivenessHistoryAdapter;

import app.api.JsonErrorToastCallback;

import com.google.gson.Gson;

import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员等级各标签对应详细内容
 */
public class RalnoBexFragment extends Fragment implements View.OnClickListener,ResultCallback{
	private ImageView headPic,levelIcon;
	private TextView nameText,vitalityText,titleText,historyEmptyText;
	private UserInfoEntity userInfo;
	private LinearLayout noInternetLayout;
	private MyScrollView haveInternetLayout;
	private LinearLayout historyLayout,rankLayout;
	private MyListView rankList;
	private MyListView historyList;
	//当前加载的标签：0=等级规则，1=历史信息，2=活跃度排行榜
	private int levelType;
	/**
	 * Created only for tab 0; onResult() dismisses it and sets it to null, so replies for other
	 * tabs skip the dismiss.
	 */
	private Dialog loadingDialog;
	/**
	 * Cached across onCreateView() calls so the same tree, with its filled lists, is returned
	 * again instead of being inflated anew.
	 */
	private View rootView;
	
	/**
	 * Android recreates fragments through the no-argument constructor; levelType travels in the
	 * arguments.
	 */
	public RalnoBexFragment() {
	}

	/**
	 * For example, new RalnoBexFragment(2) stores 2 under "levelType", and onCreate() reads it
	 * back.
	 */
	public RalnoBexFragment(int levelType) {
		Bundle args=new Bundle();
		args.putInt("levelType", levelType);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments: with the no-argument constructor and no setArguments(), getArguments()
		// returns null here.
		levelType=getArguments().getInt("levelType");
		// The user is captured once, at creation; if nobody is logged in it stays null and
		// loadData() makes no request.
		if(((MainApplication)getActivity().getApplication()).getUserInfo()!=null){
			userInfo=((MainApplication)getActivity().getApplication()).getUserInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView==null){
			rootView = inflater.inflate(com.az60.landalia.R.layout.circle_level_fragment_layout, container, false);
		}
		// A cached root may still be attached to its previous container, and Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		initViews(rootView);
		return rootView;
	}
	private void initViews(View v) {
		noInternetLayout = (LinearLayout) v.findViewById(com.az60.landalia.R.id.circle_level_no_internet_layout);
		haveInternetLayout = (MyScrollView) v.findViewById(com.az60.landalia.R.id.circle_level_have_internet_layout);
		nameText=(TextView) v.findViewById(com.az60.landalia.R.id.circle_level_fragment_name);
		vitalityText=(TextView) v.findViewById(com.az60.landalia.R.id.circle_level_fragment_vitality);
		titleText=(TextView) v.findViewById(com.az60.landalia.R.id.circle_level_fragment_tv1);
		headPic=(ImageView) v.findViewById(com.az60.landalia.R.id.circle_level_fragment_headpic);
		levelIcon=(ImageView) v.findViewById(com.az60.landalia.R.id.circle_level_iv);
		//历史信息
		historyEmptyText=(TextView) v.findViewById(com.az60.landalia.R.id.circle_level_history_empty);
		historyLayout=(LinearLayout) v.findViewById(com.az60.landalia.R.id.circle_level_history_layout);
		historyList=(MyListView)v.findViewById(com.az60.landalia.R.id.circle_level_history_lv);
		//活跃度排行榜
		rankLayout=(LinearLayout) v.findViewById(com.az60.landalia.R.id.circle_level_rank_layout);
		rankList=(MyListView) v.findViewById(com.az60.landalia.R.id.circle_level_rank_lv);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// each page binds its own reload button (the activity holds one per page)
		(rootView.findViewById(com.az60.landalia.R.id.no_internet_reload)).setOnClickListener(this);
	}
	@Override
	public void onResume(){
		super.onResume();
		if(AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			loadData();
		}else{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//从父布局中移除自身（但未销毁）
		((ViewGroup)rootView.getParent()).removeView(rootView);
	}
	/**
	 * 载入数据
	 */
	private void loadData(){
		// With no user, nothing is requested and the views keep whatever they already show.
		if(userInfo!=null){
			String userId=userInfo.getCustomerId();
			// The request type is levelType plus one: tab 0 asks for 1, tab 1 for 2, tab 2 for 3.
			// Only tab 0 shows the loading dialog, and any other levelType value sends no request.
			switch(levelType){
			case 0:
				titleText.setText("等级规则");
				loadingDialog=new AppUtils().createProgressDialog(getActivity(), "加载中...");
				loadingDialog.show();
				new MallApiClient().getCircleRank(userId, 1, new JsonErrorToastCallback(getActivity(),this));
				break;
			case 1:
				titleText.setText("历史信息 (最近20条)");
				new MallApiClient().getCircleRank(userId, 2, new JsonErrorToastCallback(getActivity(),this));
				break;
			case 2:
				titleText.setText("活跃度排行榜");
				new MallApiClient().getCircleRank(userId, 3, new JsonErrorToastCallback(getActivity(),this));
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case com.az60.landalia.R.id.no_internet_reload:
			//重新加载
			onResume();
			break;
		}
	}
	@Override
	public void onResult(Object result) {
		// The dialog is dismissed before parsing so that it closes even when the reply fails to
		// parse.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		// Every tab's reply must hold "userInfo"; tab 1 also needs "eventList", and tab 2 needs
		// "ranking" and "top10".
		JSONObject jo=(JSONObject) result;
		Gson parser=new Gson();
		// Any exception in this block, such as a missing key or a null circleUser, is caught and
		// ignored, so the steps that finished before it stay applied; the header may already be
		// updated while the tab section is not.
		try {
			//设置最上方用户信息
			CircleUserInfo circleUser=parser.fromJson(jo.get("userInfo").toString(), CircleUserInfo.class);
			//设置昵称
			if(circleUser.getPetName()!=null && !"null".equals(circleUser.getPetName())&& !"".equals(circleUser.getPetName())){
				// Used unless the pet name is null, the text "null" or empty; for example a pet
				// name of "null" shows customerName instead.
				nameText.setText(circleUser.getPetName());
			}else{
				nameText.setText(circleUser.getCustomerName());
			}
			//设置头像
			imageloader.ImageLoader imageLoader=new imageloader.ImageLoader(getActivity());
			imageLoader.setDefaultLoadingImage(com.az60.landalia.R.drawable.default_head_girl);
			// The avatar is loaded without a listener; the default head is shown while it loads.
			imageLoader.display(headPic, circleUser.getCustomerImage());
			switch(levelType){
			case 0:
				//设置活跃度
				vitalityText.setText("活跃度："+circleUser.getLiveness());
				//等级Icon的显示
				levelIcon.setVisibility(View.VISIBLE);
				//历史记录GONE
				historyLayout.setVisibility(View.GONE);
				//活跃度排行榜GONE
				rankLayout.setVisibility(View.GONE);
				break;
			case 1:
				//设置活跃度
				vitalityText.setText("活跃度："+circleUser.getLiveness());
				//等级Icon的显示
				levelIcon.setVisibility(View.GONE);
				//历史记录VISIBLE
				historyLayout.setVisibility(View.VISIBLE);
				//活跃度排行榜GONE
				rankLayout.setVisibility(View.GONE);
				//获取历史记录集合
				ArrayList<CircleLivenessEvent> events=new ArrayList<CircleLivenessEvent>();
				JSONArray jaEvent=jo.getJSONArray("eventList");
				CircleLivenessEvent e;
				// Each element is parsed separately, so the list keeps the server's order.
				for(int i=0;i<jaEvent.length();i++){
					e=parser.fromJson(jaEvent.getJSONObject(i).toString(), CircleLivenessEvent.class);
					events.add(e);
				}
				// With an empty list the adapter is not replaced; the list is hidden and the
				// empty-state text is shown instead.
				if(events.size()==0){
					historyList.setVisibility(View.GONE);
					historyEmptyText.setVisibility(View.VISIBLE);
				}else{
					historyList.setVisibility(View.VISIBLE);
					historyEmptyText.setVisibility(View.GONE);
					//设置列表
					historyList.setAdapter(new LivenessHistoryAdapter(getActivity(), events));
				}
				break;
			case 2:
				//活跃度排行榜（设置活跃度和自己的排行）
				String ranking=jo.getString("ranking");
				// The rank is wrapped in a colored font tag and rendered by Html.fromHtml; for
				// example, liveness 120 and ranking "3" show "活跃度:120 (排名:第3名)" with the 3 in
				// blue.
				String vitality="活跃度:"+circleUser.getLiveness()+" (排名:第<font color='#147BCA'>"+ranking+"</font>名)";
				vitalityText.setText(Html.fromHtml(vitality));
				//等级Icon的显示
				levelIcon.setVisibility(View.GONE);
				//历史记录GONE
				historyLayout.setVisibility(View.GONE);
				//活跃度排行榜VISIBLE
				rankLayout.setVisibility(View.VISIBLE);
				//获取排行集合
				ArrayList<CircleUserInfo> users=new ArrayList<CircleUserInfo>();
				JSONArray ja=jo.getJSONArray("top10");
				CircleUserInfo user;
				// The "top10" entries are parsed one by one in the server's order and handed to
				// the adapter as they are.
				for(int i=0;i<ja.length();i++){
					user=parser.fromJson(ja.getJSONObject(i).toString(), CircleUserInfo.class);
					users.add(user);
				}
				//数据填充Adapter
				rankList.setAdapter(new RalnoBexRankAdapter(getActivity(), users));
				rankList.setFooterDividersEnabled(true);
				break;
			}
		} catch (Exception e1) {
		}
	}

	/**不需要实现的方法**/
	@Override
	public void onListResult(ArrayList<Object> result) {}
	
	@Override
	public <T> void onPageResult(List<T> incremental, List<T> total,
			int totalPage) {}
}
