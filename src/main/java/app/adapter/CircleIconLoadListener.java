/*
 * Receives the result of one icon load started by CircleSortAdapter.getView and sets the loaded
 * bitmap on the icon view of the holder it was created with. A failed load does nothing here.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

class CircleIconLoadListener extends ImageLoadingListener<View> {
    final CircleSortAdapter owner;

    CircleIconLoadListener(final CircleSortAdapter owner,
            final CircleSortAdapter.CircleSortHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    private final CircleSortAdapter.CircleSortHolder holder;

    @Override
    public void onLoadCompleted(View view, String url, Bitmap loadedImage, ImageLoadInfo info,
            DisplayImageOptions opts) {
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(loadedImage);
        loadedImage = weak.get();
        // The icon is set through the holder captured at bind time; the view argument is not used.
        holder.icon.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadFailed(View view, String url, Drawable error) {
    }
}
