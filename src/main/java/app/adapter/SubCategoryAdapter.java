/*
 * Drives a category browser in which group headers are plain text views and each group's child row
 * is a freshly inflated grid backed by a SubCategoryGridAdapter. Headers expand their own group
 * each time they are drawn, so every group shows open.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Each group is a top-level category with exactly one child row. That row is a grid of the
 * childCategories entries whose parent ID equals the group's category ID.
 */
public class SubCategoryAdapter extends BaseExpandableListAdapter {
  android.support.v4.app.FragmentActivity activity;
  private List<ProductCategory> categories;
  private List<ProductCategory> childCategories;
  /**
   * Held so getGroupView can expand groups on this list.
   */
  private ExpandableListView mExpandableListView;
  private LayoutInflater inflater;

  public SubCategoryAdapter(android.support.v4.app.FragmentActivity activity, List<ProductCategory> categories, ExpandableListView mExpandableListView, String cellTag, ProductCategory category, List<ProductCategory> childCategories) {
    this.activity = activity;
    this.categories = categories;
    this.childCategories = childCategories;
    this.mExpandableListView = mExpandableListView;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // childPosition indexes the whole childCategories list, not the filtered grid list.
    return childCategories.get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                           ViewGroup viewGroup) {
    inflater = LayoutInflater.from(activity);
    // convertView is ignored and a new layout is inflated on every bind, so the filtering below
    // also runs each time.
    convertView = inflater.inflate(R.layout.dao_hang_fl_lv_item, null);
    final GridView gv = (GridView) convertView
        .findViewById(R.id.dao_hang_child_fl_lv_item_gv);
    gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    // Take groups A with ID 1 and B with ID 2, and children x with parent 1, y with parent 2 and z
    // with parent 1: group 0 gets x and z, in their original order.
    List<ProductCategory> list = new ArrayList<ProductCategory>();
    for (int k = 0; k < childCategories.size(); k++) {
      // Linear scan of childCategories on every bind. getCategoryId must be non-null here.
      if (categories.get(groupPosition).getCategoryId().equals(childCategories.get(k).getParentId())) {
        list.add(childCategories.get(k));
      }
    }
    // With no match the new grid gets no adapter, so the child row shows no cells.
    if(list.size()>0){
      gv.setAdapter(new SubCategoryGridAdapter(activity, list));
    }

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // The count is fixed at one because a group's whole subcategory set lives in a single grid
    // row.
    return 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return categories.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return categories.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                           ViewGroup viewGroup) {
    TextView tv = new TextView(activity);
    tv.setText(categories.get(groupPosition).getCategoryName());
    tv.setTextSize(12f);
    // The colour is an opaque grey given as an ARGB int, and setTextSize with a float takes sp.
    tv.setTextColor(0xff858585);
    // This runs during binding, so a group the user collapses is reopened the next time its header
    // is bound.
    mExpandableListView.expandGroup(groupPosition);
    return tv;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
