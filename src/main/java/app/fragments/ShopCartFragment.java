/*
 * Shows the logged-in user's basket, grouped by shop, in an expandable list, with separate layouts
 * for no network, no login and an empty basket. Three paths request the basket through
 * MallApiClient with a ShopBasketCallback: loadCart (run from onCreateView), onResume when
 * RefreshFlags.refreshBasket is set, and pull-to-refresh. onListResult then rebuilds shopList and
 * the adapter from the ShopEntity list it receives. Deleting a product runs through
 * onGoodsRemoved, which saves the positions in groupPosition and childPosition, and then through
 * onResult, which reads the delete reply and removes that entry from shopList. Checkout gathers
 * the checked, in-stock goods of each shop and hands them to FirmOrderActivity.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ShopCartAdapter;

import app.api.ShopBasketCallback;

import app.net.ActionCallback;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.DeleteBasketProductHandler;

import com.az60.landalia.R;
import com.landalia.activities.FirmOrderActivity;
import com.landalia.activities.LoginActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableExpandableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

	public class ShopCartFragment extends Fragment implements View.OnClickListener, ShopCartAdapter.CartListener, ResultCallback, ActionCallback {

	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;
	private TextView rightTitleView;

	private LinearLayout loginLayout;
	private ImageView waveIcon;
	private LinearLayout emptyLayout;
	private RelativeLayout goodsLayout;
	private PullableExpandableListView expandableList;
	private ShopCartAdapter cartAdapter;

	/**
	 * Filled only by onListResult. goToCheckout, onGoodsRemoved and onResult all index into it
	 * with positions that come from the list built on it.
	 */
	private List<ShopEntity> shopList;
	/**
	 * Created before each request that shows a spinner and set back to null when a reply dismisses
	 * it; pull-to-refresh creates none.
	 */
	private Dialog loadingDialog;

	private ArrayList<ShopEntity> selectedShops;//选中的商品列表,用于去结算

	private UserInfoEntity userInfo;

	private RefreshLayout refreshLayout;
	private boolean refreshPending=false;

	//用于删除操作定位
	private int groupPosition;
	/**
	 * Saved by onGoodsRemoved before the delete request, because the delete reply handled in
	 * onResult carries only a status; onResult then removes the Basket at these positions.
	 */
	private int childPosition;

	private TextView titleView;//修改标题
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loadCart reads the user again, so this only seeds userInfo before the first view is
		// built.
		if (((MainApplication) getActivity().getApplication()).getUserInfo() != null) {
			userInfo=((MainApplication) getActivity().getApplication()).getUserInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shopcar_fragment_layout, container, false);
		initViews(rootView);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载数据
	 * @param rootView
     */
	private void initViews(View rootView) {
		// With no host activity, no views are bound and no basket request is made.
		if(getActivity()==null){
			return;
		}else{
			noInternetLayout = (LinearLayout) rootView.findViewById(R.id.shopcar_no_internet_layout);
			haveInternetLayout = (LinearLayout) rootView.findViewById(R.id.shopcar_have_internet_layout);
			titleView = (TextView) rootView.findViewById(R.id.title_name);
			rightTitleView = (TextView) rootView.findViewById(R.id.title_right);
			refreshLayout = (RefreshLayout) rootView.findViewById(R.id.shopcar_refreshlayout);
			loginLayout = (LinearLayout) rootView.findViewById(R.id.shopcar_login_ll);
			waveIcon = (ImageView) rootView.findViewById(R.id.shopcar_wave_icon);
			emptyLayout = (LinearLayout) rootView.findViewById(R.id.shopcar_empty_ll);
			goodsLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_goods_rl);
			expandableList = (PullableExpandableListView) rootView.findViewById(R.id.shopcar_all_goods_exlv);
			// Only pull-down refresh is used here; pulling up stays off, matching the empty
			// onLoadMore.
			expandableList.setCanPullUp(false);
			expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁止overscroll
			
			rootView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
			rootView.findViewById(R.id.title_back).setOnClickListener(this);
			rootView.findViewById(R.id.shopcar_goto_login).setOnClickListener(this);
			rootView.findViewById(R.id.shopcar_goshop).setOnClickListener(this);
			rootView.findViewById(R.id.shopcar_goto_settle).setOnClickListener(this);

			// The basket is requested as soon as the views exist, before onResume runs.
			loadCart();
		}
	}

	/**
	 * Shows the login prompt when MainApplication holds no user; otherwise shows a spinner and
	 * asks for the basket of that customer id.
	 */
	private void loadCart(){
		titleView.setText("购物车");
		rightTitleView.setVisibility(View.GONE);

		// Pulling to refresh calls onRefresh, which reloads the basket.
		refreshLayout.setmRefreshListener(this);
		// Read on every call, so a login or logout since onCreate decides which layout appears.
		userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();

		if (userInfo == null) {
            /*
             * 未登录的情况下
             */
			loginLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			// When logged out, both the login prompt and the empty layout show and the goods list
			// is hidden.
			goodsLayout.setVisibility(View.GONE);
		} else {
            /*
             * 登录了
             */
			loginLayout.setVisibility(View.GONE);

			loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
			loadingDialog.show();

			new MallApiClient().getBasket(userInfo.getCustomerId(),new ShopBasketCallback(getActivity(),this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without a network, the whole content area is swapped for the reload layout and nothing
		// is requested; its reload button calls back into this method.
		if(!AppUtils.isNetworkAvailable(getActivity())){
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
			return;
		}else{
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);

			//加入标志
			if (RefreshFlags.refreshBasket) {
				// The user is looked up again only when none was known, so a login made after the
				// first load lets the basket be fetched.
				if(userInfo==null){
					userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
				}

				if (userInfo == null) {
					/*
					 * 未登录的情况下
					 */
					loginLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					goodsLayout.setVisibility(View.GONE);
				} else {
					/*
					 * 登录了
					 */
					loginLayout.setVisibility(View.GONE);

					loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
					loadingDialog.show();

					new MallApiClient().getBasket(userInfo.getCustomerId(),new ShopBasketCallback(getActivity(),this));
				}
			}
		}



		
	}
	
	@Override
	public void onClick(View v) {


		switch (v.getId()) {
			case R.id.title_back:
				getActivity().onBackPressed();
				break;
			case R.id.no_internet_reload:
				// Calling onResume directly reruns the network check and, if the flag is set, the
				// basket request.
				onResume();
				break;
			case R.id.shopcar_goto_settle:
				goToCheckout();
				break;
			case R.id.shopcar_goto_login:
                /*
                 * 跳转到登陆界面
                 */
				//标识
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("from", "shopcar");
				// Request code 20 and the "from" extra mark that the login screen was opened from
				// the cart.
				startActivityForResult(intent, 20);
				break;
			case R.id.shopcar_goshop:
                /*
                 * 去逛逛啊种，去主页
                 */
				RadioButton homeRb = (RadioButton) getActivity().findViewById(R.id.home_rb);
				homeRb.setChecked(true);
				break;
		}
	}

	/**
	 * 跳转到结算
     */
	private void goToCheckout(){
		//遍历购物列表，得到选中的商品
		int g = 0;
		selectedShops=new ArrayList<ShopEntity>();
		while (g < shopList.size()) {

			List<Basket> goods = new ArrayList<Basket>();// 商品列表

			int i = 0;
			while (i < (shopList.get(g).getChildrenCount())) {

				Basket entity = shopList.get(g).getGoodsEntity(i);
				if (entity.isChecked()) {
					if (entity.getStock() == 0) {//检查是否缺货，选中的商品有缺货则不能跳转至结算
						/**
						 *商品缺货 toast提示并return
						 */
						String name=entity.getProductName();
						// Math.min keeps substring in range for names shorter than 8 characters: a
						// 20-character name is cut to its first 8 characters plus "...", while
						// "Tea" becomes "Tea...".
						String productName=name.substring(0, Math.min(8, name.length()))+"...";
						Toast.makeText(getActivity(), productName+ "该商品暂时缺货，不能结算", Toast.LENGTH_SHORT).show();
						return;
					} else {
						/**
						 * 没有缺货 将该商品加入到商品列表
						 */
						goods.add(entity);
					}

				}
				i++;
			}
			// Shops with no checked goods are left out of the order.
			if (goods.size() > 0) {

				// The new ShopEntity holds only the chosen goods; the entries in shopList keep all
				// their goods.
				ShopEntity shopEntity = new ShopEntity(
						shopList.get(g).getShopName(),
						shopList.get(g).getShopId(), goods);
				selectedShops.add(shopEntity);

			}

			g++;

		}

		// The selection travels as a parcelable list under "buyshop", with "from" set to "car".
		if (selectedShops.size() > 0) {
			Intent goToMakeOrder = new Intent(getActivity(),FirmOrderActivity.class);
			goToMakeOrder.putParcelableArrayListExtra("buyshop", selectedShops);
			goToMakeOrder.putExtra("from", "car");
			startActivity(goToMakeOrder);
		} else {
			Toast.makeText(getActivity(), "您还没有选中商品，不能结算哦",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAllCheckedChanged(boolean isChecked) {

	}

	@Override
	public void onItemChanged(boolean isChecked, int groupPosition,int childPosition, int quantity) {

	}

	@Override
	public void onShopCheckedChanged(boolean isChecked, int groupPosition) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh: sets the refresh flag and reloads without a dialog. refreshPending
		// makes onListResult close the refresh header. The user is read again, since a logout can
		// happen after the basket was shown; without one the header closes and loadCart shows the
		// login prompt.
		userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
		if (userInfo == null) {
			refreshLayout.loadMoreFinish(1);
			loadCart();
			return;
		}
		// Setting the flag also makes the next onResume fetch the basket again.
		RefreshFlags.refreshBasket=true;
		new MallApiClient().getBasket(userInfo.getCustomerId(), new ShopBasketCallback(getActivity(),ShopCartFragment.this));
		refreshPending=true;
	}

	@Override
	public void onListResult(ArrayList<Object> results) {
		// A pull-to-refresh shows no spinner, so the dialog may already be null here.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// A null list stands for a failed request, which gets a toast and the empty layout.
		if (results == null) {
			Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
			emptyLayout.setVisibility(View.VISIBLE);
			goodsLayout.setVisibility(View.GONE);
		} else {//有返回值
			// An empty basket sets the login prompt and wave icon to INVISIBLE, so they keep their
			// space in the layout while the empty message shows.
			if (results.size() == 0) {
				/*
				 * 购物车为空
				 */
				loginLayout.setVisibility(View.INVISIBLE);
				waveIcon.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
				goodsLayout.setVisibility(View.GONE);

			} else {
				/*
				 * 购物车不为空，即有商品
				 */
				emptyLayout.setVisibility(View.GONE);
				goodsLayout.setVisibility(View.VISIBLE);

				// The same list object is reused and refilled, then a new adapter is built over
				// it.
				if (shopList == null) {
					shopList = new ArrayList<ShopEntity>();
				} else {
					shopList.clear();
				}

				for (int i = 0; i < results.size(); i++) {
					shopList.add((ShopEntity) results.get(i));
				}
				cartAdapter = new ShopCartAdapter(getActivity(), shopList, this);
				expandableList.setAdapter(cartAdapter);
				// Every shop group is expanded at once, and CartGroupClickListener swallows group
				// clicks so they stay open.
				for (int i = 0; i < shopList.size(); i++) {
					expandableList.expandGroup(i);
				}
				expandableList.setOnGroupClickListener(new CartGroupClickListener(ShopCartFragment.this));
			}
		}
		//是否刷新: every reply, empty or failed too, closes the refresh header
		if(refreshPending){
			refreshLayout.loadMoreFinish(1);
		}
	}

	@Override
	public void onResult(Object results) {

		// Handles the reply to the delete started in onGoodsRemoved.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (results == null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject json = (JSONObject) results;
			try {
				// A reply without "msg" throws JSONException, which is only logged; the list is
				// left as it was.
				String msg = json.getString("msg");
				// Only "Y" counts as success; any other message dismisses the spinner and changes
				// nothing.
				if ("Y".equals(msg)) {
					RefreshFlags.refreshBasket = true;//需刷新
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

					// The child is removed before the group check. When group 1 held one item and
					// childPosition 0 is removed, group 1 becomes empty and is dropped; if that
					// was the last shop, the empty layout takes over.
					shopList.get(groupPosition).getGoodsList().remove(childPosition);
					if (shopList.get(groupPosition).getGoodsList().size() == 0 || shopList.get(groupPosition).getGoodsList() == null) {
						shopList.remove(groupPosition);
					}
					if (shopList.size() == 0 || shopList == null) {
						emptyLayout.setVisibility(View.VISIBLE);
						goodsLayout.setVisibility(View.GONE);
					} else {
						// Otherwise the adapter, built over shopList, is asked to redraw after the
						// removal.
						cartAdapter.refreshQuantities();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onGoodsRemoved(int groupPosition, int childPosition) {
		// The positions are stored before the request so onResult can find the same entry when the
		// reply arrives.
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		loadingDialog = new AppUtils().createProgressDialog(getActivity(),"加载中...");
		loadingDialog.show();

		// The server deletes by basket id, looked up from the item at these positions.
		String basketId = shopList.get(groupPosition).getGoodsEntity(childPosition).getBasketId();
		new MallApiClient().deleteBasketProduct(basketId, new DeleteBasketProductHandler(ShopCartFragment.this));
	}

	@Override
	public <T> void onPageResult(List<T> results, List<T> morePages, int type) {

	}

}
