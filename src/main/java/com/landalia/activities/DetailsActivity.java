/*
 * Shows one product's detail page and the actions around it. Each time the activity comes to the
 * front, onResume checks the network and asks for the product detail, sending the signed-in
 * customer id when there is one. onResult parses the reply into fields, and fillGoodsDetail then
 * draws the image pager, the prices, a comment preview, the store, the basic attributes and the
 * detail images. From there the user can open a property popup to pick attribute values and a
 * quantity, open a paged comment panel with tabs, or collect the product. Every server reply comes
 * back through onResult, which reads it according to whatever popType holds when the reply
 * arrives. Fields such as selectedSku, selectedValueIds, quantity, commentPageno and
 * loadingMoreComments are shared between this class and the listener objects it creates.
 */
package com.landalia.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.Entry;
import com.az60.landalia.entities.Page;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.entities.Store;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.entities.product.EstimateInfo;
import com.az60.landalia.entities.product.ProductAttribute;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.entities.product.ProductSku;
import com.az60.landalia.shop.ShopMainActivity;
import com.az60.landalia.views.AutoWrapLayout;
import com.az60.landalia.views.MyGridView;
import com.az60.landalia.views.MyScrollView;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import adapter.BasicAttributeAdapter;
import app.adapter.CommentListAdapter;
import app.adapter.SortPagerAdapter;
import app.api.JsonPassHandler;
import app.api.LenientJsonHandler;
import app.net.callback.CancelCollectProductHandler;
import app.net.callback.CollectProductHandler;
import imageloader.ImageLoader;
import com.google.gson.Gson;
import app.net.ActionCallback;
import app.net.RefreshFlags;
import app.net.MallApiClient;
import app.net.AppUtils;
import app.net.ResultCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for banner page changes, clicks, network replies
 * (ResultCallback) and the comment list's pull-up loading (ActionCallback, registered through
 * setmRefreshListener).
 */
@SuppressLint("InflateParams")
public class DetailsActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener, ResultCallback,ActionCallback{
	/**
	 * Index of the banner page whose spot is currently disabled. onPageSelected re-enables the
	 * spot at this index, disables the newly selected one, and then stores the new index.
	 */
	private int currentPageIndex=0;//记录放置指示点的LinearLayout当前位置
	

	//View
	private Store store;
	private MyScrollView scrollView;
	private  LinearLayout commentLayout;
	private RadioGroup commentRg;
	private ImageView shopIconView,commentVipView;
	private TextView shopNameView,primePriceView,currentPriceView,goodsNameView,fareView,salesView,estimateNumView,
	commentTimeView,commentUserView,commentItemView,commentContentView,collectView;
	private Entry entry;
	private Dialog baikeDialog;
	private Dialog loadingDialog;
	private LinearLayout estimateLayout;
	private RelativeLayout moreCommentLayout;

	private LinearLayout storeInfoLayout;

	private ViewPager vp;//发布信息图片
	private ArrayList<View> bannerViews;//放置顶部banner的容器
	private ArrayList<ShopEntity> shopEntities;
	/**
	 * Holds a brand line followed by one "name: first value" line for each proSellAttr entry. The
	 * lines are shown through basicAttrsGrid.
	 */
	private ArrayList<String> basicAttrTexts;
	private LinearLayout spotsLayout;
	/**
	 * Read from the launching intent's "productId" extra and sent with every product, comment and
	 * collect request.
	 */
	String productId;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Filled from the reply's "urls" array and drawn as stacked full-width images in
	 * detailsLayout. The pager uses imageUrls instead.
	 */
	private ArrayList<String> bannerUrls;
	/**
	 * One slot per selling attribute, kept at the same indexes as attributes and selectedValueIds.
	 * An empty string means no value is chosen in that slot.
	 */
	ArrayList<String> selectedValueNames;
	private LinearLayout detailsLayout;
    private ProductInfo productInfo;
	private MyGridView basicAttrsGrid;
    /**
     * Filled from "img_urlslist". Both the popup icon and the buyNow basket picture read index 0,
     * so the list must be non-empty before either of them runs.
     */
    private List<String> imageUrls;
    private ArrayList<ProductSku> skus;
    /**
     * Set to null when the reply's estimateInfo is JSON null. Otherwise it feeds the single
     * comment preview.
     */
    private EstimateInfo firstEstimate;
	private  Page commentPageInfo;
    UserInfoEntity currentUser;
	PullableListView commentListView;
	private RefreshLayout commentRefreshLayout;
	/**
	 * Backing list for the "all" comments tab (commentTabKind 0). It is created on first use and
	 * emptied when the panel closes.
	 */
	ArrayList<EstimateInfo> comments;
  
    private LinearLayout noInternetLayout;
    private RelativeLayout haveInternetLayout;
    private Point screenSize;
    private TextView titleName;
    /**
     * Starts at 1. It is shown in both counters of the popup and copied into the basket by buyNow.
     */
    int quantity=1;
    String skuId;
    /**
     * Holds Integer.MAX_VALUE when the SKU reports -1, which the popup labels as ample stock.
     */
    int stock = 0;
    /**
     * Set by onPageSelected and consumed once the pager comes to rest in onPageScrollStateChanged.
     */
    private boolean pageChanged=false;
    
    //属性
    PopupWindow pop;
	List<ProductAttribute> attributes;

