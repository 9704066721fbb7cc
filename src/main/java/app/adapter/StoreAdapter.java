/*
 * Lists stores as rows holding only an image, loaded from each store's head image value with a
 * default loading drawable. Rows are recycled through a holder in the view tag. A
 * StoreImageCallback built from this adapter and the row's holder receives each load result.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.entities.Store;

import java.util.ArrayList;

public class StoreAdapter extends BaseAdapter {
  private ArrayList<Store> stores;
  private Context context;

  public StoreAdapter(Context context, ArrayList<Store> stores) {
    this.stores = stores;
    this.context = context;
  }

  @Override
  public int getCount() {
    return stores.size();
  }

  @Override
  public Object getItem(int position) {
    return stores.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    StoreViewHolder holder;

    if (view == null) {
      holder = new StoreViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.home_recom_store_item_layout, null);
      holder.imageView = (ImageView) view.findViewById(R.id.home_recom_store_item_iv);
      view.setTag(holder);
    } else {
      holder = (StoreViewHolder) view.getTag();
    }

    Store store = stores.get(position);
    // A loader is created on every bind, so each recycled row starts a new load for its current
    // store.
    ImageLoader loader = new ImageLoader(context);
    loader.setDefaultLoadingImage(R.drawable.a131);
    loader.display(holder.imageView, store.getHeadImg(), new StoreImageCallback(this, holder));
    return view;
  }

  class StoreViewHolder {
    ImageView imageView;
  }
}
