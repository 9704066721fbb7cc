/*
 * Completes image loads for ShopGroupAdapter rows by writing the bitmap into the image view of the
 * holder given at construction, not into the view argument; failed loads leave that view
 * untouched.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

class ShopGroupImageCallback extends loadcallback.ImageLoadingListener<View> {

  final ShopGroupAdapter adapter;
  private final ShopGroupAdapter.GoodsViewHolder holder;

  ShopGroupImageCallback(final ShopGroupAdapter adapter, final ShopGroupAdapter.GoodsViewHolder holder){
      this.adapter = adapter;
      this.holder = holder;
  }

  @Override
  public void onLoadFailed(View view, String s, Drawable drawable) {
  }

  @Override
  public void onLoadCompleted(View view, String s, Bitmap bitmap, ImageLoadInfo imageLoadInfo, loadcallback.DisplayImageOptions displayImageOptions) {
    // Because holders move with recycled rows, the bitmap lands in whichever row this holder
    // serves when the load finishes.
    final WeakReference<Bitmap> bitmapWeak = new WeakReference<Bitmap>(bitmap);
    this.holder.imageView.setImageBitmap(bitmapWeak.get());
  }

}
