/*
 * Shows one circle topic with its header, images, hot replies and newest replies, and lets the
 * user collect it or reply to it. Every onResume with network requests the post by postId from
 * offset 0. Results come back through onResult, which fills the header and collection state from a
 * CirclePost or repaints after a collection toggle from a String. They also come through
 * onPageResult, where type 0 is hot replies and type 1 is a page of new replies. onLoadMore asks
 * for the next page, and an "update love" broadcast reloads the new replies from offset 0.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.TopicReplyAdapter;
import app.api.CircleDetailHandler;
import app.net.ActionCallback;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleImg;
import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.CircleReply;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.MyListView;
import com.az60.landalia.views.PullableScrollView;
import com.az60.landalia.views.RefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 话题详情
 * 
 */
public class TopicActivity extends Activity implements View.OnClickListener,
		ResultCallback, ActionCallback{

	/**
	 * The topic loaded by the most recent CirclePost result; null until the first onResult, and
	 * the click handlers that read it do nothing until then.
	 */
	CirclePost post;
	private TextView smallGroupTitleName, topicTitle, contentText, authorName,
			timeText, reportText, collectionText, responseText, titleName,
			titleRight;
	private LinearLayout smallGroupTitleLayout, collectionLayout,
			responseLayout, noInternetLayout, haveInternetLayout;
	private ImageView usersIcon;
	private ListView hotResponseListView, newResponseListView;
	/**
	 * Topic id from the launching intent's "postId" extra, 0 when absent; it is sent with every
	 * getPost request and passed on to the reply screen.
	 */
	int postId;
	private PullableScrollView scrollView;
	private RefreshLayout refreshLayout;
	private MyListView imageListView;
	List<CircleReply> hotReplies;
	/**
	 * Newest replies, also held by newResponseAdapter, so pages are appended or cleared in place.
	 * It is set to null on each onResume, so the next type-1 page starts a fresh list and adapter.
	 */
	List<CircleReply> newReplies;
	private UserInfoEntity userInfo;
	/**
	 * Current user's id from the application's user info. It is sent with each request, given to
	 * the reply adapters, and compared with the author's id to refuse collecting one's own topic.
	 */
	String customerId;
	/**
	 * True from onLoadMore until a page or a null result arrives. It tells onPageResult to append
	 * to the list and tells onResult to end the pull-up load.
	 */
	private boolean isLoadingMore;
	/**
	 * Last visible row of the new-replies list when load-more began. The next index after it is
	 * the paging offset, and the list is scrolled back to this row when the page arrives.
	 */
	private int lastVisiblePosition;
	private TopicReplyAdapter newResponseAdapter;
	/**
	 * Collection state shown in the footer. A tap flips it locally, and onResult then uses it to
	 * decide which way a "true" reply went.
	 */
	boolean isCollected = false;
	/**
	 * Recreated on every onResume; a tap on the collection footer sends it an empty message after
	 * the footer has already been repainted.
	 */
	private Handler updateHandler;
	/**
	 * Static flag read and cleared in onResume when the network is available.
	 */
	public static boolean needsRefresh = false;
	/**
	 * Created and shown in onResume only when the network is available; cancelled at the end of
	 * onPageResult and on a null onResult.
	 */
	private Dialog loadingDialog;
	private LoveUpdateReceiver loveReceiver;// 新回复点赞后，调用接口刷新数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic);

		// 将本页面加入到Activities集合
		MainApplication.getActivities().add(this);

		// userInfo must be set before initViews, which reads the customer id from it.
		if (((MainApplication) getApplication()).getUserInfo() != null) {
			userInfo = ((MainApplication) getApplication()).getUserInfo();
		}

		initViews();
		bindClickListeners();
	}

	private void initViews() {
		noInternetLayout = (LinearLayout) this
				.findViewById(R.id.topic_no_internet_layout);
		haveInternetLayout = (LinearLayout) this
				.findViewById(R.id.topic_have_internet_layout);
		this.findViewById(R.id.no_internet_reload).setOnClickListener(this);

		postId = this.getIntent().getIntExtra("postId", 0);
		customerId = userInfo.getCustomerId();

		titleName = (TextView) this.findViewById(R.id.title_name);
		titleRight = (TextView) findViewById(R.id.title_right);
		titleName.setText("话题详情");
		titleRight.setVisibility(View.INVISIBLE);

		smallGroupTitleName = (TextView) this
				.findViewById(R.id.topic_small_group_title_name);
		topicTitle = (TextView) this.findViewById(R.id.topic_title);
		usersIcon = (ImageView) this.findViewById(R.id.topic_users_icon);
		smallGroupTitleLayout = (LinearLayout) this
				.findViewById(R.id.topic_small_group_title);
		contentText = (TextView) this.findViewById(R.id.topic_words_content); // 话题的文字内容
		imageListView = (MyListView) findViewById(R.id.topic_img_content);// 话题的图片内容
		authorName = (TextView) this.findViewById(R.id.topic_small_group_ftman); // 楼主昵称
		timeText = (TextView) this.findViewById(R.id.topic_time); // 发布时间
		reportText = (TextView) this.findViewById(R.id.topic_jubao); // 举报

		refreshLayout = (RefreshLayout) this
				.findViewById(R.id.topic_main_refreshlayout);
		// The activity receives the layout's refresh and load-more callbacks; only onLoadMore does
		// anything.
		refreshLayout.setmRefreshListener(this);

		hotResponseListView = (ListView) this
				.findViewById(R.id.topic_hot_response_lv); // 热门回复
		newResponseListView = (ListView) this
				.findViewById(R.id.topic_new_response_lv); // 最新回复
		scrollView = (PullableScrollView) this
				.findViewById(R.id.topic_pullable_scrollview); // 下拉刷新的ScrollView

		collectionLayout = (LinearLayout) this
				.findViewById(R.id.topic_footer_collection_layout);
		responseLayout = (LinearLayout) this
				.findViewById(R.id.topic_footer_response_topic_layout);
		collectionText = (TextView) this
				.findViewById(R.id.topic_footer_collection);
		responseText = (TextView) this
				.findViewById(R.id.topic_footer_response_topic);

		// 注册点赞数量更新的广播接收器
		loveReceiver = new LoveUpdateReceiver();
		// Registered here and unregistered in onDestroy, so it listens for the activity's whole
		// life, including while another screen is in front.
		registerReceiver(loveReceiver, new IntentFilter("update love"));
	}

	private void bindClickListeners() {
		collectionLayout.setOnClickListener(this);
		responseLayout.setOnClickListener(this);
		collectionText.setOnClickListener(this);
		responseText.setOnClickListener(this);
		smallGroupTitleLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Dropped before the reload so the first page builds a new list instead of adding to the
		// old one.
		newReplies = null;

		// Pull-down stays off because onRefresh does nothing. Pull-up is on for paging and is
		// switched off only when a load-more page comes back empty.
		scrollView.setCanPullDown(false);
		scrollView.setCanPullUp(true);

		// Without network, only the no-internet layout shows and no request or dialog is made; its
		// reload button runs onResume again.
		boolean isNetworkAvailable = AppUtils.isNetworkAvailable(this);
		if (isNetworkAvailable) {
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
			if (needsRefresh) {
				if (newReplies != null) {
					newReplies.clear();
				}
				needsRefresh = false;
				scrollView.setCanPullUp(true);
			}
			// Starts from offset 0 and passes true, unlike paging in onLoadMore, which passes false
			// with a later offset.
			new MallApiClient().getPost(postId, 0, customerId, true,
					new CircleDetailHandler(this.getBaseContext(), this));
			// The dialog is shown after the request is sent and is closed by onPageResult, or by
			// onResult when the result is null.
			loadingDialog = new AppUtils().createProgressDialog(this, "载入中...");
			loadingDialog.show();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}

		updateHandler = new TopicCollectHandler(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loveReceiver);
		MainApplication.getActivities().remove(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.no_internet_reload:
			// Retrying reruns the whole resume path: network check, first-page request and loading
			// dialog.
			onResume();
			break;
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.topic_small_group_title:
			if (post == null) { // 话题尚未载入
				break;
			}
			intent = new Intent(this, SmallGroupActivity.class);
			intent.putExtra("groupId", post.getGroupId());
			startActivity(intent);
			break;
		case R.id.topic_footer_collection: // 收藏该话题
			if (post == null) { // 话题尚未载入
				break;
			}
			// Each branch repaints the footer first and then messages the handler. Un-collecting
			// is allowed on any topic. Collecting is refused, with a toast, when the current user
			// is the topic's author.
			if (isCollected) {
				isCollected = false;
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_gray_collection);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
				collectionText.setTextColor(0xff7a7a7a);
				updateHandler.sendEmptyMessage(0);
			} else if(!customerId.equals(post.getUser().getCustomerId())) {
				isCollected = true;
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_red_collection);
				collectionText.setTextColor(0xfff64442);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
				updateHandler.sendEmptyMessage(0);
			}else{
				Toast.makeText(this, "不允许收藏自己发布的话题", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.topic_footer_response_topic: // 回复话题
			// Opens the reply screen for the topic itself (KindOfReply 1); coming back to this
			// activity runs onResume, which reloads the post and replies.
			intent = new Intent(this, ResponseMsgActivity.class);
			intent.putExtra("userId", customerId);
			intent.putExtra("postId", postId);
			intent.putExtra("KindOfReply", 1);
			startActivity(intent);
			break;
		case R.id.topic_jubao: // 举报话题
			Toast.makeText(this, "该功能尚未开启，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets both footer items, collection and reply, to gray icons and gray text. Each drawable is
	 * given bounds of its own minimum size, because setCompoundDrawables draws with the bounds
	 * already set.
	 */
	private void resetFooterStyle() {
		Drawable collectionIcon = this.getResources().getDrawable(
				R.drawable.topic_footer_gray_collection);// 收藏灰色背景
		collectionIcon.setBounds(0, 0, collectionIcon.getMinimumWidth(),
				collectionIcon.getMinimumHeight());
		collectionText.setCompoundDrawables(collectionIcon, null, null, null);

		Drawable responseIcon = getResources().getDrawable(
				R.drawable.topic_footer_gray_response);// 回复灰色背景
		responseIcon.setBounds(0, 0, responseIcon.getMinimumWidth(),
				responseIcon.getMinimumHeight());
		collectionText.setTextColor(0xff7a7a7a);
		responseText.setTextColor(0xff7a7a7a);
		responseText.setCompoundDrawables(responseIcon, null, null, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onPageResult(List<T> result, List<T> response, int type) {
		// Type 0 carries the hot replies, shown in one pass. Type 1 carries a page of newest
		// replies, either a first page or a load-more page.
		switch (type) {
		case 0:
			hotReplies = (List<CircleReply>) result;
			TopicReplyAdapter adapter = new TopicReplyAdapter(this, hotReplies,
					customerId);
			hotResponseListView.setAdapter(adapter);

			// 计算listview的高度，如果不设置，高度为0
			int totalHeight = 0;
			// The list's height is set to the sum of its rows: list padding, plus each row's
			// measured height and padding, plus one divider between each pair. For example, two
			// 100 px rows with no row padding, list padding 10 + 10 and a 2 px divider give 20 +
			// 200 + 2 × 1 = 222.
			totalHeight = hotResponseListView.getPaddingTop()
					+ hotResponseListView.getPaddingBottom();
			for (int i = 0; i < adapter.getCount(); i++) {
				View itemView = adapter.getView(i, null, hotResponseListView);
				if (itemView instanceof ViewGroup) {
					// Rows that are ViewGroups get explicit match-parent width and wrap-content
					// height params before being measured.
					itemView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
				}
				// Width is fixed at the screen width in EXACTLY mode; a height spec of 0 is
				// UNSPECIFIED with size 0, so each row takes its natural height.
				itemView.measure(MeasureSpec.makeMeasureSpec(
						this.getResources().getDisplayMetrics().widthPixels,
						MeasureSpec.EXACTLY), 0);
				int paddingTop = itemView.getPaddingTop();
				int paddingBottom = itemView.getPaddingBottom();
				int height = itemView.getMeasuredHeight();
				totalHeight += height + paddingTop + paddingBottom;

				System.out.println("totalHeight--------" + totalHeight);
			}
			android.view.ViewGroup.LayoutParams params = hotResponseListView
					.getLayoutParams();
			params.height = totalHeight
					+ (hotResponseListView.getDividerHeight() * (adapter
							.getCount() - 1));
			hotResponseListView.setLayoutParams(params);
			break;
		case 1:
			// Null right after onResume, so the first type-1 page creates the list.
			if(newReplies==null){
				newReplies=new ArrayList<>();
			}
			if (result.size() != 0) {
				newReplies.addAll((Collection<? extends CircleReply>) result);
				// On load-more, the adapter already holds newReplies, so notifying it is enough.
				// The list is then scrolled back to the row that was last visible, 40 px from the
				// top, and its height is recomputed for the longer list.
				if (isLoadingMore) {
					// 加载完毕
					refreshLayout.loadMoreFinish(1);
					isLoadingMore = false;
					newResponseAdapter.notifyDataSetChanged();
					newResponseListView.setSelectionFromTop(lastVisiblePosition,
							40);

					// 计算listview的高度，如果不设置，高度为0
					int newTotalHeight = newResponseListView.getPaddingTop()
							+ newResponseListView.getPaddingBottom();
					for (int i = 0; i < newResponseAdapter.getCount(); i++) {
						View newView = newResponseAdapter.getView(i, null,
								newResponseListView);
						if (newView instanceof ViewGroup) {
							newView.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
						}
						newView.measure(MeasureSpec.makeMeasureSpec(this
								.getResources().getDisplayMetrics().widthPixels,
								MeasureSpec.EXACTLY), 0);
						int newViewPaddingTop = newView.getPaddingTop();
						int newViewPaddingBottom = newView.getPaddingBottom();
						int newViewHeight = newView.getMeasuredHeight();
						newTotalHeight += newViewHeight + newViewPaddingTop
								+ newViewPaddingBottom;
					}
					LayoutParams newParams = newResponseListView
							.getLayoutParams();
					newParams.height = newTotalHeight
							+ (newResponseListView.getDividerHeight() * (newResponseAdapter
									.getCount() - 1));
					newResponseListView.setLayoutParams(newParams);
				} else {
					// First page: a new adapter wraps newReplies, so later pages and the love
					// broadcast change the list it shows in place.
					newResponseAdapter = new TopicReplyAdapter(this,
							newReplies, customerId);
					newResponseListView.setAdapter(newResponseAdapter);

					// 计算listview的高度，如果不设置，高度为0
					int newTotalHeight = newResponseListView.getPaddingTop()
							+ newResponseListView.getPaddingBottom();
					for (int i = 0; i < newResponseAdapter.getCount(); i++) {
						View newView = newResponseAdapter.getView(i, null,
								newResponseListView);
						if (newView instanceof ViewGroup) {
							newView.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
						}
						newView.measure(MeasureSpec.makeMeasureSpec(this
								.getResources().getDisplayMetrics().widthPixels,
								MeasureSpec.EXACTLY), 0);
						int newViewPaddingTop = newView.getPaddingTop();
						int newViewPaddingBottom = newView.getPaddingBottom();
						int newViewHeight = newView.getMeasuredHeight();
						newTotalHeight += newViewHeight + newViewPaddingTop
								+ newViewPaddingBottom;
					}
					LayoutParams newParams = newResponseListView
							.getLayoutParams();
					newParams.height = newTotalHeight
							+ (newResponseListView.getDividerHeight() * (newResponseAdapter
									.getCount() - 1));
					newResponseListView.setLayoutParams(newParams);
				}
			} else {
				// An empty load-more page means the end: pull-up is turned off until the next
				// onResume turns it back on. An empty first page only shows a toast.
				if (isLoadingMore) {
					Toast.makeText(this, "没有更多内容了", Toast.LENGTH_SHORT).show();
					isLoadingMore = false;
					scrollView.setCanPullUp(false);
					refreshLayout.loadMoreFinish(1);
				} else {
					Toast.makeText(this, "没有相关评论", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		// Closes the loading dialog after either type of page.
		loadingDialog.cancel();
	}

	@SuppressWarnings("unused")
	@Override
	public void onListResult(ArrayList<Object> response) {
	}

	@Override
	public void onResult(Object response) {
		// A null response (a failed request) closes the dialog and ends a load-more; neither
		// branch below matches null.
		if (response == null) {
			loadingDialog.cancel();
			if (isLoadingMore) { // 加载更多失败
				isLoadingMore = false;
				refreshLayout.loadMoreFinish(1);
			}
		}
		// A new post replaces the previous one and refills the whole header.
		if (response instanceof CirclePost) {
			if (post != null) {
				post = null;
			}
			post = (CirclePost) response;
			topicTitle.setText(post.getPostName());
			smallGroupTitleName.setText("话题来源:" + post.getCircleGroup().getGroupName());
			contentText.setText(post.getContent());
			// Images are listed only when the post flags haveImg as 1 and carries a list;
			// otherwise the image list keeps whatever adapter it already had.
			if (post.getHaveImg() == 1 && post.getImgs() != null) {
				TopicImageAdapter imageAdapter = new TopicImageAdapter(this,
						post.getImgs());
				imageListView.setAdapter(imageAdapter);
			}
			// A timestamp that fails to parse leaves the time text as it was.
			try {
				timeText.setText(new AppUtils().formatShortTimestamp(post
						.getCreateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			authorName.setText(post.getUser().getCustomerName());

			// 异步加载头像
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.setDefaultLoadingImage(R.drawable.a131);
			imageLoader.display(usersIcon, post.getUser()
							.getCustomerImage());

			// The footer and isCollected follow the server's flag each time the post is loaded,
			// replacing any local toggle state.
			if (post.getIsCollection()) {
				this.isCollected = true;//标记为收藏状态
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_red_collection);
				collectionText.setTextColor(0xfff64442);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
			} else {
				this.isCollected = false;//标记为未收藏状态
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_gray_collection);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
				collectionText.setTextColor(0xff7a7a7a);
			}
		}

		if (response instanceof String) {
			// "true" means the toggle succeeded: isCollected tells which way it went, and post
			// keeps it as the server's state, against which the next toggle is sent.
			if (response.equals("true") && isCollected) {
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_red_collection);
				collectionText.setTextColor(0xfff64442);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
				post.setIsCollection(true);
				RefreshFlags.refreshMyPosts = true;//兴趣圈发生收藏变化
			} else if (response.equals("true") && !isCollected) {
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.topic_footer_gray_collection);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				collectionText.setCompoundDrawables(drawable, null, null, null);
				collectionText.setTextColor(0xff7a7a7a);
				post.setIsCollection(false);
				RefreshFlags.refreshMyPosts = true;//兴趣圈发生收藏变化
			} else {
				// Any reply other than "true" shows a failure toast and leaves the footer and
				// isCollected as the tap set them.
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The offset is the row after the last visible one: with rows 0 to 9 visible, the request
		// starts at 10. isLoadingMore is set once the request has been sent and is read when the
		// page returns.
		lastVisiblePosition = newResponseListView.getLastVisiblePosition();
		new MallApiClient().getPost(postId, lastVisiblePosition + 1,
				customerId, false,
				new CircleDetailHandler(this.getBaseContext(), this));
		isLoadingMore = true;
	}

	// 自定义点赞后更新最新回复的广播接收器
	private class LoveUpdateReceiver extends BroadcastReceiver {
		/**
		 * Reacts to the "update love" broadcast registered in initViews.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears in place so the adapter's list is refilled from offset 0. Before the first page
			// since the last onResume there is no list yet: that page, on its way, brings the loves.
			if (newReplies == null) {
				return;
			}
			newReplies.clear();
			// isLoadingMore stays false here, so a returning page of new replies takes
			// onPageResult's first-page path and gets a new adapter over the refilled list.
			new MallApiClient().getPost(postId, 0, customerId, false,
					new CircleDetailHandler(TopicActivity.this.getBaseContext(),
							TopicActivity.this));
		}
	}

	/**
	 * Lists the topic's images, one row per CircleImg. Each row inflates single_imgview_layout and
	 * loads that image's URL into the row's ImageView.
	 */
	public class TopicImageAdapter extends BaseAdapter {

		private List<CircleImg> images;
		private Context context;

		public TopicImageAdapter(Context context, List<CircleImg> images) {
			this.context = context;
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder viewHolder = null;
			// Rows are reused through the holder stored as the view's tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.single_imgview_layout, null);
				viewHolder = new ImageViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.single_imgview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ImageViewHolder) convertView.getTag();
			}
			// A new ImageLoader is made for every row bound, and its listener is given this
			// adapter and the row's holder.
			ImageLoader imageLoader = new ImageLoader(context);
			imageLoader.display(viewHolder.imageView, images.get(position)
					.getImgUrl(), new TopicImageLoadListener(this, viewHolder));

			return convertView;
		}
	}

	/**
	 * Holder that TopicImageAdapter keeps as a row's tag, so a reused row's ImageView is found
	 * without searching the layout again.
	 */
	class ImageViewHolder {
		ImageView imageView;
	}

}
