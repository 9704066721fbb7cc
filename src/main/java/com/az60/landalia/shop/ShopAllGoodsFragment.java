/*
 * Shows the shop's all-goods tab: a title bar with back, cart and search controls above a
 * ViewPager of four sort tabs. ShopPagerAdapter builds each tab as a ShopGoodsFragment. The root
 * view is inflated once and reused when the view is created again. The shop name is read from the
 * hosting activity's intent, and SearchEditorActionListener reads it from here.
 */
package com.az60.landalia.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.az60.landalia.R;
import com.landalia.activities.MainActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 商品展示 商铺菜单 全部商品菜单
 * 
 */
public class ShopAllGoodsFragment extends Fragment implements
		OnClickListener {
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	/**
	 * Overall ranking, sales, price and time; each title's index (0 to 3) becomes the sortType of
	 * its ShopGoodsFragment.
	 */
	private String[] tabTitles = new String[] { "综合排序", "销量", "价格", "时间" };
	String shopName;
	private  View rootView;
	EditText searchInput;


	@Override
	public View onCreateView(LayoutInflater _inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating through a clone wrapped in the StyledIndicators theme applies that style to
		// the tab indicator and the other views in this layout.
		LayoutInflater inflater = _inflater.cloneInContext(new ContextThemeWrapper(
                getActivity(), R.style.StyledIndicators));
       if (rootView == null) {
    	   rootView = inflater.inflate(R.layout.shop_main_all_goods_fragment_layout, container, false);
       }
        // A reused rootView may still be attached to the old container, and a view that already
        // has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initViews(rootView); 
        return rootView;
	}

	

	private void initViews(View view) {
		if (getActivity()!=null) {
			if (getActivity().getIntent()!=null) {
				Intent intent = getActivity().getIntent();
				// When the extra is missing, shopName keeps its previous value, which may be null.
				if (intent.getStringExtra("shopName")!=null) {
					shopName = intent.getStringExtra("shopName");
				}
			}
			viewPager = (ViewPager) view.findViewById(R.id.shop_main_all_goods_fragmet_viewpager);
			tabIndicator = (TabPageIndicator) view.findViewById(R.id.shop_main_all_goods_fragmet_indicator);
			view.findViewById(R.id.shop_main_title_back).setOnClickListener(this);
			view.findViewById(R.id.shop_main_title_shopcar).setOnClickListener(this);
			searchInput = (EditText) view.findViewById(R.id.shop_main_title_search_tip);
			searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
			setupPager();
		}
	}

	private void setupPager() {
		viewPager.setAdapter(new ShopPagerAdapter(
				getFragmentManager(),
				tabTitles));
		tabIndicator.setViewPager(viewPager);
	}

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.shop_main_title_back).setOnClickListener(this);
		getView().findViewById(R.id.shop_main_title_shopcar).setOnClickListener(this);
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_main_title_back:
			((RadioButton) getActivity().findViewById(R.id.shop_main_home)).setChecked(true);
			break;
		case R.id.shop_main_title_shopcar:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// The static selectedTab on MainActivity is set to 3 before that activity is started.
			MainActivity.selectedTab=3;
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	
}
