/*
 * Declares the mall API as one method per server call, covering circles and posts, products and
 * stores, the basket, orders and payment, consignees, account and SMS, the app version and crash
 * reports. Every method returns void and takes its result handler as the last argument, so a
 * caller gets data only through that handler and never from the call itself. The shown screens
 * build the implementation with new MallApiClient() and call it directly: UserInfoActivity does
 * this for updateImage and CrashHandler for reportBug.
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

/**
 * The calls of the mall API; {@link MallApiClient} sends each one over HTTP.
 */
public interface MallService {

	/**
	 * No method here logs out; UserInfoActivity logs out only by clearing the saved login info in
	 * MainApplication.
	 */
	void loginCustomer(String userName, String userPassword, UserInfoLoginHandler httpResponseHandler);

	/**
	 * The basket is the data that RefreshFlags.refreshBasket marks as changed, so the next basket
	 * request does not reuse the cached answer.
	 */
	void getBasket(String customerId, ShopBasketCallback handler);

	/**
	 * status picks the order state. RefreshFlags keeps one flag for all orders and one flag each
	 * for W, M, Y and O, the same letters that OrderEntity.state holds.
	 */
	void listOrders(String id, int page, String status, String filter, OrderPageHandler callback);

	void getCircleIndex(String userId, int page, CircleListCallback httpResponseHandler);

	/**
	 * Consignee lists are marked as changed by RefreshFlags.refreshConsignees after an insert,
	 * update or delete.
	 */
	void checkConsignee(String customerId, ConsigneeListCallback callback);

	/**
	 * Update and insert both send the whole Consignee, but each reports back through a different
	 * handler type.
	 */
	void updateConsignee(Consignee consignee, ServerErrorToastHandler callback);

	void insertConsignee(Consignee consignee, NetworkErrorToastObjectHandler callback);

	/**
	 * Delete needs only the consignee id, not the whole entity.
	 */
	void deleteConsignee(String consigneeId, JsonResultHandler httpResponseHandler);

	void getMyGroups(String userId, int type, int page, CircleGroupListHandler httpResponseHandler);

	/**
	 * The user's own post list is marked as changed by RefreshFlags.refreshMyPosts.
	 */
	void getMyPosts(String userId, int type, int page, CirclePostListHandler httpResponseHandler);

	void getCircleRank(String user, int type, JsonErrorToastCallback callback);

	void register(UserInfoEntity user, String code, RegisterFieldHandler callback);

	void updatePassword(String customerPhone, String password, String oldPassword, PasswordFieldHandler handler);

	/**
	 * UserInfoActivity passes the customer name as hxId. As url it passes the Base64 text of the
	 * picked picture after compressing it for upload, so url is not an address. UrlFieldHandler
	 * then delivers the new image address, or null after a network error.
	 */
	void updateImage(String hxId, String url, UrlFieldHandler handler);

	void getCircles(int circleId, String userId, int index, CircleGroupCallback httpResponseHandler);

	void getGroup(int groupId, int index, int page, String user, CircleGroupHandler httpResponseHandler);

	/**
	 * exitGroup and joinGroup both take a CircleUserInGroup with only userId and groupId settable.
	 * The two calls differ only in the handler that reads the answer.
	 */
	void exitGroup(CircleUserInGroup cig, TextResultHandler httpResponseHandler);

	/**
	 * postId is a boxed Integer, while getGroup takes an int, so the Integer ids from
	 * CircleReply.getPostId can be passed as they are. A null id is passed on unchanged.
	 */
	void getPost(Integer postId, int index, String user, boolean flag, CircleDetailHandler httpResponseHandler);

	void joinGroup(CircleUserInGroup in, TextForwardHandler handler);

	/**
	 * collectPost and requestPostCollection take the same CirclePostCollection, holding postId and
	 * userId, and the same handler type.
	 */
	void collectPost(CirclePostCollection collection, StringResultHandler handler);

	void requestPostCollection(CirclePostCollection collection, StringResultHandler httpResponseHandler);

	void signIn(String userId, BooleanCallback httpResponseHandler);

	void love(CircleLove love, TextToastHandler handler);

