/*
 * Feeds a grid with one cell per product category, showing each category's name beside the icon
 * resource at the same index of a parallel int array. Cell views are inflated once and then
 * reused, with a holder kept in the view tag so rebinding skips the view lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.product.ProductCategory;

import java.util.ArrayList;

/**
 * 首页GridView分类适配器
 */
public class CategoryGridAdapter extends BaseAdapter{
    private ArrayList<ProductCategory> categories;
    private Context context;
    /**
     * Drawable resource IDs are read by position, so the array must have at least as many entries
     * as there are categories. For example, eight categories need eight icons; otherwise getView
     * throws ArrayIndexOutOfBoundsException.
     */
    private int [] icons;

    public CategoryGridAdapter(Context context, ArrayList<ProductCategory> categories,int [] icon) {
        this.context = context;
        this.categories = categories;
        this.icons = icon;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CategoryViewHolder holder;
        // With no recycled cell the layout is inflated with a null root, so the row root's own
        // layout attributes are not applied; a recycled cell gets its holder back from the tag.
        if(view == null) {
            holder = new CategoryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.homepage_gridview_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.homepage_gv_item_iv);
            holder.titleText = (TextView)view.findViewById(R.id.homepage_gv_item_tv);
            view.setTag(holder);
        }
        else {
            holder = (CategoryViewHolder)view.getTag();
        }

        holder.imageView.setImageResource(icons[position]);
        holder.titleText.setText(categories.get(position).getCategoryName());
        return view;
    }

    class CategoryViewHolder {
        private ImageView imageView;
        private TextView titleText;
    }
}
