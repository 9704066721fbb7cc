/*
 * Switches the review list between four filter tabs. Each tab records its kind (0, 2, 3 or 4) in
 * commentTabKind and passes the same number to getProductEstimate. On the first visit the tab's
 * list is null, so an empty list is created and page 1 is requested. Later visits bind a fresh
 * CommentListAdapter over the list already held.
 */
package com.landalia.activities;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.az60.landalia.R;

import app.adapter.CommentListAdapter;
import app.api.LenientJsonHandler;
import app.net.MallApiClient;

import java.util.ArrayList;

class CommentTabListener implements OnCheckedChangeListener {

	   final DetailsActivity activity;

	CommentTabListener(DetailsActivity detailsActivity) {
        super();
        activity = detailsActivity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab switch restarts paging at page 1 before any request is made.
		activity.commentPageno = 1;
		// Checked ids other than the four tabs fall through the switch, and only the page number
		// is reset.
		switch (checkedId) {
		case R.id.goods_comment_list_comment_all:
			activity.commentTabKind = 0;
			// Pull-up loading is re-enabled on every tab change.
			activity.commentListView.setCanPullUp(true);
			if (activity.comments == null) {
				// The list is created before the request, so a second tap on this tab takes the
				// else branch and rebinds the list as it then stands, without requesting again.
				activity.comments = new ArrayList<>();
				MallApiClient charmLifeApiClient = new MallApiClient();
				charmLifeApiClient.getProductEstimate(activity.productId,
						activity.commentPageno, 0, new LenientJsonHandler(activity));
				
			} else {
				activity.adapter = new CommentListAdapter(activity, activity.comments);
				activity.commentListView.setAdapter(activity.adapter);
			}
			break;
		case R.id.goods_comment_list_comment_good:
			activity.commentTabKind = 2;
			activity.commentListView.setCanPullUp(true);
			if (activity.goodComments == null) {
				activity.goodComments = new ArrayList<>();
				MallApiClient charmLifeApiClient = new MallApiClient();
				charmLifeApiClient.getProductEstimate(activity.productId,
						activity.commentPageno, 2, new LenientJsonHandler(activity));
			} else {
				activity.adapter = new CommentListAdapter(activity, activity.goodComments);
				activity.commentListView.setAdapter(activity.adapter);
			}
			break;
		case R.id.goods_comment_list_comment_middle:
			activity.commentTabKind = 3;
			activity.commentListView.setCanPullUp(true);
			if (activity.middleComments == null) {
				activity.middleComments = new ArrayList<>();
				new MallApiClient().getProductEstimate(activity.productId, activity.commentPageno, 3, new LenientJsonHandler(activity));
				
			} else {
				activity.adapter = new CommentListAdapter(activity, activity.middleComments);
				activity.commentListView.setAdapter(activity.adapter);
			}
			break;
		case R.id.goods_comment_list_comment_bad:
			activity.commentTabKind = 4;
			activity.commentListView.setCanPullUp(true);
			if (activity.badComments == null) {
				activity.badComments = new ArrayList<>();
				new MallApiClient().getProductEstimate(activity.productId, activity.commentPageno, 4, new LenientJsonHandler(activity));
			} else {
				activity.adapter = new CommentListAdapter(activity, activity.badComments);
				activity.commentListView.setAdapter(activity.adapter);
			}
			break;
		}
	}

}
