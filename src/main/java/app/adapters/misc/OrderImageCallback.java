/*
 * Receives ImageLoader results for one product row and puts a loaded bitmap into that row's
 * GoodsViewHolder image view, ignoring the view argument. A failed load does nothing.
 */
package app.adapters.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

class OrderImageCallback extends ImageLoadingListener<View> {
    private final OrderExpandableAdapter.GoodsViewHolder holder;

    OrderImageCallback(OrderExpandableAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(View view, String imageUri, Drawable loadingDrawable) {
    }

    @Override
    public void onLoadCompleted(View view, String imageUri, Bitmap loadedImage, ImageLoadInfo imageLoadInfo, DisplayImageOptions options) {
        // The parameter loadedImage still holds the bitmap strongly here, so get() returns the
        // same bitmap that was passed in.
        final WeakReference<Bitmap> imageReference = new WeakReference<Bitmap>(loadedImage);
        holder.image.setImageBitmap(imageReference.get());
    }

}
