/*
 * Turns each mall and circle operation into one HTTP request to the mall server. Each method packs
 * its arguments into a RequestParams, as plain parameters, as a UTF-8 form body, or as one
 * parameter holding an entity serialized to JSON by Gson. It then creates a fresh HttpClient with
 * its own timeout and cache settings and sends a GET or POST to baseUrl plus an endpoint path,
 * passing the caller's handler along for the response. The only state shared between methods is
 * the static HttpClient.cache and the static flags in RefreshFlags. A raised flag makes the next
 * matching read clear the whole cache before sending, and most of those reads then lower the flag
 * again.
 */
package app.net;

import app.api.ApkVersionCallback;
import app.api.BooleanCallback;
import app.api.CircleDetailHandler;
import app.api.CircleGroupCallback;
import app.api.CircleGroupHandler;
import app.api.CircleGroupListHandler;
import app.api.CircleListCallback;
import app.api.CirclePostListHandler;
import app.api.ConsigneeCallback;
import app.api.ConsigneeListCallback;
import app.api.CustomerInfoCallback;
import app.api.JsonDirectHandler;
import app.api.JsonErrorToastCallback;
import app.api.JsonForwardHandler;
import app.api.JsonObjectCallback;
import app.api.JsonObjectPrintCallback;
import app.api.JsonPassHandler;
import app.api.JsonResultHandler;
import app.api.OrderPageHandler;
import app.api.PageDetailHandler;
import app.api.PageJsonCallback;
import app.api.ProductCategoryListHandler;
import app.api.ProductCategoryResultHandler;
import app.api.LenientJsonHandler;
import app.api.ProductIndexCallback;
import app.api.ProductInfoListHandler;
import app.api.ProductListCallback;
import app.api.ShopBasketCallback;
import app.api.StoreCallback;
import app.api.StoreNumberPageCallback;
import app.api.StringCallback;
import app.api.StringResultHandler;
import app.api.TextForwardHandler;
import app.api.TextPassHandler;
import app.api.TextResultHandler;
import app.api.TextToastHandler;

import app.net.callback.BasketToOrderHandler;
import app.net.callback.BuyNowHandler;
import app.net.callback.BuyNowToOrderHandler;
import app.net.callback.CancelCollectProductHandler;
import app.net.callback.CancelCollectShopHandler;
import app.net.callback.CancelOrderHandler;
import app.net.callback.CollectProductHandler;
import app.net.callback.CollectShopHandler;
import app.net.callback.DeleteBasketProductHandler;
import app.net.callback.DeleteOrderHandler;
import app.net.callback.FindSkuHandler;
import app.net.callback.LenientJsonResponseHandler;
import app.net.callback.MessageFieldHandler;
import app.net.callback.NetworkErrorToastBodyHandler;
import app.net.callback.NetworkErrorToastObjectHandler;
import app.net.callback.NoOpResponseHandler;
import app.net.callback.OrderPayHandler;
import app.net.callback.PasswordFieldHandler;
import app.net.callback.ProductOrderHandler;
import app.net.callback.RegisterFieldHandler;
import app.net.callback.SendProductMsgHandler;
import app.net.callback.SendSmsHandler;
import app.net.callback.ServerErrorToastHandler;
import app.net.callback.UrlFieldHandler;
import app.net.callback.UserInfoLoginHandler;

import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.CircleLove;
import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.CirclePostCollection;
import com.az60.landalia.entities.CircleReply;
import com.az60.landalia.entities.CircleUserInGroup;
import com.az60.landalia.entities.Consignee;
import com.az60.landalia.entities.UserInfoEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import com.google.gson.Gson;
import app.http.HttpClient;
import app.params.RequestParams;
import app.request.HttpRequest.HttpMethod;

/**
 * Holds no state of its own besides baseUrl, so calls need no set-up order. Any effect one call
 * has on another comes through the shared HttpClient.cache and the RefreshFlags fields.
 */
public class MallApiClient implements MallService {

	/**
	 * Every endpoint path is appended straight onto this base, which already ends with a slash.
	 * The paths below must therefore not begin with one. The system property mall.api.url,
	 * read by each new client, points it at another server.
	 */
	private	final String	baseUrl =	System.getProperty("mall.api.url", "https://www.mall-api.example/App/");

	@Override
	public void loginCustomer(String userName, String userPassword,
			UserInfoLoginHandler httpResponseHandler) {
		// The credentials go in a form-encoded POST body built below, not through addParam. That
		// puts customerName and customerPassword in the request body as UTF-8 text.
		RequestParams params =	new	RequestParams();
		List<NameValuePair> nameValuePairs	= new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("customerName",userName));
		nameValuePairs.add(new BasicNameValuePair("customerPassword",userPassword));
		try {
			// Every Java runtime must support UTF-8, so the catch below should not run. If it did,
			// it only prints the trace, and send still runs with params holding no body.
			params.setBodyEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient httpClient = new	HttpClient(20 * 1000);
		httpClient.send(HttpMethod.POST, baseUrl+ "customerLoginApp.htm", params, httpResponseHandler);
	}

