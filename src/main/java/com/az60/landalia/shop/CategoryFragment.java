package com.az60.landalia.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.entities.ShopCategory;
import com.google.gson.Gson;
import com.landalia.activities.MainActivity;

import app.api.JsonObjectPrintCallback;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺菜单 分类：列出本店铺的商品分类，点击分类搜索本店铺该分类的商品
 */
public class CategoryFragment extends Fragment implements OnClickListener, ResultCallback, OnItemClickListener {
	private ListView categoryList;
	private TextView emptyText;
	private ArrayList<ShopCategory> categories = new ArrayList<ShopCategory>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_category_fragment_layout, container, false);
		view.findViewById(R.id.shop_main_title_back).setOnClickListener(this);
		view.findViewById(R.id.shop_main_title_shopcar).setOnClickListener(this);
		categoryList = (ListView) view.findViewById(R.id.shop_category_lv);
		categoryList.setOnItemClickListener(this);
		emptyText = (TextView) view.findViewById(R.id.shop_category_empty);
		String shopId = getActivity().getIntent().getStringExtra("shopId");
		// Without a "shopId" extra no request is made and the list stays empty.
		if (shopId != null) {
			new MallApiClient().getStoreCategories(shopId, new JsonObjectPrintCallback(this));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_main_title_back:
			((RadioButton) getActivity().findViewById(R.id.shop_main_home)).setChecked(true);
			break;
		case R.id.shop_main_title_shopcar:
			// This static field is set before the activity starts so that MainActivity can open on
			// tab index 3.
			MainActivity.selectedTab = 3;
			startActivity(new Intent(getActivity(), MainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 店铺分类结果："shopCategoryList"为分类列表，网络异常时为null。
	 */
	@Override
	public void onResult(Object result) {
		// The reply can arrive after the fragment is detached, when getActivity() is null.
		if (getActivity() == null) {
			return;
		}
		if (result == null) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cleared first, so a second result replaces the list instead of appending to it.
		categories.clear();
		JSONArray array = ((JSONObject) result).optJSONArray("shopCategoryList");
		Gson parser = new Gson();
		try {
			// A missing "shopCategoryList" is treated as an empty list.
			for (int i = 0; array != null && i < array.length(); i++) {
				categories.add(parser.fromJson(array.getJSONObject(i).toString(), ShopCategory.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		emptyText.setVisibility(categories.size() == 0 ? View.VISIBLE : View.GONE);
		categoryList.setAdapter(new ShopCategoryAdapter(getActivity(), categories));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShopSearchResultActivity.class);
		// ShopSearchGoodsFragment reads "shopName" and "shopCategoryId" from its host intent, so
		// both are forwarded here.
		intent.putExtra("shopName", getActivity().getIntent().getStringExtra("shopName"));
		// position indexes categories, which is the list the adapter shows.
		intent.putExtra("shopCategoryId", categories.get(position).getShopCategoryId());
		startActivity(intent);
	}

	@Override
	public void onListResult(ArrayList<Object> result) {
	}

	@Override
	public <T> void onPageResult(List<T> list, List<T> list2, int type) {
	}

}
