/*
 * Paged product grid for one category. The category is read from the fragment arguments, and page
 * 1 is requested sorted by "salenum". onResult parses each reply's "sanPro" array into ProductInfo
 * objects with Gson. The first reply creates the adapter; later replies, while loadingMore is set
 * by onLoadMore, append items and scroll back to where the user was. pageNumber goes up on each
 * load-more and back down when a reply is null.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.adapter.GoodsAdapter;
import app.api.ProductIndexCallback;
import app.net.ActionCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;
import com.google.gson.Gson;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;
import com.az60.landalia.entities.product.ProductInfo;
import com.az60.landalia.views.PullableGridView;
import com.az60.landalia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类别分页展示商品的页面
 */
public class GoodsShowFragment extends Fragment implements ResultCallback, ActionCallback
{
	private GoodsAdapter adapter;
	/**
	 * Package-private for GoodsItemClickListener; it stays null until the first non-null reply.
	 */
	ArrayList<ProductInfo> products;
	private PullableGridView gridView;
	private View rootView;
	private RefreshLayout refreshLayout;
	// 所选择的类别
	private ProductCategory category;
	// 当前页数
	private int pageNumber = 1;


	// 是否加载的是第一页
	private boolean firstLoad = true;
	// 是否是加载更多
	private boolean loadingMore = false;

	// gridView滚动的最后的位置
	private int lastPosition = 0;

	/**
	 * The no-argument constructor lets the system recreate the fragment; the category then comes
	 * from the saved arguments.
	 */
	public GoodsShowFragment()
	{
	}

	/**
	 * Keeps the category in the arguments, which the system hands back when it recreates the
	 * fragment.
	 */
	public GoodsShowFragment( ProductCategory category )
	{
		Bundle args = new Bundle();
		args.putParcelable("category", category);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		// The inflated view is kept across view recreation and removed from its old parent first,
		// because a view can only have one parent.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.shop_goods_show_fragment, container, false);
		}
		// 缓存的rootview需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		// initViews runs on every onCreateView, so a request for the current pageNumber is sent
		// each time the view is created.
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view)
	{
		if (getActivity() != null)
		{
			// Requires the fragment to have been built with the category constructor; the
			// no-argument constructor sets no arguments.
			category = getArguments().getParcelable("category");
			gridView = (PullableGridView) view.findViewById(R.id.shop_goods_show_gv);
			// Only pull-up (load more) is used; onRefresh does nothing.
			gridView.setCanPullDown(false);
			// 禁止gridView滑到尽头时的光晕效果
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

			refreshLayout = (RefreshLayout) view.findViewById(R.id.goods_show_fragment_refreshlayout);
			// Pull-up gestures reach onLoadMore through this ActionCallback registration.
			refreshLayout.setmRefreshListener(this);
			// 发送请求获取数据
			new MallApiClient().getProductIndex(category.getCategoryId(), pageNumber, "salenum", new ProductIndexCallback(this));
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onListResult(ArrayList<Object> list)
	{

	}

	@Override
	public <T> void onPageResult(List<T> list1, List<T> list2, int type)
	{

	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onResult(Object obj)
	{
		// A null reply is treated as a network failure. If page 2 was being loaded, pageNumber
		// drops back to 1 and the next pull requests page 2 again.
		if (obj == null)
		{
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			// 加载更多失败：收起加载提示，下次上拉重新请求这一页
			if (loadingMore)
			{
				loadingMore = false;
				pageNumber--;
				refreshLayout.loadMoreFinish(1);
			}
		} else
		{
			if (products == null)
			{
				products = new ArrayList<ProductInfo>();
			}
			JSONObject jsonObject = (JSONObject) obj;
			Gson parser = new Gson();

			// 加载第一页
			if (firstLoad)
			{
				// Cleared before parsing, so a later reply is never handled as the first page,
				// even if this one fails to parse.
				firstLoad = false;
				try
				{
					JSONArray sanPro = jsonObject.getJSONArray("sanPro");
					// An empty first page disables pull-up and creates no adapter.
					if (sanPro == null || sanPro.length() == 0)
					{
						gridView.setCanPullUp(false);
						Toast.makeText(getActivity(), "沒有更多內容了", Toast.LENGTH_SHORT).show();
					} else
					{
						for (int i = 0; i < sanPro.length(); i++)
						{
							ProductInfo info = parser.fromJson(sanPro.getJSONObject(i).toString(),ProductInfo.class);
							products.add(info);
						}
						adapter = new GoodsAdapter(getActivity(), products);
						gridView.setAdapter(adapter);
						gridView.setOnItemClickListener( new GoodsItemClickListener(this));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// 加载下一页
			if (loadingMore)
			{
				try
				{
					JSONArray sanPro = jsonObject.getJSONArray("sanPro");
					if (sanPro == null || sanPro.length() == 0)
					{
						// An empty extra page ends loading and disables further pull-up.
						loadingMore = false;
						gridView.setCanPullUp(false);
						Toast.makeText(getActivity(), "沒有更多內容了", Toast.LENGTH_SHORT).show();
						refreshLayout.loadMoreFinish(1);
					} else
					{
						for (int i = 0; i < sanPro.length(); i++)
						{
							ProductInfo info = parser.fromJson(sanPro.getJSONObject(i).toString(),ProductInfo.class);
							products.add(info);
						}
						adapter.notifyDataSetChanged();
						// lastPosition was saved in onLoadMore, so the view returns near the row
						// that was visible before the new items were added.
						gridView.smoothScrollToPositionFromTop(lastPosition, lastPosition);
						refreshLayout.loadMoreFinish(1);
						loadingMore = false;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onLoadMore()
	{
		// 加载更多
		lastPosition = gridView.getLastVisiblePosition();
		pageNumber++;
		new MallApiClient().getProductIndex(category.getCategoryId(), pageNumber, "salenum", new ProductIndexCallback(this));
		loadingMore = true;
	}
}
