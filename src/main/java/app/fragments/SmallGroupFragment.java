/*
 * Shows the posts of one circle in a list, fetched through MallApiClient.getGroup with a
 * CircleGroupHandler; onPageResult receives the replies as CircleGroup objects. Each onResume
 * empties posts and asks for the first batch with a start of 0. Pulling up runs onLoadMore, which
 * asks for posts starting after the last visible row until the row numbered totalCount - 1 is
 * shown. The adapter is created once, on the first reply; firstLoad and loadingMore then choose
 * between creating it, appending with a scroll restore, or a plain refresh. A null reply in
 * onPageResult or onResult only closes the spinner, and the load-more footer in onResult.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CirclePostAdapter;

import app.api.CircleGroupHandler;

import app.net.ActionCallback;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

	public class SmallGroupFragment extends Fragment implements ResultCallback,ActionCallback{
	private View rootView;
	private Dialog loadingDialog;
	private UserInfoEntity userInfo;

	/**
	 * The last reply's CircleGroup list; its first element carries the post count and whether any
	 * posts came back.
	 */
	private ArrayList<CircleGroup> groups=null;
	ArrayList<CirclePost> posts = null;

	private RefreshLayout refreshLayout;
	private TextView emptyView;
	private PullableListView listView;
	private CirclePostAdapter postAdapter;


	/**
	 * True while a further batch is out; onPageResult then appends, closes the footer and restores
	 * the scroll position.
	 */
	private boolean loadingMore=false;

	/**
	 * The last visible row when loading more; it sets the next request's start and the row the
	 * list scrolls back to.
	 */
	private int lastVisiblePosition;
	private int totalCount;
	/**
	 * Stays true until the first reply builds the adapter.
	 */
	private boolean firstLoad=true;

	private int circleId;
	private int page;


	/**
	 * The request sends page + 1 as its page argument. Both values travel in the arguments, so the
	 * framework can recreate this fragment through the no-argument constructor.
	 */
	public SmallGroupFragment(){
	}

	/**
	 * Puts both values in the argument bundle, which onCreate reads back.
	 */
	public SmallGroupFragment(int circleId, int page){
		Bundle args = new Bundle();
		args.putInt("circleId", circleId);
		args.putInt("page", page);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come only from the arguments, so the fragment needs the two-argument
		// constructor or arguments set by hand.
		circleId = getArguments().getInt("circleId");
		page = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and kept for later view creations.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.small_group_fragment, container, false);
		}

		ViewGroup parent=(ViewGroup)rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);//复用的view仍有父控件时先移除
		}

		// userInfo is replaced only when a user is present, so a known user stays set after a
		// logout.
		if (((MainApplication) getActivity().getApplication()).getUserInfo() != null) {
			userInfo = ((MainApplication) getActivity().getApplication()).getUserInfo();
		}

		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		refreshLayout = (RefreshLayout) rootView.findViewById(R.id.small_group_refreshlayout);
		emptyView =(TextView)rootView.findViewById(R.id.small_group_fragment_nocontent);

		refreshLayout.setmRefreshListener(this);
		listView = (PullableListView) rootView .findViewById(R.id.small_group_fragment_lv);
		listView.setCanPullDown(false);
		// A kept root view keeps its adapter, which must go on holding the same posts list.
		if (posts == null) {
			posts = new ArrayList<CirclePost>();
		}
		// A spinner shows on every view creation; onPageResult or a failed onResult closes it.
		loadingDialog=new AppUtils().createProgressDialog(getActivity(), "载入中...");
		loadingDialog.show();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A resume reloads from the start, so pull-up goes back on and old posts are dropped.
		// Notifying now keeps the adapter from showing rows that are no longer in posts.
		listView.setCanPullUp(true);
		posts.clear();//不要漏掉
		if (postAdapter != null) {
			postAdapter.notifyDataSetChanged();
		}
		// Without a logged-in user the posts are asked for without a userId.
		new MallApiClient().getGroup(circleId, page + 1, 0, userInfo == null ? null : userInfo.getCustomerId(), new CircleGroupHandler(getActivity(), this));
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		((ViewGroup) rootView.getParent()).removeView(rootView);//去除父控件
	}

	@Override
	public void onListResult(ArrayList<Object> results) {
		
	}

	@Override
	public <T> void onPageResult(List<T> results, List<T> morePages,int type) {
		// A null list means the request failed; only the spinner is closed.
		if (results == null) {//有异常
			loadingDialog.cancel();
		} else {
			groups = (ArrayList<CircleGroup>) results;//返回的json数据和posts数据在同一个json

			// The first group decides whether posts came back. With none, a load-more turns
			// pull-up off, while a first load leaves posts empty.
			if ((groups.get(0)).getPosts() == null) {//没有内容了
				if(loadingMore){
					listView.setCanPullUp(false);
					Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
					refreshLayout.loadMoreFinish(1);
				}
			} else {
				if(groups.get(0).getCountPost()==0){
					if(loadingMore){
						listView.setCanPullUp(false);
						Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						refreshLayout.loadMoreFinish(1);
					}
				}else{//别忽略了第一次加载的情况
					// totalCount lets onLoadMore see when the last post is visible and stop paging.
					totalCount = groups.get(0).getCountPost();

					// Posts from each group are appended in order, stopping at the first group
					// without posts.
					for(int i=0;i<results.size();i++){
						if (((CircleGroup) results.get(i)).getPosts() == null) {
							break;
						}
						for(int j=0;j<((CircleGroup) results.get(i)).getPosts().size();j++){
							posts.add(((CircleGroup) results.get(i)).getPosts().get(j));
						}

					}

				}
			}

			// Only type 0 updates the views; other types skip to closing the spinner.
			switch(type){
			case 0:
				// The adapter is made only once. Later resumes fill the same posts list and notify it.
				if(firstLoad){

					if (posts != null) {
						postAdapter = new CirclePostAdapter(getActivity(), posts);
						listView.setAdapter(postAdapter);
						listView.setOnItemClickListener(new SmallGroupItemClickListener(this));
					} else {
						emptyView .setVisibility(View.VISIBLE);
					}
					firstLoad=false;
				}else if(loadingMore){
					refreshLayout.loadMoreFinish(1);//结束
					postAdapter.notifyDataSetChanged();
			
					// Brings back the row that was last visible, 40 pixels from the top, after the
					// new posts are appended.
					listView.setSelectionFromTop(lastVisiblePosition, 40);
					loadingMore=false;
				}else{
					postAdapter.notifyDataSetChanged();
				}
				break;
			}

			// The spinner closes for every non-null reply.
			loadingDialog.cancel();
		}

	}

	@Override
	public void onResult(Object results) {
		// Only a null result is handled: the spinner closes, and a pending load-more is ended so
		// the next pull can try again.
		if (results == null) {//有异常
			loadingDialog.dismiss();
			if (loadingMore) {
				refreshLayout.loadMoreFinish(1);
				loadingMore = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// lastVisiblePosition decides whether paging is over. With totalCount 25, a last visible
		// row of 24 turns pull-up off without a request; a last visible row of 9 asks for posts
		// starting at 10.
		lastVisiblePosition = listView.getLastVisiblePosition();
		if(lastVisiblePosition==totalCount-1){
			listView.setCanPullUp(false);
			refreshLayout.loadMoreFinish(1);
			loadingMore=false;
			Toast.makeText(getActivity(), "已经没有更多了", Toast.LENGTH_SHORT).show();
		}else{
			new MallApiClient().getGroup(circleId, page + 1, lastVisiblePosition + 1, userInfo == null ? null : userInfo.getCustomerId(), new CircleGroupHandler(getActivity(),this));		
			// Set after the request so onPageResult treats the reply as a further batch.
			loadingMore=true;
		}

	}
}
