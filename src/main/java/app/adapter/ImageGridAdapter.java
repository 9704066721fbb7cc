/*
 * Shows album images in a grid of square cells, each with a toggle for choosing the image. getView
 * loads each image, then sets the toggle and its choose button from whether the item is in the
 * selected list. Toggle clicks go through a per-bind CheckClickListener, which reads the row
 * position from the button tag and forwards it to the listener set by setOnItemCheckListener. The
 * selected list is only read here, so changing it is up to that listener's owner.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import android.support.v4.util.LruCache;

import com.az60.landalia.R;
import com.az60.landalia.entities.ImageItem;

import imageloader.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
  final String tag = getClass().getSimpleName();

  private Context context;
  private ArrayList<ImageItem> images;
  private ArrayList<ImageItem> selected;
  ImageItemHolder holder;
  private DisplayMetrics metrics;
  private ToggleSelectListener listener;


  private LruCache<String, Bitmap> bitmapCache;

  /**
   * The context is cast to Activity to read the display metrics, so passing any other Context
   * throws ClassCastException.
   */
  public ImageGridAdapter(Context context, ArrayList<ImageItem> images, ArrayList<ImageItem> selected, GridView view) {
    this.context = context;
    this.images = images;
    this.selected = selected;
    metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    // 使用最大可用内存值的1/8作为缓存的大小。
    int cacheSize = maxMemory / 8;
    bitmapCache = new BitmapSizeCache(this, cacheSize);
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public Object getItem(int position) {
    return images.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
      holder = new ImageItemHolder();
      view = LayoutInflater.from(context).inflate(
          R.layout.album_gv_item, null);
      holder.imageView = (ImageView) view
          .findViewById(R.id.album_gv_image_view);
      holder.toggleContainer = (RelativeLayout) view
          .findViewById(R.id.album_gv_toggle);
      // Cells are square at a quarter of the screen width; for example, 1080 px gives 270 by 270.
      // The same params size both the image and the toggle overlay.
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(metrics.widthPixels/4,metrics.widthPixels/4);

      holder.imageView.setLayoutParams(lp);

      holder.toggleContainer.setLayoutParams(lp);

      holder.toggleButton = (ToggleButton) view
          .findViewById(R.id.album_gv_toggle_button);

      holder.chooseButton = (Button) view.findViewById(R.id.album_gv_choosedbt);
      view.setTag(holder);
    } else {
      holder = (ImageItemHolder) view.getTag();
    }

    // Positions past the end of the list fall back to the placeholder path. Any path containing
    // camera_default skips loading and leaves the image view as it was.
    final String imagePath = (images != null && images.size() > position) ? images.get(position).imagePath : "camera_default";
    if (!imagePath.contains("camera_default")) {
      ImageItem item = images.get(position);
      holder.imageView.setTag(item.imagePath);


      ImageLoader imageLoader = new ImageLoader(context);
      // RGB_565 uses two bytes per pixel, half of ARGB_8888; a fresh loader is created on every
      // bind.
      imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
      imageLoader.display(holder.imageView, item.imagePath);
    }

    holder.toggleButton.setTag(position);

    holder.chooseButton.setTag(position);

    // A fresh listener per bind ties the click to this row's choose button.
    holder.toggleButton.setOnClickListener(new CheckClickListener(holder.chooseButton));

    // contains relies on ImageItem.equals. Checked state and choose-button visibility are set on
    // both branches, so a recycled row never keeps another image's selection.
    if (selected.contains(images.get(position))) {
      holder.toggleButton.setChecked(true);
      holder.chooseButton.setVisibility(View.VISIBLE);
    } else {
      holder.toggleButton.setChecked(false);
      holder.chooseButton.setVisibility(View.GONE);
    }

    return view;
  }

  private class CheckClickListener implements View.OnClickListener {
    Button chooseButton;

    public CheckClickListener(Button chooseButton) {
      this.chooseButton = chooseButton;
    }

    @Override
    public void onClick(View v) {
      if (v instanceof ToggleButton) {
        ToggleButton tb = (ToggleButton) v;
        // ToggleButton flips its checked state before click listeners run, so isChecked here is
        // the state after this click.
        int position = (Integer) tb.getTag();
        if (images != null && listener != null && position < images.size()) {
          listener.onItemChecked(tb, position, tb.isChecked(),chooseButton);
        }
      }
    }
  }


  private class ImageItemHolder {
    public ImageView imageView;
    public Button chooseButton;
    public ToggleButton toggleButton;
    public RelativeLayout toggleContainer;
    public TextView titleView;
  }

  public int toPx(int dp) {
    // Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5, plus 0.5 is 23.0, truncated
    // to 23.
    return (int) (dp * metrics.density + 0.5f);
  }

  public void setOnItemCheckListener(ToggleSelectListener listener) {
    this.listener = listener;
  }

  public interface ToggleSelectListener {
    void onItemChecked(ToggleButton view, int position, boolean checked, Button chooseButton);
  }

}
