/*
 * Pages over a fixed list of ready-made views, adding a page's view to the pager when it is
 * created and removing that same view when it is destroyed.
 */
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
  public boolean isViewFromObject( View view,  Object object){
    // Identity comparison works because instantiateItem returns the page view itself as its key
    // object.
    return view==object;
  }

  @Override
  public Object instantiateItem(View container, int position){//初始化position位置的控件
    ((ViewPager) container).addView(views.get(position), 0);
    return views.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container , int position , Object object){//销毁viewgroup中的position位置的控件
    container.removeView(views.get(position));
  }

}