    /**
     * Starts at 0, so the first detail reply is read as a detail. showCommentPanel sets 4,
     * showPropertyPopup sets the popup type, and the collect button sets 5, each just before its
     * request.
     */
    int popType=0;
    /**
     * Tab selector for comment paging: 0 uses comments, 2 goodComments, 3 middleComments and 4
     * badComments. It is sent as the kind argument when more pages load.
     */
    int commentTabKind=0;
    ArrayList<EstimateInfo> goodComments;
    ArrayList<EstimateInfo> middleComments;
    ArrayList<EstimateInfo> badComments;
	/**
	 * Read from c_flag_product only while a user is signed in. It flips only when a collect or
	 * uncollect reply reports "Y".
	 */
	private boolean collected;
	/**
	 * Adapter over whichever tab list is shown. When a later page arrives, onResult calls
	 * notifyDataSetChanged on it, so it must already be bound by the time a page is appended.
	 */
	CommentListAdapter adapter;
	/**
	 * Null until the first popup opens. Once it is set, a detail reload keeps the current
	 * selectedSku, and the next popup pre-checks these value ids.
	 */
	ArrayList<String> selectedValueIds;
    /**
     * Comes from "productSku" in the detail reply, or from "pSku" in a SKU price and stock reply.
     */
    ProductSku selectedSku;
	/**
	 * Number of the last comment page requested. onLoadMore raises it before asking, a failed load
	 * lowers it again, and closing the panel resets it to 1.
	 */
	int commentPageno=1;
	/**
	 * True from onLoadMore until its reply is handled. It decides whether a page is appended to
	 * the existing adapter or starts a new one.
	 */
	private boolean loadingMoreComments=false;
	/**
	 * List position captured before more comments load, so the list can scroll back to it after
	 * the append.
	 */
	private int lastVisibleIndex;
	/**
	 * When true under popup types 1 to 3, onResult reads the reply's msg as the add-to-basket
	 * result and then clears the flag.
	 */
	boolean addingToBasket=false;
	 /**
	  * Stays at 0.00 until a SKU is known. It is then overwritten from the popup or from a pSku
	  * reply.
	  */
	 BigDecimal skuPrice=new BigDecimal("0.00");
	/**
	 * When true under popup types 1 to 3, onResult reads the reply's pSku to refresh the price and
	 * stock in the popup.
	 */
	boolean skuRequested=false;
	/**
	 * Taken from estimateCount. A value of 0 hides the comment preview and the link to more
	 * comments.
	 */
	private int commentCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework refuses window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_details); 
	    // Adds this activity to the application's shared activity list.
	    MainApplication.getActivities().add(this);
	    
		Intent intent=getIntent();
		productId=intent.getStringExtra("productId"); 
		initViews();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void initViews() { 


		noInternetLayout=(LinearLayout) findViewById(R.id.goods_detail_no_internet_layout);
		haveInternetLayout=(RelativeLayout) findViewById(R.id.goods_detail_have_internet_layout);
		// The reload button goes through onClick, which calls onResume again to recheck the
		// network and refetch the detail.
		findViewById(R.id.no_internet_reload).setOnClickListener(this);
		scrollView=(MyScrollView) findViewById(R.id.goods_detail_main_content);
		commentLayout=(LinearLayout) findViewById(R.id.goods_detail_goods_comment);
		screenSize = new Point(); 
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		screenHeight=screenSize.y;
		screenWidth=screenSize.x;
		
		goodsNameView=(TextView) findViewById(R.id.goods_detail_goodsName);
		primePriceView=(TextView) findViewById(R.id.goods_detail_primePrice);
		currentPriceView=(TextView) findViewById(R.id.goods_detail_currentPrice);
		primePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );//中划线
		fareView=(TextView) findViewById(R.id.goods_detail_fare);
		salesView=(TextView) findViewById(R.id.goods_detail_sales);
		estimateNumView=(TextView) findViewById(R.id.goods_detail_estimate_num);
		estimateLayout=(LinearLayout) findViewById(R.id.goods_detail_estimate);
		moreCommentLayout=(RelativeLayout) findViewById(R.id.goods_details_more_comment);
		commentTimeView=(TextView) findViewById(R.id.goods_comment_lv_item_time);
		commentUserView=(TextView) findViewById(R.id.goods_comment_lv_item_username);

		commentVipView=(ImageView) findViewById(R.id.goods_comment_lv_item_vipLevel);
		commentContentView=(TextView) findViewById(R.id.goods_comment_lv_item_content);
		commentItemView=(TextView) findViewById(R.id.goods_comment_lv_item);

		storeInfoLayout=(LinearLayout) findViewById(R.id.goods_detail_storeinfo);
		shopIconView=(ImageView) findViewById(R.id.goods_detail_shopIcon);
		shopNameView=(TextView) findViewById(R.id.goods_detail_shopName);


		vp=(ViewPager) findViewById(R.id.goods_detail_imgs);
		spotsLayout=(LinearLayout) findViewById(R.id.goods_detail_spots);

		// The comment preview reuses the list item's ids, and its bottom divider is hidden because
		// only a single item is shown.
		findViewById(R.id.goods_comment_lv_item_bottom_line).setVisibility(View.GONE);

		collectView=(TextView) findViewById(R.id.goods_detail_collect);
		collectView.setOnClickListener(this);
		detailsLayout=(LinearLayout) findViewById(R.id.goods_detail_details);
		basicAttrsGrid=(MyGridView) findViewById(R.id.goods_detail_basic_attrs);
	}
	@Override
	protected void onResume() {
		super.onResume();    

		if (AppUtils.isNetworkAvailable(this)) {

			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);


			if (((MainApplication) getApplication()).getUserInfo() != null) {
				currentUser = ((MainApplication) getApplication()).getUserInfo();
			} 
			
							
			if(currentUser!=null)
			{
				// The loading dialog is dismissed and cleared at the top of onResult, whatever
				// kind of reply arrives.
				loadingDialog =new AppUtils().createProgressDialog(this, "加载中...");
				loadingDialog.show();
				// The customer id lets the reply's c_flag_product say whether this user has
				// collected the product.
				new MallApiClient().getProductDetail(productId,currentUser.getCustomerId(), new JsonPassHandler(this));
			}else
			{
				loadingDialog =new AppUtils().createProgressDialog(this, "加载中...");
				loadingDialog.show();
				new MallApiClient().getProductDetail(productId,null, new JsonPassHandler(this));
		    }
			
		}else{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}

	}
	 /**
	  * onResult empties bannerViews and spotsLayout before this runs, so each reload rebuilds the
	  * pager and spots from scratch. Banner i and spot i come from imageUrls index i; for example,
	  * three urls give three pages and three spots, with spot 0 disabled.
	  */
	 private void fillGoodsDetail() {
		for (int i = 0; i < imageUrls.size(); i++) {
			addBannerView(imageUrls.get(i));
			addSpotView(i);
		}
		vp.setAdapter(new SortPagerAdapter(bannerViews)); 
		vp.setOnPageChangeListener(this);

		goodsNameView.setText(productInfo.getProductName());
		//价格
		String price=String.valueOf(productInfo.getPrice());
		String skuPriceText = String.valueOf(selectedSku!=null?selectedSku.getSkuPrice():"");
		currentPriceView.setText("￥ "+skuPriceText);
		if(price.equals(skuPriceText)){
			primePriceView.setVisibility(View.GONE);
		}else {
			primePriceView.setText("￥ "+price);
		}
	
		fareView.setText("运费："+productInfo.getFreight()+"元");
		salesView.setText("销量："+productInfo.getSalenum()+"件");
		// When the count is above zero, the preview reads firstEstimate, so the reply must supply
		// an estimateInfo object in that case.
		if(commentCount ==0)
		{
			estimateNumView.setText("商品评价(无)");
			estimateLayout.setVisibility(View.GONE);
			moreCommentLayout.setVisibility(View.GONE);
		}else
		{
			estimateNumView.setText("商品评价("+commentCount +")");
			estimateLayout.setVisibility(View.VISIBLE);
			commentTimeView.setText(firstEstimate.getCreateTime());
			commentUserView.setText(firstEstimate.getEstUser());
			commentContentView.setText(firstEstimate.getEstimateInfo());
			commentItemView.setText("尺寸：1111 颜色：2222");
		}  

		// With no store object, the store panel stays hidden.
		if(store==null)
			storeInfoLayout.setVisibility(View.GONE);
		else {
			// One fixed shop id hides the panel and shows a toast instead. The store field is
			// still kept, and the lookFL and goShop buttons read it.
			if("0000000000".equals(store.getShopId())){
				storeInfoLayout.setVisibility(View.GONE);
				Toast.makeText(this, "该产品是悦享自营产品，不提供店铺查看", Toast.LENGTH_SHORT).show();
			}else {
			storeInfoLayout.setVisibility(View.VISIBLE);			
			new ImageLoader(this).display(shopIconView, store.getHeadImg());
			shopNameView.setText(store.getShopName());
			}
		}
		// The grid gets a new adapter only when there is text; otherwise it keeps whatever adapter
		// it had before.
		if(basicAttrTexts!=null&&basicAttrTexts.size()>0)
		{
			basicAttrsGrid.setAdapter(new BasicAttributeAdapter(this, basicAttrTexts));
		}

		// Clearing first stops a reload from adding the detail images a second time.
		detailsLayout.removeAllViews();
		if(bannerUrls!=null&&bannerUrls.size()>0)
		{
			for (int i = 0; i < bannerUrls.size(); i++) {
				ImageView iView=new ImageView(this);
				iView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				new ImageLoader(this).display(iView, bannerUrls.get(i),new DetailsImageLoadListener(this, iView));
				detailsLayout.addView(iView);
			}
		}

		// The collect button's selected state mirrors the collected flag from the reply.
		collectView.setSelected(collected);
	}

	//显示商品评论面板
	private void showCommentPanel() {
		// Comment pages are read under popType 4, so this is set before the first page is
		// requested.
		popType=4;
		scrollView.setVisibility(View.INVISIBLE);
		//进入动画
		Animation show=AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		show.setDuration(500); 
		commentLayout.setAnimation(show);
		commentLayout.setVisibility(View.VISIBLE);
		titleName=(TextView) findViewById(R.id.title_name);
		titleName.setText("评价");


		//查看评论
		commentRg = (RadioGroup) findViewById(R.id.goods_comment_list_rb);
		commentRefreshLayout=( RefreshLayout) findViewById(R.id.goods_comment_refresh_layout);
		// Pulling up in the panel reaches onLoadMore through this activity.
		commentRefreshLayout.setmRefreshListener( DetailsActivity.this);
		commentListView = ( PullableListView) findViewById(R.id.goods_comment_list);	
		// Only pulling up to load more is used; pulling down is turned off.
		commentListView.setCanPullDown( false);
		
		if(comments==null)
			comments=new ArrayList<EstimateInfo>();
		
		// The first request always asks for kind 0 (all) at the current commentPageno, which is 1
		// after a fresh open or a close.
		new MallApiClient().getProductEstimate(productId, commentPageno,0, new LenientJsonHandler(this));

		((RadioButton) findViewById(R.id.goods_comment_list_comment_all)).setChecked( true);
		commentRg.setOnCheckedChangeListener(new CommentTabListener(this));
	}

	/**
	 * The list is created lazily. Each image fills the pager width, shows a placeholder until it
	 * loads, and hands its view to a BitmapLoadListener.
	 */
	private void addBannerView(String url) { 
		if(bannerViews==null)
			bannerViews=new ArrayList<View>(); 
		ImageView iView=new ImageView(this);
		iView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.setDefaultLoadingImage(R.drawable.shopimg);
		imageLoader.display(iView, url, new BitmapLoadListener(this, iView)); 
		bannerViews.add(iView); 
	}
	/**
	 * i matters only for the first spot. Its disabled state is how the selector drawable marks the
	 * current page, with 16 px spacing on both sides of each spot.
	 */
	private void addSpotView(int i) {
		ImageView spotView=new ImageView(this);//初始化指示灯引导图片
		LinearLayout.LayoutParams spotParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spotParams.setMargins(16, 0, 16, 0);
		spotView.setLayoutParams(spotParams);
		spotView.setImageResource(R.drawable.banner_spot_selector);
		if(i==0)//初始化时默认第一个为不可用状态
			spotView.setEnabled(false);
		spotsLayout.addView(spotView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The sign-in check uses the cached currentUser. The button stays unclickable until a
		// successful reply or a network failure makes it clickable again.
		case R.id.goods_detail_collect:
			if (currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				popType = 5;
				if (!collected) {
					collectView.setClickable(false);
					new MallApiClient().collectProduct(
							currentUser.getCustomerId(), productId,
							new CollectProductHandler(this));
				} else {
					collectView.setClickable(false);
					new MallApiClient().cancelCollectProduct(
							currentUser.getCustomerId(), productId,
							new CancelCollectProductHandler(this));
				}
			}
			break;
		case R.id.goods_to_shopcar:
			// Type 3 and type 2 open the single-confirm footer, while type 1 (from the standards
			// link) shows both the basket and buy buttons. The window is dimmed while the popup is
			// open.
			showBuyDialog(3, screenWidth, screenHeight);
			setWindowAlpha(0.5f);
			break;
		case R.id.goods_to_buy:
			showBuyDialog(2, screenWidth, screenHeight);
			setWindowAlpha(0.5f);
			break;
		case R.id.goods_detail_goodsShare:
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// 添加分享内容标题
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			// 添加分享内容
			shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.shopapp.example");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareIntent, getTitle()));
			break;
		case R.id.goods_detail_lookStandards:
			showStandardsDialog(1, screenWidth, screenHeight);
			setWindowAlpha(0.5f);
			break;
		case R.id.goods_detail_lookbaike:
			showBaikeDialog();
			break;
		case R.id.goods_details_more_comment:
			showCommentPanel();
			break;
		case R.id.goods_detail_lookFL:
			// The static tab index is set before the activity starts, so ShopMainActivity opens on
			// tab 3. This and the goShop case both need store to be non-null.
			ShopMainActivity.selectedTab=3;
			Intent intent=new Intent(this, ShopMainActivity.class);
			intent.putExtra("shopId", store.getShopId());
			// the category tab opens first, before the store's home tab has read its name
			intent.putExtra("shopName", store.getShopName());
			startActivity(intent);
			break;
		case R.id.goods_detail_goShop:
			Intent shopIntent=new Intent(this,ShopMainActivity.class);
			shopIntent.putExtra("shopId", store.getShopId());
			startActivity(shopIntent);
			break;
		case R.id.no_internet_reload:
			// Calling onResume directly reruns the network check and the detail request without
			// any lifecycle change.
			onResume();
			break;
		// Closing the comment panel empties every tab list and drops the adapter, so opening it
		// again starts from a fresh list at page one.
		case R.id.title_back:
			Animation show=AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			show.setDuration(500); 
			commentLayout.setAnimation(show);
			commentLayout.setVisibility(View.INVISIBLE);
		  if(comments!=null)
			    comments.clear();
		  if(goodComments!=null)
			  goodComments.clear();
		  if(middleComments!=null)
			  middleComments.clear();
		  if(badComments!=null)
			  badComments.clear();
		  if(adapter!=null)
			  adapter=null;
		  commentPageno=1;
		  scrollView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}


	/**
	 * entry's content is HTML and is loaded with no base URL. The dialog is sized to the display
	 * minus 64 px in width and 128 px in height, so a 1080x1920 screen gives 1016x1792.
	 */
	private void showBaikeDialog() {
		if(entry==null)
		{
			Toast.makeText(this, "本产品还没有百科", Toast.LENGTH_SHORT).show();
		}else {
			baikeDialog=new Dialog(this, R.style.ModifyHeadDialog);
			LayoutInflater inflater=LayoutInflater.from(this);
			View view=inflater.inflate(R.layout.show_goods_baike_dialog_layout, null);
			WebView webView=(WebView) view.findViewById(R.id.show_goods_baike_web);

	        webView.getSettings().setSupportZoom(true);  //support zoom
	        webView.getSettings().setBuiltInZoomControls(true);  //display in built control
	        webView.getSettings().setUseWideViewPort(true);  
	        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	        webView.getSettings().setLoadWithOverviewMode(true);  
	        webView.getSettings().setDefaultTextEncodingName("utf-8");     
	        webView.loadDataWithBaseURL(null, entry.getContent(), "text/html",  
	                "utf-8", null);  
	        // Drops any object bound to JavaScript under this name in the WebView.
	        webView.removeJavascriptInterface("searchBoxJavaBredge_");
	        DisplayMetrics dm=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			Window window = baikeDialog.getWindow();
	        baikeDialog.setContentView(view);
			WindowManager.LayoutParams wl=window.getAttributes();
			wl.width=dm.widthPixels-64;
			wl.height=dm.heightPixels-128;
			window.setAttributes(wl);
			baikeDialog.show();
		}
		
	}

    TextView propertyPriceView;
    private 	TextView stockText;
	/**
	 * Ids keep growing across popups, so no two value buttons made by this activity share an id.
	 * check() is given these ids.
	 */
	private int nextViewId = 0;// 动态生成viewid时从该数字开始
	//显示商品属性(popup)页面
	private void showPropertyPopup(int type,int width,int height) {
		popType=type;
		ArrayList<String> chosenIds = selectedValueIds; // an earlier popup's choice, which selectedSku still holds
		selectedValueNames=new ArrayList<String>();
		selectedValueIds = new ArrayList<String>();
		View popView = LayoutInflater.from(this).inflate(R.layout.add_shop_car_activity_goods_property, null);
		final LinearLayout footer1 = (LinearLayout) popView.findViewById(R.id.goods_property_footer_ll1);
		final LinearLayout footer2= (LinearLayout) popView.findViewById(R.id.goods_property_footer_ll2);
		propertyPriceView=(TextView) popView.findViewById(R.id.goods_property_price);
		ImageView exit=(ImageView) popView.findViewById(R.id.goods_property_exit);
		final ImageView goodsIcon=(ImageView) popView.findViewById(R.id.goods_property_goodsIcon);

		TextView goodsName=(TextView) popView.findViewById(R.id.goods_property_goodsName);
		stockText=(TextView) popView.findViewById(R.id.goods_property_kc);
		TextView selectedText=(TextView) popView.findViewById(R.id.goods_property_selected);

		LinearLayout attrLayout=(LinearLayout) popView.findViewById(R.id.goods_property_ll);
		
		ColorStateList csl=getResources().getColorStateList(R.color.rb_text_color_selector);
		
		final TextView count=(TextView) popView.findViewById(R.id.goods_property_left_count);
		final ImageView btSub=(ImageView) popView.findViewById(R.id.goods_property_dialog_sub);
		final ImageView btPlus=(ImageView) popView.findViewById(R.id.goods_property_dialog_plus);
		final TextView plusNum=(TextView) popView.findViewById(R.id.goods_property_dialog_num);
		

		count.setText(quantity+"");
		plusNum.setText(quantity+"");
		
		AutoWrapLayout valueGroup;RadioButton child;
		// Each selling attribute gets a header and a value group, with an empty slot in both
		// selection lists so that set(i) works. The group's tag holds the attribute index i, and
		// each button's tag holds its value index j.
		for (int i = 0; i < attributes.size(); i++) {
			selectedValueNames.add("");
			selectedValueIds.add("");
			TextView headTextView=new TextView(this);
			LinearLayout.LayoutParams headParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			headParams.topMargin=16;
			headTextView.setLayoutParams(headParams);
			headTextView.setPadding(32, 0, 0, 0);
			headTextView.setText(attributes.get(i).getAttributeName()+":");
			headTextView.setTextColor(getResources().getColor(R.color.topic_content_text_color));
			headTextView.setTextSize(12);
			valueGroup = new AutoWrapLayout(this);
			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			groupParams.topMargin = 16;
			groupParams.leftMargin= 32;
			groupParams.rightMargin= 32;
			valueGroup.setLayoutParams(groupParams);
			valueGroup.setTag(i);
			for (int j = 0; j < attributes.get(i).getProductAttributeValues().size(); j++) {
				child = new RadioButton(this);
				child.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				child.setPadding(16, 16, 16, 16);
				child.setButtonDrawable(android.R.color.transparent);
				child.setBackgroundResource(R.drawable.rb_checked_selector);
				child.setText(attributes.get(i).getProductAttributeValues().get(j).getValueName());
				child.setTextColor(csl);
				child.setGravity(Gravity.CENTER);
				child.setTag(j);
				child.setId(nextViewId++);
				valueGroup.addView(child); 
				// The first value of each attribute is checked and recorded by default, so a
				// selection always exists before the user taps anything; a later popup checks the
				// values chosen before, so that it shows the SKU it sends.
				if(chosenIds==null ? j==0 : attributes.get(i).getProductAttributeValues().get(j).getValueId().equals(chosenIds.get(i))){
					valueGroup.check(child.getId());
					selectedValueIds.set(i,attributes.get(i).getProductAttributeValues().get(j).getValueId());
					selectedValueNames.set(i, attributes.get(i).getProductAttributeValues().get(j).getValueName());
				}

			}
			attrLayout.addView(headTextView);
			attrLayout.addView(valueGroup); 
			// The selection listener receives both quantity views and the "selected" text so it
			// can update them.
			valueGroup.setOnCheckedChangeListener(new AttributeSelectListener(this, plusNum, count, selectedText));
		}
		btSub.setOnClickListener(new QuantityDecreaseListener(this, plusNum, count));
		btPlus.setOnClickListener(new QuantityIncreaseListener(this, plusNum, count));
		// Type 1 shows the basket and buy-now buttons. Other types show the single confirm button
		// in footer1.
		if(popType == 1){
			footer1.setVisibility(View.GONE);
			footer2.setVisibility(View.VISIBLE);
			final TextView btToShopCar = (TextView) popView.findViewById(R.id.goods_property_add_shop_car);
			final TextView btToBuy = (TextView) popView.findViewById(R.id.goods_property_buy);
			btToShopCar.setOnClickListener(new AddToBasketClickListener(this));
			btToBuy.setOnClickListener(new BuyNowClickListener(this));
		}else {
			footer1.setVisibility(View.VISIBLE);
			footer2.setVisibility(View.GONE);
			final TextView btSubmit = (TextView) popView.findViewById(R.id.goods_property_confirm);
			btSubmit.setOnClickListener(new BuyActionClickListener(this));
		}

		ImageLoader loader = new ImageLoader(this);
		loader.setDefaultLoadingImage(R.drawable.goods_example);
		loader.display(goodsIcon, imageUrls.get(0));
		goodsName.setText(productInfo.getProductName());
		// Each name is quoted and followed by a space, so the names Red and XL give "'Red' 'XL' ".
		String selectedValue="";
		for (int i = 0; i < selectedValueNames.size(); i++) {
			selectedValue=selectedValue+"'"+selectedValueNames.get(i)+"'"+" ";
		}
		selectedText.setText("已选："+selectedValue);
		// A stock of -1 is stored as Integer.MAX_VALUE, so any comparison against stock passes.
		// The price, skuId and skuPrice are copied from the same SKU.
		if (selectedSku != null) {
			 {
				if(selectedSku.getStock()==-1)
				{
					stock = Integer.MAX_VALUE;
					stockText.setText("库存: 充足");
				}
				else
				{
					stockText.setText("库存:"+selectedSku.getStock());
					stock = selectedSku.getStock();
				}
					propertyPriceView.setText("￥"+selectedSku.getSkuPrice());
					this.skuId = selectedSku.getSkuId();
			        this.skuPrice=selectedSku.getSkuPrice();
				}
		}
		// The popup is full screen and not focusable, so key events still reach the activity and
		// onKeyDown sees BACK while it is open.
		pop = new PopupWindow(popView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,false);
		// A background drawable is set so that the outside-touch setting can take effect.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		pop.setBackgroundDrawable(cd);
		pop.setOutsideTouchable(true);
		// Anchored at the bottom, with screenWidth and screenHeight passed as the x and y offsets.
		pop.showAtLocation((View) findViewById(R.id.goods_detail_goodsName), Gravity.BOTTOM, width,height);
		exit.setOnClickListener(new DetailsDismissListener(this));
		pop.setOnDismissListener(new PopupDismissListener(this));
	}
	/**
	 * A single-item order is built for FirmOrderActivity from the selected SKU, the quantity
	 * quantity and the store. It needs store, selectedSku and selectedValueNames to be set.
	 */
	final void buyNow() {
		Intent intent=new Intent(this,FirmOrderActivity.class);
		ArrayList<Basket> goodsList;
		if(shopEntities==null){
			shopEntities=new ArrayList<ShopEntity>();
		}
		// Cleared so that each purchase sends only this one shop and item.
		shopEntities.clear();
		ShopEntity shopEntity = new ShopEntity();
		shopEntity.setShopId(store.getShopId());
		shopEntity.setShopName(store.getShopName());
		goodsList=new ArrayList<Basket>();
		Basket basket=new Basket();
		basket.setSkuId(selectedSku.getSkuId());
		basket.setProductName(productInfo.getProductName());
		String selectedValue = "";
		// The pairs are joined with no separator: Color Red and Size XL give "Color:RedSize:XL".
		// This relies on selectedValueNames having a slot for every attribute.
		for (int i = 0; i < attributes.size(); i++) {
			
			selectedValue=selectedValue+attributes.get(i).getAttributeName()+":"+selectedValueNames.get(i);
		}
		basket.setSkuName(selectedValue);
		basket.setNumber(quantity);
		basket.setPrice(selectedSku.getSkuPrice());
		basket.setPicture(imageUrls.get(0));
		basket.setFreight(productInfo.getFreight());
		goodsList.add(basket);
		shopEntity.setGoodsList(goodsList);
		shopEntities.add(shopEntity);
		// The order goes out under the extras "buyshop", "from" set to "buyNow", and "productId".
		intent.putParcelableArrayListExtra("buyshop", shopEntities);
		intent.putExtra("from", "buyNow");
		intent.putExtra("productId", productId);
		startActivity(intent);

	}
	// 按键响应，在activity里面；(onKeyDown)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pop == null || !pop.isShowing()) {
				onBackPressed();
			} else {
				pop.dismiss();
				setWindowAlpha(1.0f);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    /**
     * Refreshes currentUser from the application. A false result means the login screen has been
     * started.
     */
    final boolean ensureLoggedIn(){
    	if (((MainApplication) getApplication()).getUserInfo() != null) {
    		currentUser = ((MainApplication) getApplication()).getUserInfo();
    		return true;
    	} else {
    		startActivity(new Intent(this, LoginActivity.class));
    		return false;
    	}
    }


	/**
	 * Passes straight through to showPropertyPopup; type picks the footer.
	 */
	private void showBuyDialog(int type,int width,int height) {

		showPropertyPopup(type,width,height);
	}
	private void showStandardsDialog(int type,int width,int height) {

		showPropertyPopup(type,width,height);

	}
	/**
	 * 0.5 dims the activity behind a popup and 1.0 restores it.
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);

	}

	@Override
	public void onListResult(ArrayList<Object> result) {

	}

	@Override
public <T>void onPageResult(List<T> result, List<T> morePages,
		int totalCount) {
	
}
	/**
	 * A single callback serves every request. popType records which request was last started and
	 * decides how the response is read: 0 is the product detail, 4 is a comments page, 1, 2 or 3
	 * is the property popup (add to cart, or SKU price and stock), and 5 is collect or uncollect.
	 * The detail, which onResume asks for again whatever popType is, is known by its "pInfo".
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onResult(Object value) {
		// Any reply, including a failed one, ends the loading dialog.
		if(loadingDialog!=null) {
			loadingDialog.dismiss();
			loadingDialog=null;
		} 
		// A null value means the request failed.
		if (value == null) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			collectView.setClickable(true);
			// a failed comment pull-up ends its indicator, and the page it asked for is asked again next time
			if(loadingMoreComments)
			{
				loadingMoreComments=false;
				commentPageno--;
				commentRefreshLayout.loadMoreFinish(1);
			}
		}else {
		   JSONObject object = (JSONObject) value;
		   Gson gson = new Gson();
		   if(popType==0 || object.has("pInfo"))
		   {
				// org.json throws when a key read with get is missing or of the wrong type. The
				// catch below then skips the rest, including fillGoodsDetail, and no partial page
				// is drawn.
				try {
					// Lists are created lazily and then cleared, so a reload replaces their
					// contents instead of adding to them. spotsLayout is emptied because
					// fillGoodsDetail adds one spot per image.
					if(attributes==null)
	    			     attributes=new ArrayList<ProductAttribute>();
	    			   
	    			    if(imageUrls==null)
	    			    imageUrls=new ArrayList<String>();
	    			    
					     	if(skus == null)
	    			         skus=new ArrayList<ProductSku>();
	    			     	
	    			  if(bannerViews==null)
	    					bannerViews=new ArrayList<View>();  
	    				bannerViews.clear();
	    			    attributes.clear();
	    			    imageUrls.clear();
	    			    skus.clear();
				        spotsLayout.removeAllViews();
					JSONArray attributesjsonArray =object.getJSONArray("proSellAttrLists"); 
					for (int i=0;i<attributesjsonArray.length();i++)
					{ 
						ProductAttribute attribute=gson.fromJson(attributesjsonArray.getJSONObject(i).toString(), ProductAttribute.class);
						// Only attributes marked "Y" become choices in the popup.
						if("Y".equals(attribute.getSell()))
							attributes.add(attribute);
					}
					productInfo=gson.fromJson(object.getJSONObject("pInfo").toString(), ProductInfo.class);
					JSONArray imgUrlsjsonArray=object.getJSONArray("img_urlslist");
					for (int i=0;i<imgUrlsjsonArray.length();i++)
					{ 
						String url=imgUrlsjsonArray.getString(i);
						imageUrls.add(url);
					}
				
				   if(object.getJSONObject("store") != null)
					   store=gson.fromJson(object.getJSONObject("store").toString(), Store.class);
					
				   // a reload keeps the SKU of the values chosen in a popup, which the popup shows and sends
				   if(object.getJSONObject("productSku") != null && selectedValueIds == null)
					   selectedSku=gson.fromJson(object.getJSONObject("productSku").toString(), ProductSku.class);
					
					JSONArray urls = object.getJSONArray("urls");
					// bannerUrls is replaced only by a non-empty array; an empty one leaves the
					// previous images in place.
					if(urls!=null&&urls.length()>0)
					{
						if(bannerUrls==null)
							bannerUrls=new ArrayList<String>();
						bannerUrls.clear();
						for (int i = 0; i < urls.length(); i++) {
							String url=urls.getString(i);
							bannerUrls.add(url);
						}
					}

					String brandName = object.getJSONObject("brand").getString("brandName");
					JSONArray brandAttrs = object.getJSONArray("proSellAttr");
					// Runs when proSellAttrLists is non-empty. Brand X plus a Material entry whose
					// first value is Cotton gives "品牌名称： X" and "Material: Cotton".
					if(brandAttrs!=null&&attributesjsonArray.length()>0)
					{
						if(basicAttrTexts==null)
							basicAttrTexts=new ArrayList<String>();
						basicAttrTexts.clear();
						basicAttrTexts.add("品牌名称： "+brandName);
						for (int i = 0; i < brandAttrs.length(); i++) {
							JSONObject attrObject = brandAttrs.getJSONObject(i);
							String attrText=attrObject.getString("attributeName")+": "+attrObject.getJSONArray("productAttributeValues").getJSONObject(0).getString("valueName");
							basicAttrTexts.add(attrText);
						}
					}

					// Without a signed-in user, collected keeps its earlier value.
					if(currentUser!=null)
					{
						// "0" means not collected; any other value means collected.
						if("0".equals(object.getString("c_flag_product"))){
							collected=false;
						}else collected=true;
					}
					
					
					//取得第一条评论
					if ("null".equals(object.get("estimateInfo").toString()))
						 firstEstimate=null;
					else 
				      firstEstimate=gson.fromJson(object.getJSONObject("estimateInfo").toString(), EstimateInfo.class);				
						
					  commentCount=object.getInt("estimateCount");
					
					  	// entry is tested the same way, so a JSON null leaves no baike entry and
					  	// showBaikeDialog shows a toast instead.
					  	if ("null".equals(object.get("entry").toString())||object.get("entry").toString()==null)
					        entry=null;
				        else{   		 
					       entry=gson.fromJson(object.getJSONObject("entry").toString(), Entry.class);
					       }

					
					
					// The page is drawn only after every field above has been parsed.
					fillGoodsDetail();  
				} catch (Exception e) { 
					e.printStackTrace();
				}
		   }else if(popType==4)//商品评价
		   {
				try {
				
				    // A comment reply nests its rows under page.list.
				    object = object.getJSONObject("page");
				
					 commentPageInfo = gson.fromJson(object.toString(), Page.class);
					   
						JSONArray estimates = object.getJSONArray("list");
						
						// An empty page during a pull-up means there is nothing further: pull-up
						// is switched off and the indicator ends. An empty first page binds the
						// tab's empty list and shows a toast.
						if(estimates.length() ==0){
							   
									if(loadingMoreComments)
									{
										loadingMoreComments=false;
										Toast.makeText(DetailsActivity.this, "没有更多了",Toast.LENGTH_SHORT).show();
										commentListView.setCanPullUp(false);	
										commentRefreshLayout.loadMoreFinish(1);
									}
									else
									  { 
										  switch(commentTabKind)
										   {
										   case 0:
												 adapter=new CommentListAdapter(this,comments);
												 commentListView.setAdapter(adapter);
											   break;
										   case 2:
											   adapter=new CommentListAdapter(this,goodComments);
											   commentListView.setAdapter(adapter);
										   	  break;
										   case 3:
											  adapter=new CommentListAdapter(this,middleComments);
											  commentListView.setAdapter(adapter);
										      break;
										   case 4:
											  adapter=new CommentListAdapter(this,badComments);
											 commentListView.setAdapter(adapter);
											 break;
										   
										   }
										
									     commentListView.setCanPullUp(false);
										 Toast.makeText(DetailsActivity.this, "无相关评论",Toast.LENGTH_SHORT).show();
								      }
					   }
						else{
						 
						 // Each tab parses the page into a fresh list and appends it to the tab's
						 // list. A pull-up refreshes the existing adapter and scrolls back to
						 // lastVisibleIndex with a 40 px offset; a first load binds a new adapter.
						 switch(commentTabKind)
						   
						   {
						   case 0:
							   ArrayList<EstimateInfo> allPage = new ArrayList<EstimateInfo>();
							   for(int i=0;i<estimates.length();i++) {
								   allPage.add(gson.fromJson(estimates.getJSONObject(i).toString(),
											EstimateInfo.class));
								   
							   }
							   comments.addAll(allPage);
								    if(loadingMoreComments)
								    {	
								    	adapter.notifyDataSetChanged();
										commentListView.setSelectionFromTop(lastVisibleIndex ,40 );
										commentRefreshLayout.loadMoreFinish(1);
								    }
								    else
								    {
									     adapter=new CommentListAdapter(this,comments);
										 commentListView.setAdapter(adapter);
								     }
							   
							   break;
						   case 2:
							   ArrayList<EstimateInfo> goodPage = new ArrayList<EstimateInfo>();
							   for(int i=0;i<estimates.length();i++) {
								   goodPage.add(gson.fromJson(estimates.getJSONObject(i).toString(),
											EstimateInfo.class));								   
							   }
							   goodComments.addAll(goodPage);	
								    if(loadingMoreComments)
									  {
									    adapter.notifyDataSetChanged();
										commentListView.setSelectionFromTop(lastVisibleIndex, 40);
										commentRefreshLayout.loadMoreFinish(1);
									  }
								    else
										 {
									      adapter=new CommentListAdapter(this,goodComments);
										  commentListView.setAdapter(adapter);
										 }
								  
							   break;
						   case 3:
							   ArrayList<EstimateInfo> middlePage = new ArrayList<EstimateInfo>();
							   for(int i=0;i<estimates.length();i++) {
								   middlePage.add(gson.fromJson(estimates.getJSONObject(i).toString(),
											EstimateInfo.class));								   
							   }
							   middleComments.addAll(middlePage);
								    if(loadingMoreComments)
								    { 
								    	  adapter.notifyDataSetChanged();
										  commentListView.setSelectionFromTop(lastVisibleIndex,40 );					
										  commentRefreshLayout.loadMoreFinish(1);
								    }
								    else
								  	 {	
								        	 adapter=new CommentListAdapter(this, middleComments);
											 commentListView.setAdapter(adapter);
									 }
							   break;
						   case 4:
							   ArrayList<EstimateInfo> badPage = new ArrayList<EstimateInfo>();
							   for(int i=0;i<estimates.length();i++) {
								   badPage.add(gson.fromJson(estimates.getJSONObject(i).toString(),
											EstimateInfo.class));								   
							   }	
							   badComments.addAll(badPage);
									     if(loadingMoreComments)
									     {
									    	    adapter.notifyDataSetChanged();
										        commentListView.setSelectionFromTop(lastVisibleIndex, 40);
										        commentRefreshLayout.loadMoreFinish(1);
									  	 }
									    else
										{
									        adapter=new CommentListAdapter(this,badComments);
											commentListView.setAdapter(adapter);
									    }
							   break;
						   }
						 // the page is in; the next reply is a first load again unless another pull-up asks
						 loadingMoreComments=false;
					   } 					
				} catch (Exception e) {
				}
			} else if (popType == 1 || popType == 2 || popType == 3) {
				// A "Y" msg raises RefreshFlags.refreshBasket, closes the popup and restores
				// opacity. Any other msg only shows a toast.
				if(addingToBasket)// 添加购物车
				{
					try {
						
						String msg = object.getString("msg");
						if ("Y".equals(msg)) {
							RefreshFlags.refreshBasket = true;
							Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
							pop.dismiss();
							setWindowAlpha(1f);
						} else {
							Toast.makeText(this, "加入购物车失败", Toast.LENGTH_SHORT).show();
						}
						addingToBasket=false;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				if(skuRequested) // 库存和价格
				{
					try {
						
						// Updates the popup's price, skuId, stock and skuPrice the same way
						// showPropertyPopup does when it opens.
						if(object.getJSONObject("pSku")!=null)
							selectedSku = gson.fromJson(object.getJSONObject("pSku").toString(),ProductSku.class);
						if (selectedSku != null) {											
							propertyPriceView.setText("￥"+selectedSku.getSkuPrice());
							this.skuId = selectedSku.getSkuId();
							if (selectedSku.getStock() == -1)
							{
								this.stock = Integer.MAX_VALUE;
								stockText.setText("库存: 充足");
							}
							else
							{
								stockText.setText("库存:"+selectedSku.getStock());
								this.stock = selectedSku.getStock();
							}
							
							skuPrice=selectedSku.getSkuPrice();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
			}else if (popType == 5) {// 收藏商品
				
				try {
					String msg=object.getString("msg");
					
					// collected still holds the state from before the request, so true here means
					// an uncollect was sent.
					if(collected)
					{
						if("Y".equals(msg))
						{
							                 RefreshFlags.refreshCollectedProducts = true;
											 Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
											 collected = false;
											 collectView.setClickable(true);
						}
					}else{
						if("Y".equals(msg))
						{
							            RefreshFlags.refreshCollectedProducts = true;
		                                Toast.makeText(this, "添加收藏成功", Toast.LENGTH_SHORT).show();
									    collected = true;
									    collectView.setClickable(true);
						}
						
					}
						// The button's look is synced to collected whatever msg says.
						collectView.setSelected(collected);
				} catch (JSONException e) {
					e.printStackTrace();
				}
										
			}
		}

     }



	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Once the swipe settles, the page recorded by onPageSelected is set again without
		// animation. pageChanged makes sure this happens once per selection.
		if(state == ViewPager.SCROLL_STATE_IDLE){
			if(pageChanged){
				pageChanged = false;
				vp.setCurrentItem(currentPageIndex, false);		
			}
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {

		// For a move from page 0 to page 1, spot 1 is disabled, spot 0 is re-enabled, and the
		// index becomes 1.
		pageChanged = true;
		spotsLayout.getChildAt(position).setEnabled(false);
		spotsLayout.getChildAt(currentPageIndex).setEnabled(true);
		currentPageIndex = position;
	}

	@Override
	public void onLoadMore() {
	
		// The position is saved so the reply can scroll back to it after appending.
		lastVisibleIndex = commentListView.getLastVisiblePosition();
		// The shown pages run up to commentPageno, so the next one is asked for: with page 1 shown,
		// page 2 is requested and commentPageno becomes 2.
		new MallApiClient().getProductEstimate(productId, ++commentPageno,commentTabKind,new LenientJsonHandler(this));
		// Set right after the request is sent, so its reply is treated as an appended page.
		loadingMoreComments=true;
		
	}


}
