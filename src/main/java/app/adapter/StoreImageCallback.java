/*
 * Image loader listener tied to one StoreAdapter.StoreViewHolder. A loaded bitmap goes straight
 * into the holder's imageView without checking which url that view is waiting for, and a failed
 * load changes nothing.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

class StoreImageCallback extends loadcallback.ImageLoadingListener<View> {

  final StoreAdapter adapter;
  private final StoreAdapter.StoreViewHolder holder;

  StoreImageCallback(final StoreAdapter adapter, final StoreAdapter.StoreViewHolder holder){
      this.adapter = adapter;
      this.holder = holder;
  }

  @Override
  public void onLoadFailed(View view, String s, Drawable drawable) {
  }

  @Override
  public void onLoadCompleted(View view, String s, Bitmap bitmap, ImageLoadInfo imageLoadInfo, loadcallback.DisplayImageOptions displayImageOptions) {
    final WeakReference<Bitmap> bitmapWeak = new WeakReference<Bitmap>(bitmap);
    this.holder.imageView.setImageBitmap(bitmapWeak.get());
  }
}
