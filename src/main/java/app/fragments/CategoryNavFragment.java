/*
 * Two-level category browser. Creating the view requests the top categories; their reply labels
 * the radio tabs, checks the first one and loads it. Loading a tab requests its subcategories
 * (reply type 1) and, when there are some, a second request for child categories (type 2), and
 * that reply builds the expandable list. topCategories, selectedTab, selectedCategoryId,
 * selectedCategory and loadingDialog are shared by the listeners and callbacks, and topCategories
 * must be filled before any tab is loaded or clicked.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SubCategoryAdapter;
import app.api.ProductCategoryListHandler;
import app.api.ProductCategoryResultHandler;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Every API reply arrives through the ResultCallback methods, and onPageResult uses its type
 * argument to tell the replies apart.
 */
public class CategoryNavFragment extends Fragment implements View.OnClickListener,ResultCallback
{
	// 右侧展开列表
	private ExpandableListView categoryList;
	// 右侧分类名称
	private TextView categoryTitle;
	private RadioGroup tabGroup;
	private List<ProductCategory> subCategories;
	/**
	 * Package-private so that CategoryClickListener can read it; it stays null until the
	 * top-category reply arrives.
	 */
	List<ProductCategory> topCategories;
	private LinearLayout noInternetLayout;
	private LinearLayout haveInternetLayout;
	/**
	 * Read by SearchEditorListener when the search action fires.
	 */
	EditText searchInput;

	private ProductCategory selectedCategory;
	private String selectedCategoryId;
	/**
	 * Replaced each time a request starts; onPageResult dismisses it and sets it to null.
	 */
	private Dialog loadingDialog;
	// 选中的大类编号
	int selectedTab = 0;
	/**
	 * Child categories passed to SubCategoryAdapter; an empty list is used when a category has no
	 * subcategories.
	 */
	private List<ProductCategory> childCategories;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dao_hang_fl_fragment, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view)
	{
		// When the fragment is not attached, no view fields are set and no request is sent.
		if (getActivity() != null)
		{
			noInternetLayout = (LinearLayout) view.findViewById(R.id.daohang_child_no_internet_layout);
			haveInternetLayout = (LinearLayout) view.findViewById(R.id.dao_hang_child_have_internet_layout);
			tabGroup = (RadioGroup) view.findViewById(R.id.dao_hang_fl_rg);
			categoryTitle = (TextView) view.findViewById(R.id.dao_hang_fl_right_content_fl_name);
			categoryList = (ExpandableListView) view.findViewById(R.id.dao_hang_fl_right_exLv);
			// Passing null removes the default expand/collapse arrow from the group rows.
			categoryList.setGroupIndicator(null);
			view.findViewById(R.id.shop_main_title_back).setVisibility(View.GONE);
			view.findViewById(R.id.shop_main_title_shopcar).setVisibility(View.GONE);
			searchInput = (EditText) view.findViewById(R.id.shop_main_title_search_tip);
			searchInput.setHint("搜寻您喜爱的商品");
			searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchInput.setOnEditorActionListener(new SearchEditorListener(this));

			view.findViewById(R.id.dao_hang_fl_fragment_tv).setOnClickListener(new CategoryClickListener(this));
			view.findViewById(R.id.no_internet_reload).setOnClickListener(this);
			tabGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));
			// 发送请求获取数据
			loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
			loadingDialog.show();
			MallApiClient apiClient = new MallApiClient();
			ProductCategoryListHandler categoryListHandler = new ProductCategoryListHandler(getActivity(), this);
			apiClient.getTopCategories(categoryListHandler);

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only switches between the offline and online layouts; it sends no request on its own.
		if (AppUtils.isNetworkAvailable(getActivity()))
		{
			noInternetLayout.setVisibility(View.GONE);
			haveInternetLayout.setVisibility(View.VISIBLE);
		} else
		{
			noInternetLayout.setVisibility(View.VISIBLE);
			haveInternetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * The index must be below topCategories.size(). The method stores the chosen category's id and
	 * object, shows its name as the right-hand title, and asks for its subcategories with a
	 * handler tagged 1.
	 */
	void loadCategory(int index)
	{
		selectedCategoryId = topCategories.get(index).getCategoryId();
		selectedCategory = topCategories.get(index).getProductCategory();
		categoryTitle.setText(topCategories.get(index).getCategoryName());
		loadingDialog = new AppUtils().createProgressDialog(getActivity(), "加载中...");
		loadingDialog.show();
		MallApiClient apiClient = new MallApiClient();
		// The tag 1 matches case 1 in onPageResult.
		ProductCategoryResultHandler resultHandler = new ProductCategoryResultHandler(getActivity(), this, 1);
		apiClient.checkCategory(selectedCategoryId, resultHandler);
	}

	@Override
	public void onListResult(ArrayList<Object> list)
	{

	}

	@Override
	public <T> void onPageResult(List<T> list1, List<T> list2, int type)
	{
		// Clearing the field means a reply that arrives with no dialog open, such as the type 2
		// reply, skips the dismiss.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		switch (type)
		{
			case 0:
				if (list1 != null)
				{
					topCategories = (List<ProductCategory>) list1;
					// Assumes tabGroup has at least as many RadioButton children as there are top
					// categories; the first n buttons get the n category names.
					for (int i = 0; i < topCategories.size(); i++)
					{
						((RadioButton) tabGroup.getChildAt(i)).setText(topCategories.get(i).getCategoryName());
						// The first tab is checked and loaded so that the right-hand panel is not
						// empty on first show.
						if (i == 0)
						{
							// 默认选择首页
							((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
							loadCategory(i);
						}
					}
				}
				break;
			case 1:
				if (list1 != null)
				{
					subCategories = (List<ProductCategory>) list1;
					// With no subcategories the adapter is still replaced, using empty child data,
					// so the previous category's rows disappear.
					if (subCategories.size() == 0)
					{
						Toast.makeText(getActivity(), "该分类下暂无产品", Toast.LENGTH_SHORT).show();
						childCategories = new ArrayList<>();
						SubCategoryAdapter categoryAdapter = new SubCategoryAdapter(getActivity(), subCategories, categoryList, selectedCategoryId, selectedCategory, childCategories);
						categoryList.setAdapter(categoryAdapter);
					} else
					{
						// Sends a second request for the same category id, tagged 2; when it
						// returns, case 2 builds the adapter from both subCategories and
						// childCategories.
						MallApiClient apiClient = new MallApiClient();
						ProductCategoryResultHandler resultHandler = new ProductCategoryResultHandler(getActivity(), this, 2);
						apiClient.checkCategory(selectedCategoryId, resultHandler);
					}
				}
				break;
			case 2:
				// subCategories still holds the list from the type 1 reply, since only case 1
				// assigns it.
				childCategories = (List<ProductCategory>) list1;
				SubCategoryAdapter categoryAdapter = new SubCategoryAdapter(getActivity(), subCategories, categoryList, selectedCategoryId, selectedCategory, childCategories);
				categoryList.setAdapter(categoryAdapter);
				break;
		}
	}

	@Override
	public void onResult(Object obj)
	{
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			//网络未连接的重新加载按钮
			case R.id.no_internet_reload:
				// Calls onResume to refresh the layout visibility, then requests the top
				// categories again when the network is up.
				onResume();
				// 有网时重新请求大类
				if (AppUtils.isNetworkAvailable(getActivity()))
				{
					new MallApiClient().getTopCategories(new ProductCategoryListHandler(getActivity(), this));
				}
				break;
			default:
				break;
		}
	}
}
