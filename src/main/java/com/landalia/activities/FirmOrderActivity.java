/*
 * Drives an order-confirmation screen for either one product bought at once or a set of basket
 * lines grouped by shop, chosen by the "from" extra ("buyNow" or "car"). On each onResume with the
 * network up, it sends an info request. The reply comes back in onResult and fills in saved
 * addresses and per-shop freight, and then showOrderSummary draws the address, the goods list and
 * the total. Tapping settle sends an order request through the same callback, and submitStep tells
 * onResult which of the two replies it holds. An order reply goes to AlipayOrder.pay together with
 * orderHandler, and every request is covered by a progress dialog that onResult closes first.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.activities.center.NewAddressActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.Consignee;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.entities.UserInfoEntity;

import app.adapter.ShopGroupAdapter;
import app.adapters.misc.ConsigneeAdapter;
import app.net.AlipayOrder;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.BasketToOrderHandler;
import app.net.callback.ProductOrderHandler;
import app.net.callback.BuyNowHandler;
import app.net.callback.BuyNowToOrderHandler;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderActivity extends Activity implements View.OnClickListener, ResultCallback{

	private TextView titleRight;

	TextView userNameText;

	TextView userLocationText;

	TextView userTelText;

	TextView totalMoneyText;

	private TextView totalNumText;

	private ExpandableListView goodsList;

	private UserInfoEntity userInfo;

	/**
	 * Shops with their basket lines, read from the "buyshop" extra. Freight values from the server
	 * are written back into these entries. In buy-now mode only the first line of the first shop
	 * is used for requests.
	 */
	ArrayList<ShopEntity> shops;

	TextView takeWayNameText;

	private LinearLayout noInternetLayout;
	private RelativeLayout haveInternetLayout;

	/**
	 * Addresses parsed from the "clist" array of an info reply. It stays null until a reply holds
	 * at least one address, and once built it is never empty, so get(0) in showOrderSummary holds.
	 */
	ArrayList<Consignee> consignees;

	Dialog takeWayDialog,consigneeDialog;
	private Dialog progressDialog;//加载过程中会出现

	private static String idCardNumber;//身份证号码

	/**
	 * Address whose id is sent with the order; showOrderSummary resets it to the first address on
	 * every info reply.
	 */
	Consignee selectedConsignee;

	private TextView titleName;
	private static final int REQUEST_CODE = 1;
	EditText idCardEdit;
	/**
	 * Both this and goodsCount are rebuilt from zero by showOrderSummary, so repeated replies
	 * never add up.
	 */
	BigDecimal totalPrice = new BigDecimal("0.00");
	private int goodsCount = 0;
	private String fromType = "";//记录页面的判断数据传入是以车结算还是直接购买费，buynow购物车car
	private String productId = "";//表示立即购买商品的productid，购物车没有
	/**
	 * "Y" means express and sends a null ID card. Any other value makes settle demand an
	 * 18-character ID number before sending.
	 */
	String takeWayFlag = "Y";
	/**
	 * One callback method, onResult, serves both the info request and the order request; this flag
	 * tells them apart, so it is set to 1 before an order request is sent and back to 0 once its
	 * reply (or failure) arrives, so that the info request of a later onResume is read as info.
	 */
	private int submitStep = 0;//表示提交数据步骤1，0表示请求服务器数据,1表示请求服务器生成订单
	/**
	 * Comma-joined values built by collectOrderParams. Basket mode sends basketIds, numbers,
	 * pictures and shopIds on resume, and skuIds at settle time.
	 */
	private String basketIds = "";
	private String skuIds = "";//商品规格id集合
	private String numbers = "";
	private String pictures = "";
	private String shopIds = "";
	private BigDecimal freightTotal = new BigDecimal("0.0");
	/**
	 * Handed to AlipayOrder.pay along with each order reply.
	 */
	private Handler orderHandler = new OrderHandler(this);

	/**
	 * Registers the activity in the application's activity list, which onDestroy undoes, and takes
	 * the logged-in user whose customer id every request sends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_firm_order);
		MainApplication.getActivities().add(this);
		if(((MainApplication)getApplication()).getUserInfo() != null){
			userInfo = ((MainApplication)getApplication()).getUserInfo();
		}
		initViews();
	}

	/**
	 * Binds views and reads the intent extras once. fromType decides the whole request flow, and a
	 * value other than "buyNow" or "car" means onResume sends nothing.
	 */
	@SuppressWarnings("unchecked")
	private void initViews(){
		noInternetLayout = (LinearLayout)findViewById(R.id.firm_order_no_internet_layout);
		haveInternetLayout = (RelativeLayout)findViewById(R.id.firm_order_have_internet_layout);
		findViewById(R.id.no_internet_reload).setOnClickListener(this);

		titleName = (TextView)findViewById(R.id.title_name);
		titleRight = (TextView)findViewById(R.id.title_right);
		userNameText = (TextView)findViewById(R.id.firm_order_uername);
		userLocationText = (TextView)findViewById(R.id.firm_order_userlocation);
		userTelText = (TextView)findViewById(R.id.firm_order_usertel);
		totalMoneyText = (TextView)findViewById(R.id.firm_order_total_money);
		totalNumText = (TextView)findViewById(R.id.firm_order_total_num);
		goodsList = (ExpandableListView)findViewById(R.id.firm_order_goods_ev);
		idCardEdit = (EditText)findViewById(R.id.firm_order_idcard);
		takeWayNameText = (TextView)findViewById(R.id.firm_order_takeway_name);

		titleName.setText("确认订单");
		titleRight.setVisibility(View.GONE);

		shops = getIntent().getParcelableArrayListExtra("buyshop");
		fromType = getIntent().getStringExtra("from");
	}

	/**
	 * Runs on every return to the screen, such as after creating an address, so addresses and
	 * freight are fetched again. onClick also calls it directly to retry from the no-network view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(AppUtils.isNetworkAvailable(this)){
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			if("buyNow".equals(fromType)){
				productId = getIntent().getStringExtra("productId");
				Basket temp = shops.get(0).getGoodsEntity(0);//买的时候只用传sku和数量就行了
				showProgressDialog();
				//添加型号和数量调用buynow，返回关联地址，和邮费
				new MallApiClient().buyNow(temp.getSkuId(),temp.getNumber(),productId,userInfo.getCustomerId(),new BuyNowHandler(this));

			}else if("car".equals(fromType)){
				showProgressDialog();
				// The lists must be built before basketToOrder sends them, and skuIds is kept for
				// the later createProductOrder call.
				collectOrderParams(shops);
				new MallApiClient().basketToOrder(basketIds, numbers, pictures, shopIds, userInfo.getCustomerId(), new BasketToOrderHandler(this));
			}
		}else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}

	}

	private void showOrderSummary(){//要显示的view包括 地址，商品详细信息，合计

		goodsCount = 0;
		totalPrice = new BigDecimal("0.0");

		if(consignees !=null){
			// Always picks the first address, replacing any earlier choice made in the address
			// dialog.
			selectedConsignee = consignees.get(0);
			userNameText.setText(consignees.get(0).getTakeName());
			// The two address getters are joined as returned, with no separator.
			userLocationText.setText(consignees.get(0).getAddress()+consignees.get(0).getAddresss());
			userTelText.setText(consignees.get(0).getTelphone());
		}else{
			userNameText.setText("您还没有地址呢，快去新建一个吧~");
			userLocationText.setText("");
			userTelText.setText("");
		}

		goodsList.setAdapter(new ShopGroupAdapter(this, shops));
		// Every shop group is expanded so all lines show without tapping.
		for(int i=0; i<shops.size(); i++){
			goodsList.expandGroup(i);
		}
		goodsList.setOnGroupClickListener(new FirmOrderGroupClickListener(this));

		for(int i = 0; i < shops.size(); i++){
			goodsCount += shops.get(i).getChildrenCount();
			//合计为运费加上商品的总价
			//备注：这里没有添加增加优惠价格！！
			totalPrice = AppUtils.add(totalPrice, shops.get(i).getFreight());
			for(int j=0; j<shops.get(i).getChildrenCount(); j++){
				Basket basket = shops.get(i).getGoodsEntity(j);
				totalPrice = AppUtils.add(totalPrice, AppUtils.multiply(basket.getPrice(),new BigDecimal(basket.getNumber())));
			}
		}
		totalMoneyText.setText("合计(含快递) ￥"+totalPrice);
		totalNumText.setText("共"+goodsCount+"种商品");
	}

	//数据组合
	private void collectOrderParams(ArrayList<ShopEntity> input){
		// Cleared first because the method runs on every resume and appends with +=. Empty input
		// leaves every string empty.
		shopIds = "";
		basketIds = "";
		numbers = "";
		pictures = "";
		skuIds = "";
		for(int i = 0; i < input.size(); i++) {
			int childCount = input.get(i).getChildrenCount();
			for(int j = 0; j < childCount; j++) {
				Basket Basket = input.get(i).getGoodsEntity(j);
				// True for every line except the last line of the last shop, so only that final
				// entry has no trailing comma. Example: lines sku 7 × 2 and sku 9 × 1 give numbers
				// "2,1" and skuIds "7,2,9,1", with each sku followed by its quantity.
				if(i < input.size() - 1 || j < childCount-1) {
					shopIds += Basket.getShopId() + ",";
					basketIds += Basket.getBasketId() + ",";
					numbers += Basket.getNumber() + ",";
					pictures += Basket.getPicture() + ",";
					skuIds += Basket.getSkuId()+","+Basket.getNumber()+",";
				} else {
					shopIds += Basket.getShopId();
					basketIds += Basket.getBasketId();
					numbers += Basket.getNumber();
					pictures += Basket.getPicture();
					skuIds += Basket.getSkuId()+","+Basket.getNumber();
				}
			}
		}

	}

	/**
	 * Lists the addresses in a dialog 4/5 of the screen width, for example 864 px on a 1080 px
	 * screen, with its height fitted to the content. ConsigneeItemClickListener handles taps on
	 * items.
	 */
	private void showConsigneeDialog(){
		consigneeDialog = new Dialog(this,R.style.ModifyHeadDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.list_dialog, null);
		ListView list = (ListView)view.findViewById(R.id.list_diolg_content);
		ConsigneeAdapter adapter = new ConsigneeAdapter(this,consignees);
		list.setAdapter(adapter);
		list.setFooterDividersEnabled(true);
		list.setOnItemClickListener(new ConsigneeItemClickListener(this));
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Window dialogWindow = consigneeDialog.getWindow();
		consigneeDialog.setContentView(view);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = metric.widthPixels*4/5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
		consigneeDialog.show();
	}

	/**
	 * Settling needs at least one address. Buy-now mode sends the single line's quantity and sku
	 * to buyNowToOrder, and basket mode sends the skuIds pairs to createProductOrder. Each path
	 * sets submitStep to 1 before sending, and input that fails a check sends nothing and shows a
	 * toast instead.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.no_internet_reload:
			//重新加载网络数据
			onResume();
			break;
		case R.id.firm_order_owner_info://有地址时弹出地址选择框，否则跳转到新建地址
			if(consignees != null){
				showConsigneeDialog();
			}else{
				// With no address the user goes off to create one; coming back runs onResume,
				// which fetches the addresses again.
				intent = new Intent(this,NewAddressActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.firm_order_take_way:
			//弹出窗口选择自提和快递框
			showTakeWayDialog();
			break;
		case R.id.firm_order_settle://提交订单
			if(consignees ==null||consignees.size()==0){
				Toast.makeText(this, "您还没有地址，有地址才能下单哦", Toast.LENGTH_SHORT).show();
				return;
			}
			if("buyNow".equals(fromType)){//表示立即购买，可以取得数据
				if("Y".equals(takeWayFlag)){//快递方式
					submitStep = 1;
					showProgressDialog();
					new MallApiClient().buyNowToOrder(selectedConsignee.getConsigneeId(),shops.get(0).getGoodsEntity(0).getNumber(),takeWayFlag,null,
							shops.get(0).getGoodsEntity(0).getSkuId(),userInfo.getCustomerId(),new BuyNowToOrderHandler(this));
				}else {
					// Emptiness is checked on the raw text and length on the trimmed text, so
					// input of only spaces fails the length test. The two bounds together accept
					// exactly 18 characters.
					if(idCardEdit.getText().toString()!=null && !"".equals(idCardEdit.getText().toString())){
						idCardNumber = idCardEdit.getText().toString().trim();
						if(idCardNumber.length()>=18&&idCardNumber.length()<=18){//判断身份证长度合法性
							submitStep = 1;
							showProgressDialog();
							new MallApiClient().buyNowToOrder(selectedConsignee.getConsigneeId(),shops.get(0).getGoodsEntity(0).getNumber(),takeWayFlag,idCardNumber,
									shops.get(0).getGoodsEntity(0).getSkuId(),userInfo.getCustomerId(),new BuyNowToOrderHandler(this));
						}else {
							idCardNumber="";
							Toast.makeText(this, "身份证号码必须是18位，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(this, "自提方式需要填写身份证号码", Toast.LENGTH_SHORT).show();
					}					
				}
			}else if("car".equals(fromType)){//表示购物车,请求数据
				if("Y".equals(takeWayFlag)){//快递方式
					submitStep = 1;
					showProgressDialog();
					// skuIds here is whatever collectOrderParams built on the last resume.
					new MallApiClient().createProductOrder(selectedConsignee.getConsigneeId(), takeWayFlag, null, skuIds,userInfo.getCustomerId(),new ProductOrderHandler(this));
				}else {
					if(idCardEdit.getText().toString()!=null && !"".equals(idCardEdit.getText().toString())){
						idCardNumber = idCardEdit.getText().toString().trim();
						if(idCardNumber.length()>=18&&idCardNumber.length()<=18){//判断身份证长度合法性
							submitStep = 1;
							showProgressDialog();
							new MallApiClient().createProductOrder(selectedConsignee.getConsigneeId(), takeWayFlag, idCardNumber, skuIds,userInfo.getCustomerId(),new ProductOrderHandler(this));
						}else {
							idCardNumber="";
							Toast.makeText(this, "身份证号码必须是18位，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(this, "自提方式需要填写身份证号码", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The window is a third of the screen width plus 40 px and a sixth of its height, for example
	 * 400 × 320 px on a 1080 × 1920 screen. dimAmount 0 leaves the screen behind it undarkened.
	 */
	private void showProgressDialog() {
		// 前一个请求的对话框还在时先关掉它，否则引用被覆盖后再也关不掉
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new Dialog(this, R.style.CircleBarDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_layout, null);
		progressDialog.setContentView(view);
		TextView tv = (TextView)view.findViewById(R.id.progress_dialog_tv);
		tv.setText("加载中，请稍后...");
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸方法  
		getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width =  d.widthPixels/3+40;
		lp.height = d.heightPixels/6;
		lp.dimAmount = 0.0f;
		progressDialog.getWindow().setAttributes(lp);
		// Cannot be dismissed by the user; only onResult (or the next showProgressDialog) closes
		// it, so each request path must end in onResult.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Shows the delivery choice at 4/5 of the screen width, with separate listeners on the express
	 * and pickup views. Settle reads the result only through takeWayFlag.
	 */
	private void showTakeWayDialog() {
		takeWayDialog = new Dialog(this,R.style.ModifyHeadDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.firm_order_select_takeway_dialog, null);
		TextView first = (TextView)view.findViewById(R.id.select_takeway_first);
		LinearLayout second = (LinearLayout)view.findViewById(R.id.select_takeway_second);
		first.setOnClickListener(new TakeWayExpressClickListener(this));
		second.setOnClickListener(new TakeWayPickupClickListener(this));
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Window dialogWindow = takeWayDialog.getWindow();
		takeWayDialog.setContentView(view);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = metric.widthPixels*4/5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
		takeWayDialog.show();
	}

	/**
	 * Closes and forgets the progress dialog first. A null result counts as a network failure and
	 * resets submitStep. Otherwise the result is taken as a JSONObject: step 0 fills addresses and
	 * freight and redraws, and step 1 resets the step and starts payment.
	 */
	@Override
	public void onResult(Object result){
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (result == null) {
			submitStep = 0;
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;
			jsonObject = (JSONObject)result;
			Gson jsonParser = new Gson();
			//区分渠道
			if("buyNow".equals(fromType)){
				if(submitStep == 0){
					try {
						jsonArray = jsonObject.getJSONArray("clist");
						// When clist is empty the earlier address list is kept unchanged, since
						// the clear runs only inside this branch.
						if(jsonArray.length() != 0 && jsonArray != null){
							if (consignees == null) {
								consignees = new ArrayList<Consignee>();
							}
							consignees.clear();
							for (int i = 0; i < jsonArray.length(); i++) {// 解析为对象
								Consignee consignee = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), Consignee.class);
								consignees.add(consignee);
							}
						}
						// Buy-now has a single shop, so the one Freight string becomes the first
						// shop's freight. A JSONException anywhere in this block skips
						// showOrderSummary, leaving the screen without a total.
						String str = jsonObject.getString("Freight");
						shops.get(0).setFreight(new BigDecimal(str));
						showOrderSummary();//展示订单有没有新建地址都要运行该方法，否则点击确定按钮没反应
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(submitStep == 1){
					submitStep = 0;
					AlipayOrder.pay(jsonObject, orderHandler, this);
				}
			}else if("car".equals(fromType)){
				if(submitStep == 0){
					try {
						jsonArray=jsonObject.getJSONArray("orderFreights");
						// Freights are read by index, so entry i is taken as the freight of shop i
						// in the order the shops list holds.
						for(int i=0;i<jsonArray.length();i++){
							String str = jsonArray.getString(i);
							shops.get(i).setFreight(new BigDecimal(str));
						}
						jsonArray = jsonObject.getJSONArray("clist");
						// As in buy-now mode, an empty clist leaves earlier addresses in place.
						if(jsonArray.length() != 0 && jsonArray != null){
							if (consignees == null) {
								consignees = new ArrayList<Consignee>();
							}
							consignees.clear();
							for (int i = 0; i < jsonArray.length(); i++) {// 解析为对象
								Consignee consignee = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), Consignee.class);
								consignees.add(consignee);
							}
						}
						showOrderSummary();//展示订单有没有新建地址都要运行该方法，否则点击确定按钮没反应
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(submitStep == 1){
					submitStep = 0;
					AlipayOrder.pay(jsonObject, orderHandler, this);
				}
			}
		}
	}

	/**
	 * Removes the entry added to the activity list in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getActivities().remove(this);
	}

	/**
	 * Left empty; the screen reacts only through onResult.
	 */
	@Override
	public void onListResult(ArrayList<Object> resultList) {
	}

	@Override
	public <T> void onPageResult(List<T> resultList,List<T> colors, int allRow) {
	}

}
