/*
 * Supplies one GoodsShowFragment page per product category, titled with the category name. Each
 * getItem call builds a fresh fragment for that position's category whenever the pager needs one.
 */
package app.adapter;

import android.support.v4.app.Fragment;

import app.fragments.GoodsShowFragment;

import com.az60.landalia.entities.product.ProductCategory;

import java.util.ArrayList;

public class ProductPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
  private ArrayList<ProductCategory> categories;

  public ProductPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<ProductCategory> categories) {
    super(fm);
    this.categories = categories;
  }

  @Override
  public Fragment getItem(int position) {
    return new GoodsShowFragment(categories.get(position));
  }

  @Override
  public int getCount() {
    return categories.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return categories.get(position).getCategoryName();
  }
}
