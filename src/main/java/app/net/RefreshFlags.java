package app.net;

/**
 * Raised by a screen after it changed data on the server. The next {@link MallApiClient} request
 * for that data clears the shared response cache and lowers the flag.
 */
public class RefreshFlags {

	/**
	 * These are static fields shared by every screen. A raised flag stays raised until the
	 * matching MallApiClient request lowers it.
	 */
	public static boolean refreshBasket;
	public static boolean refreshAllOrders;
	/** One per order state: W unpaid, M paid, Y shipped, O to review. */
	public static boolean refreshOrdersW;
	public static boolean refreshOrdersM;
	public static boolean refreshOrdersY;
	public static boolean refreshOrdersO;
	public static boolean refreshCircle;
	public static boolean refreshConsignees;
	public static boolean refreshMyPosts;
	public static boolean refreshCollectedProducts;
	public static boolean refreshCollectedShops;
	/** Read by the user centre: reload the user's info from the server. */
	public static boolean needReloadUserInfo;
}
