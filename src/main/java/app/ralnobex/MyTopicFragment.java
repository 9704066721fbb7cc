/*
 * Shows the logged-in user's posts for one of three tabs, chosen by tabType, in a list that loads
 * more on pull-up. On each onResume the network is checked: without it only the no-internet layout
 * shows, and with it loadPosts requests posts through MallApiClient. onListResult, the only
 * ResultCallback method with a body, either replaces the list or, while onLoadMore has set
 * loadingMore, appends to it. An empty first reply swaps the list for an empty-state layout.
 */
package app.ralnobex;

import android.support.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapters.misc.MyTopicAdapter;

import app.api.CirclePostListHandler;

import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.AppUtils;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.PullableListView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyTopicFragment extends Fragment implements
        View.OnClickListener, ResultCallback, ActionCallback {
    /**
     * The page value loadPosts sends for tabs 0, 1 and 2; each starts at 0.
     */
    private int tabType, tabPage0 = 0, tabPage1 = 0, tabPage2 = 0;
    /**
     * Set by onLoadMore and read by onListResult to append instead of replace; it is cleared once
     * an appended or empty page has been handled.
     */
    private boolean loadingMore = false;
    private PullableListView listView;
    private LinearLayout emptyLayout, noInternetLayout, haveInternetLayout;
    private RefreshLayout refreshLayout;
    private Dialog loadingDialog;
    private View rootView;
    private UserInfoEntity userInfo;
    private MyTopicAdapter adapter;
    /**
     * Last visible row when a load-more starts; it is the row scrolled back to, and plus one it is
     * the page value sent.
     */
    private int lastPosition = 0;
    /**
     * Package-visible so TopicItemClickListener can map a tapped row to its post id.
     */
    ArrayList<CirclePost> posts;

    /** For the system, which re-creates the fragment with its arguments. */
    public MyTopicFragment() {
    }

    /**
     * tabType picks the post list: 0, 1 and 2 request list types 1, 2 and 3; any other value loads
     * nothing. It is kept in the arguments, so that a re-created fragment has it too.
     */
    public MyTopicFragment(int tabType) {
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabType = getArguments().getInt("tabType");
        // userInfo stays null when nobody is logged in, and loadPosts then loads nothing.
        MainApplication application = (MainApplication) getActivity().getApplication();
        if (application.getUserInfo() != null) {
            userInfo = application.getUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls; a cached view is detached from
        // its old parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mytopic_fragment_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initViews runs on every onCreateView, so posts becomes a new empty list each time the
        // view is handed out again.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.mytopic_no_internet_layout);
        haveInternetLayout = (LinearLayout) rootView.findViewById(R.id.mytopic_have_internet_layout);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.mytopic_refreshlayout);
        refreshLayout.setmRefreshListener(this);
        listView = (PullableListView) rootView.findViewById(R.id.mytopic_fragment_lv);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only pulling up is possible; onListResult turns pull-up off as well when a reply is
        // empty.
        listView.setCanPullDown(false);
        posts = new ArrayList<CirclePost>();
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.mytopic_empty_ll);
        rootView.findViewById(R.id.mytopic_empty_goandsee).setOnClickListener(this);
        rootView.findViewById(R.id.no_internet_reload).setOnClickListener(this);
    }

    private void loadPosts() {
        if (userInfo == null) { // nobody is logged in
            return;
        }
        switch (tabType) {
            case 0:
                // Only tab 0 shows a progress dialog; onListResult dismisses it if it is present.
                loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
                loadingDialog.show();
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 1, tabPage0, new CirclePostListHandler(getActivity(), this));
                break;
            case 1:
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 2, tabPage1, new CirclePostListHandler(getActivity(), this));
                break;
            case 2:
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 3, tabPage2, new CirclePostListHandler(getActivity(), this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and also from the no_internet_reload button, so coming back to the
        // fragment reloads the first page.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            noInternetLayout.setVisibility(View.GONE);
            haveInternetLayout.setVisibility(View.VISIBLE);
            loadPosts();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            haveInternetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onListResult(ArrayList<Object> resultList) {
        // Set to null after dismissing, so a later reply does not dismiss it a second time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Empty reply: on a first load the list is swapped for the empty layout; during load-more
        // a toast is shown and loadMoreFinish(1) ends the pull-up state. In both cases further
        // pull-ups are blocked.
        if (resultList.size() == 0) {
            if (!loadingMore) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (loadingMore) {
                loadingMore = false;
                Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
                refreshLayout.loadMoreFinish(1);
            }
            listView.setCanPullUp(false);
        } else {
            // First load: posts is refilled, and a new adapter and item click listener are set on
            // the list.
            if (!loadingMore) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                posts.clear();
                for (int i = 0; i < resultList.size(); i++) {
                    posts.add((CirclePost) resultList.get(i));
                }
                adapter = new MyTopicAdapter(getActivity(), posts);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new TopicItemClickListener(this));
            } else if (loadingMore) {
                // Load-more: the new posts are appended to the same list the adapter holds, then
                // the view scrolls back to the row that was last visible and the loading state
                // ends.
                for (int i = 0; i < resultList.size(); i++) {
                    posts.add((CirclePost) resultList.get(i));
                }
                adapter.notifyDataSetChanged();
                listView.setSelectionFromTop(lastPosition, 40);
                refreshLayout.loadMoreFinish(1);
                loadingMore = false;
            }
        }
    }

    /**
     * Not used by this fragment; the posts arrive through onListResult.
     */
    @Override
    public void onResult(Object result) {
    }

    @Override
    public <T> void onPageResult(List<T> resultList, List<T> resultList2, int type) {
    }

    /**
     * Pull-down is switched off in initViews, and nothing is done on refresh.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // For example, with rows 0 to 9 visible, lastPosition is 9 and the request is sent with
        // 10.
        lastPosition = listView.getLastVisiblePosition();
        switch (tabType) {
            case 0:
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 1, lastPosition + 1, new CirclePostListHandler(getActivity(), this));
                break;
            case 1:
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 2, lastPosition + 1, new CirclePostListHandler(getActivity(), this));
                break;
            case 2:
                new MallApiClient().getMyPosts(userInfo.getCustomerId(), 3, lastPosition + 1, new CirclePostListHandler(getActivity(), this));
                break;
            default:
                break;
        }
        // onListResult clears this flag when it handles the appended or empty page.
        loadingMore = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_internet_reload:
                onResume();
                break;
            case R.id.mytopic_empty_goandsee:
                // Sets the static tab index on MainActivity before starting it.
                MainActivity.currentTab = 2;
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            default:
                break;
        }
    }
}
