package app.net;

/** Switches of the collection lists: when set, the list is emptied before it is loaded again. */
public class AppConstants {

	/**
	 * Both flags start false, so lists keep their items until a flag is set.
	 */
	public static boolean FRASH_PRODUCT_COLLECTION;
	public static boolean FRASH_STORE_COLLECTION;
}