	@Override
	public void getBasket(String customerId, ShopBasketCallback handler) {
		RequestParams params =	new	RequestParams();
		params.addParam("customerId", customerId);
		// 20000 is the same timeout value that most methods here pass, sometimes written as 20 *
		// 1000.
		HttpClient	c =	new	HttpClient(20000);
		 // HttpClient.cache is static, so clearing it drops cached responses for every endpoint,
		 // not only the basket. The flag is set false whether or not it was true, so only the
		 // first basket read after the flag is raised clears the cache.
		 if(RefreshFlags.refreshBasket){
			 HttpClient.cache.clear();
		 }
		 RefreshFlags.refreshBasket	=	false;
		c.send(HttpMethod.GET, baseUrl+"toBasketApp.htm",params,handler);
	}

	@Override
	public void listOrders(String id,int page,String status,String filter, final OrderPageHandler callback) {
		RequestParams params =	new	RequestParams();
		params.addParam("customerId",id);
		params.addParam("currentPage",page+"");
		HttpClient	c =	new	HttpClient(20000);
		 // each order state has its own refresh flag
		 if(status !=null){
			 // state1 is sent only when a status is given. A null status asks for every order and
			 // goes through refreshAllOrders in the else branch instead.
			 params.addParam("state1",status);
			 // Only W, M, Y and O are matched. Any other status is still sent as state1 but
			 // neither clears the cache nor lowers any flag. Example: status "W" with
			 // refreshOrdersW true clears the cache and sets only that flag false. refreshOrdersM
			 // keeps its value, so a later "M" read may clear the cache again.
			 if("W".equals(status)){
				 if(RefreshFlags.refreshOrdersW){
					 HttpClient.cache.clear();
				 }
				 RefreshFlags.refreshOrdersW	=	false;
			 }else if("M".equals(status)){
				 if(RefreshFlags.refreshOrdersM){
					 HttpClient.cache.clear();
				 }
				 RefreshFlags.refreshOrdersM	=	false;
			 }else if("Y".equals(status)){
				 if(RefreshFlags.refreshOrdersY){
					 HttpClient.cache.clear();
				 }
				 RefreshFlags.refreshOrdersY	=	false;
			 }else if("O".equals(status)){
				 if(RefreshFlags.refreshOrdersO){
					 HttpClient.cache.clear();
				 }
				 RefreshFlags.refreshOrdersO	=	false;
			 }
		 }else{
			 if(RefreshFlags.refreshAllOrders){
				 HttpClient.cache.clear();
			 }
			 RefreshFlags.refreshAllOrders		=	false;
		 }
		c.send(HttpMethod.GET, baseUrl+"orderAllApp.htm",params,callback);
		
	}

	@Override
	public void getCircleIndex(String userId,int page, CircleListCallback httpResponseHandler) {
		RequestParams params =	new	RequestParams();
		params.addParam("userId", userId);
		params.addParam("index", page+"");
		// This client gets a 1 * 60 * 1000 = 60000 timeout, three times the 20000 used by most
		// methods, plus a cache expiry of 1000.
		HttpClient	client	=	new	HttpClient(1	*	60	* 1000);
		client.setCacheExpiry(1000);
		// refreshCircle is also read by getMyGroups. This method always lowers it, so a
		// getMyGroups call that follows will not clear the cache for the same raise.
		if(RefreshFlags.refreshCircle){
			HttpClient.cache.clear();
		}
		RefreshFlags.refreshCircle	=	false;
		client.send(HttpMethod.GET, baseUrl +	"circle/index.htm",	params,	httpResponseHandler);
	}

	@Override
	public void checkConsignee(String customerId, final ConsigneeListCallback callback) {
		
		RequestParams params =	new	RequestParams();
		HttpClient	client	=	new	HttpClient(20*1000);
		params.addParam("customerId",customerId);
		// Same clear-then-lower pattern as getBasket, keyed on refreshConsignees. The flag ends
		// false either way.
		if(RefreshFlags.refreshConsignees){
			HttpClient.cache.clear();
		}
		RefreshFlags.refreshConsignees	=	false;
		client.send(HttpMethod.GET, baseUrl	+	"checkConsigneeApp.htm",	params, callback);
	}

