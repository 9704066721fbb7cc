/*
 * Lists the products of one category in a grid, page by page, ordered by the sortType given to the
 * constructor. The category comes from the host intent's "thirdcategoryid" extra. Each view
 * creation reloads from page 1 via MallApiClient.getProductIndex with a ProductIndexCallback, and
 * onResult parses the reply's "sanPro" array with Gson into productList. Pulling up runs
 * onLoadMore, which raises pageIndex, and loadingMore tells onResult whether to build a fresh
 * adapter or to append and notify. Tapping an item goes through ShopSearchResultClickListener,
 * which reads productList directly.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapter.GoodsAdapter;

import app.api.ProductIndexCallback;

import com.google.gson.Gson;

import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class ShopSearchResultFragment extends Fragment implements ResultCallback, ActionCallback {
	private View rootView;
	/**
	 * Chooses the sort value sent to getProductIndex: 0 sends "0", 1 sends "salenum" and 2 sends
	 * "price"; any other value sends no request.
	 */
	private int sortType = 0;
	private RefreshLayout refreshLayout;
	private LinearLayout emptyLayout;
	private PullableGridView gridView;
	private GoodsAdapter productAdapter;
	/**
	 * The last visible grid item when a further page was asked for, used to scroll back there
	 * after the page is appended.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * Package-private so ShopSearchResultClickListener can turn a grid position into a product id.
	 */
	ArrayList<ProductInfo> productList;

	/**
	 * Page number of the last request; it starts at 1 and is raised by onLoadMore.
	 */
	private int pageIndex = 1;
	/**
	 * True while a further page is out, so onResult appends instead of building the grid.
	 */
	private boolean loadingMore=false;

	private String categoryId;
	
	public ShopSearchResultFragment(int sortBy) {
		super();
		this.sortType=sortBy;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,	@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and kept for later view creations.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.shop_search_result_fragment_layout, null);
		}
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);//复用的view仍有父控件时先移除
		}

		loadSearchResults(rootView);

		return rootView;
	}
	
	private void loadSearchResults(View rootView){
		if(getActivity()==null){
			return ;
		}else{
			if (getActivity().getIntent()!=null) {
				Intent intent=getActivity().getIntent();
				if (intent.getStringExtra("thirdcategoryid")!=null) {
					categoryId = intent.getStringExtra("thirdcategoryid");
				}
			}
			refreshLayout = (RefreshLayout) rootView.findViewById(R.id.shop_search_result_fragment_refreshlayout);
			emptyLayout = (LinearLayout) rootView.findViewById(R.id.shop_search_result_empty_ll);
			gridView = (PullableGridView) rootView.findViewById(R.id.shop_search_result_fragment_gv);

			refreshLayout.setmRefreshListener(this);
			gridView.setCanPullDown(false);
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁止overscroll

			// Clears old products because each view creation reloads the list from its first page.
			if(productList==null){
				productList = new ArrayList<ProductInfo>();
			}else{
				productList.clear();
				// A reload starts again at page 1 and turns pulling up back on, since an earlier
				// empty page may have turned it off.
				pageIndex=1;
				gridView.setCanPullUp(true);
			}

			// Without a category id, no request is made and the grid stays empty.
			if (categoryId!=null) {
				switch(sortType){
					case 0:
						new MallApiClient().getProductIndex(categoryId, pageIndex, "0",new ProductIndexCallback(this));
						break;
					case 1:
						new MallApiClient().getProductIndex(categoryId, pageIndex, "salenum",new ProductIndexCallback(this));
						break;
					case 2:
						new MallApiClient().getProductIndex(categoryId, pageIndex, "price",new ProductIndexCallback(this));
						break;
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((ViewGroup) rootView.getParent()).removeView(rootView);//去除父控件
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResult(Object results) {
		if(results!=null){
			JSONObject jsonObject=(JSONObject) results;
			Gson jsonParser=new Gson();

			// loadingMore splits the reply: false means the first page, which builds the adapter;
			// true means a further page, which is appended.
			if(!loadingMore){//第一次加载
				try {
					JSONArray jsonArray=jsonObject.getJSONArray("sanPro");
					// An empty first page hides the grid area in favour of the empty layout and
					// stops paging.
					if(jsonArray==null||jsonArray.length()==0){
						gridView.setCanPullUp(false);
						emptyLayout.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
						return;
					}else{//有结果
						emptyLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						
						for(int i=0;i<jsonArray.length();i++){
							// Each array element is turned back into a JSON string and parsed by
							// Gson into a ProductInfo.
							ProductInfo product=jsonParser.fromJson(jsonArray.getJSONObject(i).toString(),ProductInfo.class);
							productList.add(product);//注意刷新问题

						}
						
						// A new adapter over productList; later pages change only the list and
						// notify this adapter.
						productAdapter=new GoodsAdapter(getActivity(), productList);
						gridView.setAdapter(productAdapter);
						
						gridView.setOnItemClickListener(new ShopSearchResultClickListener(ShopSearchResultFragment.this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(loadingMore){//加载更多
				try {
					JSONArray jsonArray=jsonObject.getJSONArray("sanPro");
					
					if(jsonArray==null||jsonArray.length()==0){
						//没有更多内容了
						loadingMore=false;
						// An empty further page ends paging: pull-up goes off and the footer
						// closes.
						gridView.setCanPullUp(false);
						Toast.makeText(getActivity(), "沒有更多內容了", Toast.LENGTH_SHORT).show();
						refreshLayout.loadMoreFinish(1);
						return;
					}
					for(int i=0;i<jsonArray.length();i++){
						ProductInfo product=jsonParser.fromJson(jsonArray.getJSONObject(i).toString(),ProductInfo.class);
						productList.add(product);//注意刷新问题
					}
					productAdapter.notifyDataSetChanged();
				// Scrolls back to the item that was last visible before the pull.
				gridView.smoothScrollToPositionFromTop(lastVisiblePosition, lastVisiblePosition);
					refreshLayout.loadMoreFinish(1);
					loadingMore=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}


		}else{
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			if(loadingMore){//加载更多失败，下次上拉重新请求这一页
				loadingMore=false;
				// For example, onLoadMore raised pageIndex from 2 to 3; after the failure it is 2
				// again, so the next pull asks for page 3 once more.
				pageIndex--;
				refreshLayout.loadMoreFinish(1);
			}
		}

	}

	@Override
	public void onListResult(ArrayList<Object> results) {
		
	}

	@Override
	public <T> void onPageResult(List<T> results,List<T> morePage, int type) {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Saves the last visible item so onResult can scroll back to it after appending.
		lastVisiblePosition = gridView.getLastVisiblePosition();
		
		// The page number rises before the request; onResult lowers it again if the request fails.
		pageIndex++;
		
		switch(sortType){
		case 0:
			new MallApiClient().getProductIndex(categoryId, pageIndex, "0",new ProductIndexCallback(this));
			break;
		case 1:
			new MallApiClient().getProductIndex(categoryId, pageIndex, "salenum",new ProductIndexCallback(this));
			break;
		case 2:
			new MallApiClient().getProductIndex(categoryId, pageIndex, "price",new ProductIndexCallback(this));
			break;
		}
		// Marks the coming reply as a further page for onResult.
		loadingMore=true;
	}

}
