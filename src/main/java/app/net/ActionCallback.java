package app.net;

/**
 * Listener of {@link com.az60.landalia.views.RefreshLayout}: called when the user releases
 * the content pulled down past the header (refresh) or pulled up past the footer (load more).
 * The layout stays in that state until the screen calls one of its finish methods.
 */
public interface ActionCallback
{
	/** Pulled down and released: reload from the first page. */
	void onRefresh();

	/** Pulled up and released: load the next page. */
	void onLoadMore();
}
