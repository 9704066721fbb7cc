package app.net;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen gets back from the handlers of {@link MallApiClient}: a single result (null after a
 * network error), a list, or a page of items with a second list and a code whose meaning each
 * handler sets.
 */
public interface ResultCallback {

	/**
	 * The handlers shown pass null both for network errors and for bodies that do not parse, so
	 * always check for null.
	 */
	void onResult(Object result);

	void onListResult(ArrayList<Object> result);

	<T> void onPageResult(List<T> list, List<T> list2, int type);
}