	@Override
	public void updateConsignee(Consignee consignee,ServerErrorToastHandler callback) {
		RequestParams params =	new	RequestParams();
		// Gson writes the whole Consignee as JSON under the single consignee key, with JSON field
		// names taken from the Consignee fields.
		Gson	jp	=	new Gson();
		String jsonConsignee	=	jp.toJson(consignee);
		params.addParam("consignee",	jsonConsignee);
		// Unlike the form-body methods, this one passes the JSON through addParam and only
		// overrides the content type. insertConsignee sends the same shape.
		params.setContentType("text/html;charset=utf-8");
		HttpClient c	=	new	HttpClient(20*1000);
		c.send(HttpMethod.POST,	baseUrl	+
				"updateConsigneeApp.htm",	params,	callback);
	}
	
	@Override
	public void insertConsignee(Consignee consignee,NetworkErrorToastObjectHandler callback) {

		// Built exactly like updateConsignee except for the endpoint and handler type. Keep the
		// two in step when changing how a Consignee is encoded.
		RequestParams params =	new	RequestParams();
		Gson	jp	=	new Gson();
		String jsonConsignee	=	jp.toJson(consignee);
		params.addParam("consignee",	jsonConsignee);
		params.setContentType("text/html;charset=utf-8");
		HttpClient c	=	new	HttpClient(20*1000);
		c.send(HttpMethod.POST,	baseUrl	+
				"insertConsigneeApp.htm",	params,	callback);
	
		
	}
	@Override
	public void deleteConsignee(String consigneeId,
			JsonResultHandler httpResponseHandler) {
		RequestParams params =	new	RequestParams();
		// Only the id is posted. No RefreshFlags field is touched, so a later checkConsignee may
		// still be answered from the cache unless refreshConsignees is raised.
		params.addParam("id",consigneeId);
		HttpClient	client	=	new	HttpClient(20*1000);
		client.send(HttpMethod.POST, baseUrl	+	"deleteConsigneeApp.htm",	params,	httpResponseHandler);	
	}
	
	@Override
	public void getMyGroups(String userId,int type, int page, final CircleGroupListHandler httpResponseHandler) {
		RequestParams params =	new	RequestParams();
		params.addParam("userId", userId);
		params.addParam("type", type+"");
		params.addParam("index", page+"");
		final HttpClient	c =	new	HttpClient(20000);
		 // The cache is cleared whenever refreshCircle is true, but the flag is lowered only when
		 // type is 2. Example: with the flag raised, two calls with type 1 both clear the cache. A
		 // type 2 call then clears it once more and finally sets the flag false.
		 if(RefreshFlags.refreshCircle){
			 HttpClient.cache.clear();
			 if(type	==	2)
			 {
				 RefreshFlags.refreshCircle	=	false;
			 }
		 }
		c.send(HttpMethod.GET, baseUrl +	"circle/myGroup.htm",	params,	httpResponseHandler);		
	}
	
	@Override
	public void getMyPosts(String userId,int type,int page,CirclePostListHandler httpResponseHandler) {
		
		RequestParams	params	=	new	RequestParams();
		params.addParam("userId",userId);
		params.addParam("type", type+"");
		params.addParam("index", page+"");
		final HttpClient	c	=	new	HttpClient(20000);
		// Same shape as getMyGroups, but with refreshMyPosts. Every call clears the cache while
		// the flag is true, and only a type 3 call lowers it.
		if(RefreshFlags.refreshMyPosts){
			HttpClient.cache.clear();
			if(type	==	3){
				RefreshFlags.refreshMyPosts	=	false;
			}
		}
		c.send(HttpMethod.GET, baseUrl +	"circle/myPosts.htm",	params,	httpResponseHandler);
	}

	@Override
	public void getCircleRank(String user,int type,
			final JsonErrorToastCallback callback) {
		// A plain GET with userId and type. No cache setting or flag is used here.
		RequestParams params =	new	RequestParams();
		params.addParam("userId",user);
		params.addParam("type", type+"");
		HttpClient	client	=	new	HttpClient(20*1000);
		client.send(HttpMethod.GET, baseUrl	+	"circle/rank.htm",	params,	callback);
	}

	@Override
	public void register(UserInfoEntity user, String code, final RegisterFieldHandler callback) {
		Gson	jp	=	new	Gson();
		RequestParams params	=	new	RequestParams();
		// The whole UserInfoEntity becomes one JSON string under customer, so every field Gson
		// writes from it travels in that parameter.
		String	jsonUser	=	jp.toJson(user);
		params.addParam("customer",jsonUser);
		// the SMS code the user typed; the server checks it
		params.addParam("code",code);
		HttpClient	client	=	new	HttpClient(20000);
		client.send(HttpMethod.POST, baseUrl	+	"registerApp.htm",	params,	callback);
	}

