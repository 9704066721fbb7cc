package app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SortPagerAdapter extends PagerAdapter
{
  private ArrayList<View> views; //用来存放view对象

  public SortPagerAdapter(ArrayList<View> views){//构造函数
    this.views = views;
  }

  @Override
  public int getCount(){//返回page view 的个数
    return views.size();
  }

  @Override
  public boolean isViewFromObject( View v,  Object o){
    // The pages are the views themselves, and instantiateItem returns the view as its key object.
    return v==o;
  }

  @Override
  public Object instantiateItem(View v, int i){//初始化position位置的控件
    ((ViewPager) v).addView(views.get(i), 0);
    return views.get(i);
  }

  @Override
  public void destroyItem(ViewGroup v , int i , Object o){//销毁viewgroup中的position位置的控件
    // Removes by position from the same list, so the list must not change while pages are
    // attached.
    v.removeView(views.get(i));
  }

}
