/*
 * Handles the search key on the category fragment's input by opening the search result screen with
 * the typed text as "searchcontent". It returns true only for IME_ACTION_SEARCH, so other editor
 * actions keep their default handling.
 */
package app.fragments;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.landalia.activities.SearchGoodsResultActivity;

/**
 * 在CategoryNavFragment中，点击搜索按钮的监听器
 */
class SearchEditorListener implements TextView.OnEditorActionListener
{
	final CategoryNavFragment fragment;

	SearchEditorListener( CategoryNavFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			// Empty text is not filtered out; the search screen opens with an empty string.
			String searchText = fragment.searchInput.getText().toString();
			Intent searchIntent = new Intent(fragment.getActivity(), SearchGoodsResultActivity.class);
			searchIntent.putExtra("searchcontent", searchText);
			fragment.startActivity(searchIntent);
			handled = true;
		}
		return handled;
	}
}