	@Override
	public void updatePassword(String customerPhone, String password, String oldPassword,
			final PasswordFieldHandler handler) {
		RequestParams	params	=	new	RequestParams();
		// As in loginCustomer, the values travel as a UTF-8 form body. customerPhone is sent under
		// the key customerName.
		List<NameValuePair>	nvps	=	new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("customerName", customerPhone));
		nvps.add(new BasicNameValuePair("newPassword", password));
		// the old password, which the server checks before it sets the new one
		nvps.add(new BasicNameValuePair("oldPassword", oldPassword));
		try {
			params.setBodyEntity(new	UrlEncodedFormEntity(nvps,HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient	client	=	new	HttpClient(20000);
		client.send(HttpMethod.POST,baseUrl+"updatePwdApp.htm",params,handler);
		
	}

	@Override
	public void updateImage(String hxId, String url, final UrlFieldHandler handler) {
		RequestParams	params	=	new	RequestParams();
		List<NameValuePair>	nvps	=	new ArrayList<NameValuePair>();
		// hxId is sent under name and the image address under url, both in a form-encoded POST
		// body.
		nvps.add(new BasicNameValuePair("name", hxId));
		nvps.add(new BasicNameValuePair("url", url));
		try {
			params.setBodyEntity(new	UrlEncodedFormEntity(nvps,HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient	client	=	new	HttpClient(20000);
		client.send(HttpMethod.POST,baseUrl+"updateImageApp.htm",params,handler);
	}
	
	@Override
	public void getCircles(int circleId, String userId,	final int	index,
			final CircleGroupCallback httpResponseHandler) {
		RequestParams	params	=	new	RequestParams();
		params.addParam("circleId",	circleId	+	"");
		params.addParam("userId",userId);
		params.addParam("index",index+"");
		// The no-argument HttpClient keeps its own default timeout. The cache expiry here, 100, is
		// the smallest setCacheExpiry value in this class, against 500 for getGroup and 1000 for
		// the other circle calls.
		HttpClient client	=	new	HttpClient();
		client.setCacheExpiry(100);
		client.send(HttpMethod.GET, baseUrl	+	"circle/circles.htm",	params,	httpResponseHandler);
	}
	
	@Override
	public void getGroup(	int	groupId,	int	index,	int	page,	String	user,	
			final CircleGroupHandler httpResponseHandler) {
	
		RequestParams	params =	new	RequestParams();
		params.addParam("groupId",	groupId	+	"");
		// The index argument goes out under type and page goes out under index. Keep this mapping
		// when changing callers.
		params.addParam("type", index+"");
		params.addParam("index", page	+	"");
		params.addParam("userId",	user);
		HttpClient	client	=	new	HttpClient();
		client.setCacheExpiry(500);
		client.send(HttpMethod.GET, baseUrl	+	"circle/group.htm",	params,
				httpResponseHandler);
	}
	
	@Override
	public void exitGroup(CircleUserInGroup	cig,	TextResultHandler httpResponseHandler)	{
		final HttpClient	client	=	new	HttpClient();
		RequestParams params	=	new	RequestParams();
		client.setCacheExpiry(1000);

		Gson	jp	=	new	Gson();
		// The CircleUserInGroup is serialized to JSON and sent under in by GET. joinGroup sends
		// the same parameter to its own endpoint.
		String	s1	=	jp.toJson(cig);
		params.addParam("in",s1);
		client.send(HttpMethod.GET, baseUrl	+	"circle/exitGroup.htm",	params,	httpResponseHandler);
	}
	
	@Override
	public void getPost( final Integer postId,	int	index,	String	user,	
			boolean	flag,	final CircleDetailHandler httpResponseHandler) {
		
		RequestParams	params	=	new	RequestParams();
		// postId is an Integer, so string concatenation turns a null postId into the text "null".
		// user + "" does the same for a null user, and flag is sent as "true" or "false".
		params.addParam("postId",	postId+"");
		params.addParam("index", index+"");
		params.addParam("userId",user+"");
		params.addParam("flag",flag+"");
		final HttpClient c	=	new	HttpClient();
		c.setCacheExpiry(1000);
		c.send(HttpMethod.GET, baseUrl	+	"circle/post.htm",	params,	httpResponseHandler);
	}
	
	@Override
	public void joinGroup(CircleUserInGroup	in,	TextForwardHandler handler)
	{
		final HttpClient	client =	new	HttpClient();
		RequestParams	params	=	new	RequestParams();
		client.setCacheExpiry(1000);
		
		Gson	jp	=	new	Gson();
		// Mirrors exitGroup: a CircleUserInGroup as JSON under in, sent by GET with a cache expiry
		// of 1000.
		String	s1	=	jp.toJson(in);
		params.addParam("in",s1);
		client.send(HttpMethod.GET, baseUrl	+	"circle/joinGroup.htm",	params,	handler);
	}
	
	@Override
	public void collectPost(CirclePostCollection collection, StringResultHandler handler)
	{
		final HttpClient	client =	new	HttpClient();
		client.setCacheExpiry(1000);
	
		RequestParams	params	=	new	RequestParams();

		Gson	jp	=	new	Gson();
		// The collection entity goes out as JSON under collection. requestPostCollection sends the
		// same shape to a different path.
		String	s1	=	jp.toJson(collection);
		params.addParam("collection",s1);
		client.send(HttpMethod.GET, baseUrl	+	"circle/collectionPost.htm",	params,	handler);
	}
	
	@Override
	public void requestPostCollection(CirclePostCollection collection,
			StringResultHandler httpResponseHandler) {
		final HttpClient	client	=	new	HttpClient();
		client.setCacheExpiry(1000);
	
		RequestParams	params	=	new	RequestParams();
		Gson	jp	=	new	Gson();
		// Same parameter and encoding as collectPost, but the request goes to
		// circle/cancelCollectionPost.htm.
		String	s	=	jp.toJson(collection);
		params.addParam("collection", s);
		client.send(HttpMethod.GET, baseUrl	+	"circle/cancelCollectionPost.htm",	params,	httpResponseHandler);
	}
	
	
	@Override
	public void signIn(String userId, BooleanCallback httpResponseHandler) {
		final HttpClient	client	=	new	HttpClient();
		client.setCacheExpiry(1000);
		
		RequestParams	params	=	new	RequestParams();
		// Only userId is sent, with the 1000 cache expiry shared by the circle write calls.
		params.addParam("userId",	userId);	
		client.send(HttpMethod.GET, baseUrl	+	"circle/signIn.htm",	params,	httpResponseHandler);
	}
	
	@Override
	public void love(CircleLove love, TextToastHandler handler) {
		
		final HttpClient	client	=	new	HttpClient();
		client.setCacheExpiry(1000);
		
		RequestParams	params	=	new	RequestParams();
		Gson	jp	=	new	Gson();
		// The CircleLove entity is sent as JSON under love by GET. The reply method below does the
		// same with a CircleReply under reply.
		String	s	=	jp.toJson(love);
		params.addParam("love", s);
		client.send(HttpMethod.GET, baseUrl	+	"circle/love.htm",	params, handler);
	}
	
	@Override
	public void reply(CircleReply reply, TextPassHandler handler)
	{
		final HttpClient	client =	new	HttpClient();
		client.setCacheExpiry(1000);
		RequestParams	params =	new	RequestParams();
		Gson	jp	=	new	Gson();
		String	s	=	jp.toJson(reply);
		params.addParam("reply", s);
		client.send(HttpMethod.GET, baseUrl	+	"circle/reply.htm",	params,	handler);
	}
	
	@Override
	public void searchProducts(String name, int page, int key, ProductInfoListHandler httpResponseHandler) {
	
		HttpClient	client	=	new	HttpClient(20*1000);
		RequestParams	params	=	new	RequestParams();
		// name is added as given, with no null check, unlike the optional fields in
		// searchStoreProducts.
		params.addParam("name",name);
		// Both page and key are sent as text.
		params.addParam("currentPage",	"" +	page);
		params.addParam("key", "" +key);
		client.send(HttpMethod.GET, baseUrl	+	"searchProductApp.htm",
				params,	httpResponseHandler);
	}
	
	@Override
	public void sendPost(CirclePost post,String	img,StringCallback	httpResponseHandler) {
		final HttpClient	c	=	new	HttpClient();
		c.setCacheExpiry(1000);
		RequestParams		params	=	new	RequestParams();
		
		Gson	jp	=	new	Gson();
		String	s	=	jp.toJson(post);

		// Both the image string and the post JSON go in a UTF-8 form body of a POST, so neither is
		// added as a plain parameter.
		List<NameValuePair>	param	=	new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("img",img));
		param.add(new BasicNameValuePair("post",s));
		try {
			params.setBodyEntity(new	UrlEncodedFormEntity(param,	HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		c.send(HttpMethod.POST, baseUrl	+	"circle/sendPost.htm",	params,	httpResponseHandler);
	}
	
	@Override
	public void checkCategory(	String	id,	ProductCategoryResultHandler httpResponseHandler) {
		final HttpClient	c	=	new	HttpClient();
		RequestParams		params	=	new	RequestParams();
		// id is sent under categoryId. No cache setting or flag is involved.
		params.addParam("categoryId",id);
		c.send(HttpMethod.GET, baseUrl+"checkLeibieApp.htm",params,httpResponseHandler);
	}

	@Override
	public void getTopCategories(ProductCategoryListHandler httpResponseHandler) {
		final HttpClient	client	=	new	HttpClient();
		// setDefaultCacheExpiry(300 * 1000) = 300000 is the largest cache setting in this class.
		// sendWithoutParams issues the GET with no parameters, so every caller requests the same
		// URL.
		client.setDefaultCacheExpiry(300*1000);
		client.sendWithoutParams(HttpMethod.GET, baseUrl+"yijileibieApp.htm",httpResponseHandler);
	}

	@Override
	public void getCollectedProducts(String customerId, int page, final PageJsonCallback callback) {
		RequestParams params =	new	RequestParams();
		params.addParam("customerId", customerId);
		params.addParam("currentPage",page+"");
		HttpClient	c =	new	HttpClient(20000);
		// Cleared and lowered on refreshCollectedProducts, following the getBasket pattern.
		// getCollectedShops below does the same with refreshCollectedShops.
		if(RefreshFlags.refreshCollectedProducts){
			HttpClient.cache.clear();
		}
		RefreshFlags.refreshCollectedProducts	=	false;
		c.send(HttpMethod.GET, baseUrl+"queryCollectProductApp.htm",params,callback);
	}
	
	@Override
	public void getCollectedShops(String customerId, int page, final PageDetailHandler callback) {
		RequestParams params =	new	RequestParams();
		params.addParam("customerId", customerId);
		params.addParam("currentPage", page	+	"");
		HttpClient	c =	new	HttpClient(20000);
		 if(RefreshFlags.refreshCollectedShops){
			 HttpClient.cache.clear();
		 }
		 RefreshFlags.refreshCollectedShops	=	false;
		c.send(HttpMethod.GET, baseUrl+"queryCollectShopApp.htm",params,callback);
	}
	

	@Override
	public void getMainPage(final JsonDirectHandler handler){
		HttpClient c	=	new	HttpClient(20000);
		// No parameters and no flag, so this request is identical for every caller.
		c.sendWithoutParams(HttpMethod.GET, baseUrl+"mainApp.htm",handler);
	}

	@Override
	public void getProductIndex(String id,int page,String sort,final ProductIndexCallback callback) {
			HttpClient c	=	new	HttpClient(20000);
			RequestParams params =	new	RequestParams();
			// id is sent as categoryId and sort as order. Both are added without null checks.
			params.addParam("categoryId",id);
			params.addParam("currentPage", page + "");
			params.addParam("order",sort);
			c.send(HttpMethod.GET, baseUrl+"product_index_oneApp.htm",params,callback);
	}

	@Override
	public void createGroup(CircleGroup group, String img,NetworkErrorToastBodyHandler handler) {
		
		final HttpClient	c =	new	HttpClient();
		c.setCacheExpiry(1000);
		
		RequestParams	params =	new	RequestParams();
		Gson	jp	=	new	Gson();
		String	s	=	jp.toJson(group);	

		// Same form-body pattern as sendPost: img plus the group JSON under group, posted to
		// circle/createGroup.htm.
		List<NameValuePair>	p	=	new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("img",	img));
		p.add(new BasicNameValuePair("group",s));
		try {
			params.setBodyEntity(new	UrlEncodedFormEntity(p,	HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		c.send(HttpMethod.POST, baseUrl	+	"circle/createGroup.htm",	params,	handler);
	}

	@Override
	public void getProductDetail(String baobei, String customerId,	final JsonPassHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("productId",baobei);
		// When customerId is null the parameter is left out entirely rather than sent empty.
		if(customerId !=null){
			params.addParam("customerId",customerId);
		}
		// The whole shared cache is cleared on every call, with no flag check. Each product detail
		// request therefore also drops cached responses for every other endpoint.
		HttpClient.cache.clear();
		c.send(HttpMethod.GET, baseUrl+"productDetailApp.htm",params,callback);
	}

	@Override
	public void getStore(String shopId, String customerId,int startCount, final StoreCallback callback) {	
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("shopId",shopId);
		// As in getProductDetail, customerId is omitted when null.
		if(customerId !=null){
			params.addParam("customerId",customerId);
		}
		// startCount is added after the optional customerId and sent as text.
		params.addParam("startCount", startCount + "");
		c.send(HttpMethod.GET, baseUrl+"StoreApp.htm",params,callback);
		
	}

	@Override
	public void getProductEstimate(String id, int page, int jian,final LenientJsonHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("productId",id);
		params.addParam("currentPage",""	+	page);
		// jian is sent under e and page under currentPage.
		params.addParam("e", jian	+	"");
		c.send(HttpMethod.GET, baseUrl+"product_index_estApp.htm",params,callback);
	}

	@Override
	public void insertBasket(String skuId, String v_amount,String customerId, final LenientJsonResponseHandler callback) {
		HttpClient c=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("skuId",skuId);
		// v_amount is already a String and is sent unchanged as number. No RefreshFlags field is
		// set here.
		params.addParam("number",v_amount);
		params.addParam("customerId",customerId);
		c.send(HttpMethod.POST, baseUrl+"insertBasketApp.htm",params,callback);
		
	}

	@Override
	public void getStoreProducts(String id,int page,int flag,final JsonObjectCallback callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		params.addParam("shopId",id);
		// page is sent as startCount.
		params.addParam("startCount",page	+	"");
		params.addParam("flag",	flag	+	"");
		c.send(HttpMethod.GET,	baseUrl+"StoreProductApp.htm",params,callback);
	}

	@Override
	public void getStoreCategories(String id,	final JsonObjectPrintCallback callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		params.addParam("shopId",id);
		c.send(HttpMethod.GET,	baseUrl+"StoreFenleiApp.htm",params,callback);
	}

	@Override
	public void collectShop(String userId,String shopId,	final CollectShopHandler callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// userId goes out as customerId, as in the other collect and cancel calls below.
		params.addParam("customerId",userId);
		params.addParam("shopId",shopId);
		c.send(HttpMethod.POST, baseUrl+"collectShopApp.htm",	params,	callback);
	}

	@Override
	public void cancelCollectShop(String userId,String shopId,	final CancelCollectShopHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("customerId",userId);
		params.addParam("shopId",shopId);
		c.send(HttpMethod.POST, baseUrl+"cancelCollectShopApp.htm",params,callback);		
	}

	@Override
	public void deleteBasketProduct(String basketId,	final DeleteBasketProductHandler callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// Only the basket entry id is posted, and no refresh flag is raised.
		params.addParam("basketId",basketId);
		c.send(HttpMethod.POST,	baseUrl	+	"delProductApp.htm",	params,	callback);
	}

	@Override
	public void collectProduct(String userId, String baobei, final CollectProductHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("customerId",userId);
		params.addParam("productId",baobei);
		c.send(HttpMethod.POST, baseUrl+"collectProductApp.htm",params,callback);
		
	}

	@Override
	public void cancelCollectProduct(String userId,String productId,final CancelCollectProductHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		params.addParam("customerId",userId);
		params.addParam("productId",productId);
		c.send(HttpMethod.POST, baseUrl+"cancelCollectProductApp.htm",params,callback);
		
	}

	@Override
	public void buyNow(String skuId, int num, String productId,String customerId, final BuyNowHandler callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		params.addParam("skuId",skuId);
		params.addParam("num", num	+	"");
		// productId is sent under pId, unlike the productId key used elsewhere in this class.
		params.addParam("pId",productId);
		params.addParam("customerId",customerId);
		// setDefaultCacheExpiry(0) is the only zero cache setting in this class, and it is set
		// before the request is sent.
		c.setDefaultCacheExpiry(0);
		c.send(HttpMethod.POST,	baseUrl+"buyNowApp.htm",	params,	callback);
	}

	@Override
	public void buyNowToOrder(String address, int num,	String takeWay,	String idCard, String skuId,	String customerId,	final BuyNowToOrderHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		// The parameter names do not follow the argument names: address goes as ad, takeWay as wl
		// and idCard as id. Keep this mapping when changing callers.
		params.addParam("ad",address);
		params.addParam("num", num	+	"");
		params.addParam("wl",takeWay);
		params.addParam("id",idCard);
		params.addParam("skuId",skuId);
		params.addParam("customerId",customerId);
		c.send(HttpMethod.POST, baseUrl+"buyNowToOrderApp.htm",params,callback);
	}

	@Override
	public void payOrder(String userId,String orderId,final OrderPayHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		// orderId is added first, then userId under customerId.
		params.addParam("orderId",orderId);
		params.addParam("customerId",userId);
		c.send(HttpMethod.POST,baseUrl+"orderPayApp.htm",params,callback);
	}

	@Override
	public void deleteOrder(String id,	final DeleteOrderHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		// Only the order id is sent. No order refresh flag is raised, so listOrders clears the
		// cache only if a flag is set by other means.
		params.addParam("orderId",id);
		c.send(HttpMethod.POST, baseUrl+"deleteOrderApp.htm",params,callback);	
	}

	@Override
	public void cancelOrder(String id,final CancelOrderHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params 	=	new	RequestParams();
		// Posts only orderId, to the quxiaoOrderApp.htm endpoint.
		params.addParam("orderId",id);
		c.send(HttpMethod.POST, baseUrl+"quxiaoOrderApp.htm",params,callback);
	}

	@Override
	public void basketToOrder(String basketIds,String numbers,	String pictures, String shopIds, String customerId,final BasketToOrderHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		// Each of the five values is one string. Several basket ids, numbers, pictures or shop ids
		// must already be combined into one string each by the caller.
		params.addParam("basketId",basketIds);
		params.addParam("number",numbers);
		params.addParam("picture",pictures);
		params.addParam("shopId",shopIds);
		params.addParam("customerId",customerId);
		c.send(HttpMethod.POST,baseUrl+"basketToOrderApp.htm",params,callback);
	}

	@Override
	public void createProductOrder(String consigneeId, String takeWay, String idCard, String skuIds,
			String customerId, ProductOrderHandler callback) {
		HttpClient	c	=	new	HttpClient(20000);
		// consigneeId is sent under id and idCard under idCard.
		RequestParams params	=	new	RequestParams();
		// takeWay is sent as method and skuIds as proIdNums.
		params.addParam("id", consigneeId);
		params.addParam("method", takeWay);
		params.addParam("idCard", idCard);
		params.addParam("proIdNums", skuIds);
		params.addParam("customerId", customerId);
		c.send(HttpMethod.POST, baseUrl+"productOrderApp.htm", params, callback);
	}

	@Override
	public void findSku(String id, String ids, FindSkuHandler httpResponseHandler) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// The product id goes under productId and ids unchanged under ids, both by POST.
		params.addParam("productId",id);
		params.addParam("ids",ids);
		c.send(HttpMethod.POST, baseUrl+"findSku_ajaxApp.htm",params,httpResponseHandler);
		
	}

	@Override
	public void sendSms(String phone,final SendSmsHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// Only the phone is sent. register and resetPassword each send a code parameter alongside
		// their data.
		params.addParam("phone",phone);
		c.send(HttpMethod.POST, baseUrl+"sendMsgApp.htm",params,callback);
		
	}

	@Override
	public void getConsignee(String id,	final ConsigneeCallback callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// A GET with the consignee id under consigneeId. No refresh flag applies, unlike
		// checkConsignee.
		params.addParam("consigneeId",id);
		c.send(HttpMethod.GET, baseUrl+"consigneeApp.htm",params,callback);
		
	}

	@Override
	public void getCustomerInfo(String userId,final CustomerInfoCallback callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// userId is sent under customerId, with no cache setting or flag.
		params.addParam("customerId",userId);
		c.send(HttpMethod.GET, baseUrl+"customerInfoApp.htm",params,callback);
		
	}

	@Override
	public void sendProductMsg(String id, SendProductMsgHandler httpResponseHandler) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// id is sent under orderId. The path, sendProductMsg.htm, has no App suffix, unlike most
		// others here.
		params.addParam("orderId",id);
		c.send(HttpMethod.POST, baseUrl+"sendProductMsg.htm",params,httpResponseHandler);
	}

	@Override
	public void searchStoreProducts(String key,String value, int currentPage, int type,final String categories,final ProductListCallback callback) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// A null key, value or categories is left out of the request, while currentPage and type
		// are always sent. Example: key "abc", value null, categories null, page 2 and type 0 send
		// storeName=abc, currentPage=2 and type=0.
		if(key !=null)
		params.addParam("storeName",key);
		if(value !=null)
			params.addParam("value",value);
		if(categories !=null)
			params.addParam("shopCategoryId",categories);
		params.addParam("currentPage",currentPage+"");
		params.addParam("type",type+"");
		c.send(HttpMethod.GET, baseUrl+"findPageByStoreNameProductName.htm",params,callback);
	}

	@Override
	public void searchStoreByNumber(String value,int page,	final StoreNumberPageCallback httpResponseHandler) {
		HttpClient	c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// This search is sent by POST, while searchStoreProducts uses GET.
		params.addParam("value",value);
		params.addParam("currentPage",page+"");
		c.send(HttpMethod.POST, baseUrl+"findPageByStoreNameNumber.htm",params,httpResponseHandler);
		
	}

	@Override
	public void updateMsg(String phone,	final JsonForwardHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		// A GET carrying only the phone.
		params.addParam("phone",phone);
		c.send(HttpMethod.GET, baseUrl+"updateMsgApp.htm",params,callback);
	}

	@Override
	public void resetPassword(String phone, String password, String code,	final MessageFieldHandler callback) {
		HttpClient c	=	new	HttpClient(20000);
		RequestParams params	=	new	RequestParams();
		params.addParam("phone",phone);
		// The password is sent with the SMS code the user typed, which the server checks.
		params.addParam("password",password);
		params.addParam("code",code);
		c.send(HttpMethod.POST, baseUrl+"xgPassword.htm",params,callback);

	}
	
	@Override
	public void findApkVersion(final ApkVersionCallback callback){
		HttpClient c	=	new	HttpClient(20000);
		// No parameters, the same shape as getMainPage.
		c.sendWithoutParams(HttpMethod.GET, baseUrl+"findApkVersion.htm",callback);
	}
	
	@Override
	public void reportBug(String model, String bugCollect,
			final NoOpResponseHandler callback) {
		HttpClient c=	new	HttpClient(20000);
		RequestParams params =	new	RequestParams();
		// The device model and the collected bug text go under phoneModel and bugCollect by POST.
		params.addParam("phoneModel",model);
		params.addParam("bugCollect",bugCollect);
		c.send(HttpMethod.POST, baseUrl+"CollectAppBug.htm",params,callback);
		
	}

}