	/**
	 * CircleReply has setters for postId, replyerId, beReplyId, content, state, kindOfReply,
	 * countOfLove and isLove. Those are the fields a caller can fill before sending a reply.
	 */
	void reply(CircleReply reply, TextPassHandler handler);

	void searchProducts(String name, int page, int key, ProductInfoListHandler httpResponseHandler);

	void sendPost(CirclePost post, String img, StringCallback httpResponseHandler);

	void checkCategory(String id, ProductCategoryResultHandler httpResponseHandler);

	void getTopCategories(ProductCategoryListHandler httpResponseHandler);

	/**
	 * The paged collection lists are marked as changed by RefreshFlags.refreshCollectedProducts
	 * and refreshCollectedShops. When AppConstants.FRASH_PRODUCT_COLLECTION or
	 * FRASH_STORE_COLLECTION is set, the list is emptied before it is loaded again.
	 */
	void getCollectedProducts(String customerId, int page, PageJsonCallback callback);

	void getCollectedShops(String customerId, int page, PageDetailHandler callback);

	void getMainPage(JsonDirectHandler handler);

	void getProductIndex(String id, int page, String sort, ProductIndexCallback callback);

	void createGroup(CircleGroup group, String img, NetworkErrorToastBodyHandler handler);

	void getProductDetail(String baobei, String customerId, JsonPassHandler callback);

	void getStore(String shopId, String customerId, int startCount, StoreCallback callback);

	void getProductEstimate(String id, int page, int jian, LenientJsonHandler callback);

	void insertBasket(String skuId, String v_amount, String customerId, LenientJsonResponseHandler callback);

	void getStoreProducts(String id, int page, int flag, JsonObjectCallback callback);

	void getStoreCategories(String id, JsonObjectPrintCallback callback);

	void collectShop(String userId, String shopId, CollectShopHandler callback);

	void cancelCollectShop(String userId, String shopId, CancelCollectShopHandler callback);

	void deleteBasketProduct(String basketId, DeleteBasketProductHandler callback);

	void collectProduct(String userId, String baobei, CollectProductHandler callback);

	void cancelCollectProduct(String userId, String productId, CancelCollectProductHandler callback);

	void buyNow(String skuId, int num, String productId, String customerId, BuyNowHandler callback);

	/**
	 * takeWay is the delivery choice, and OrderEntity reads method "Y" as delivery by courier.
	 */
	void buyNowToOrder(String address, int num, String takeWay, String idCard, String skuId, String customerId, BuyNowToOrderHandler callback);

	void payOrder(String userId, String orderId, OrderPayHandler callback);

	void deleteOrder(String id, DeleteOrderHandler callback);

	void cancelOrder(String id, CancelOrderHandler callback);

	/**
	 * The basket ids, quantities, pictures and shop ids each travel as one String rather than as a
	 * list.
	 */
	void basketToOrder(String basketIds, String numbers, String pictures, String shopIds, String customerId, BasketToOrderHandler callback);

	void createProductOrder(String consigneeId, String takeWay, String idCard, String skuIds, String customerId, ProductOrderHandler callback);

	void findSku(String id, String ids, FindSkuHandler httpResponseHandler);

	void sendSms(String phone, SendSmsHandler callback);

	void getConsignee(String id, ConsigneeCallback callback);

	void getCustomerInfo(String userId, CustomerInfoCallback callback);

	void sendProductMsg(String id, SendProductMsgHandler httpResponseHandler);

	void searchStoreProducts(String key, String value, int currentPage, int type, String categories, ProductListCallback callback);

	void searchStoreByNumber(String value, int page, StoreNumberPageCallback httpResponseHandler);

	void updateMsg(String phone, JsonForwardHandler callback);

	void resetPassword(String phone, String password, String code, MessageFieldHandler callback);

	void findApkVersion(ApkVersionCallback callback);

	/**
	 * CrashHandler calls this from its uncaught-exception handler. It passes Build.MODEL, and in
	 * bugCollect the package name, thread name and stack trace. It discards the answer through
	 * NoOpResponseHandler, then sleeps 1500 ms so the send can go out before the process may end.
	 */
	void reportBug(String model, String bugCollect, NoOpResponseHandler callback);
}
