package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import imageinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

/**
 * Puts the loaded bitmap into the ImageView of the holder captured when the row was bound.
 */
class StoreImageCallback2 extends imagelistener.ImageLoadingListener<View> {

  final StoreAdapter adapter;
  private final StoreAdapter.StoreViewHolder holder;

  StoreImageCallback2(final StoreAdapter adapter, final StoreAdapter.StoreViewHolder holder){
      this.adapter = adapter;
      this.holder = holder;
  }

  @Override
  public void onLoadingStarted(View view, String s, Drawable drawable) {
  }

  @Override
  public void onLoadingComplete(View view, String s, Bitmap bitmap, ImageLoadInfo imageLoadInfo, imagelistener.DisplayImageOptions displayImageOptions) {
    // The bitmap parameter is still strongly held here, so get() returns it for setImageBitmap.
    final WeakReference<Bitmap> bitmapWeak = new WeakReference<Bitmap>(bitmap);
    Bitmap b1 = bitmapWeak.get();
    this.holder.imageView.setImageBitmap(b1);
  }
}
