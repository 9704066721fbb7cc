/*
 * Receives the result of one logo load started by MyGroupAdapter.getView. It puts the bitmap into
 * the logo view of the holder captured at bind time. Failed loads leave the view unchanged here.
 */
package app.adapters.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

class MyGroupIconListener extends ImageLoadingListener<View> {
    final MyGroupAdapter owner;

    MyGroupIconListener(final MyGroupAdapter owner,
            final MyGroupAdapter.MyGroupHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    private final MyGroupAdapter.MyGroupHolder holder;

    @Override
    public void onLoadCompleted(android.view.View view, String url, Bitmap loadedImage,
            ImageLoadInfo info, DisplayImageOptions opts) {
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(loadedImage);
        loadedImage = weak.get();
        // The holder's logo is used rather than the view argument.
        holder.logo.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadFailed(android.view.View view, String url, Drawable error) {
    }
}
