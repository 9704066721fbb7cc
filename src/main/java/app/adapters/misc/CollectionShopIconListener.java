package app.adapters.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;

import java.lang.ref.WeakReference;

/**
 * Puts a finished shop logo into the holder it was created for.
 */
class CollectionShopIconListener extends ImageLoadingListener<View> {
    final CollectionAdapter owner;

    CollectionShopIconListener(final CollectionAdapter owner,
            final CollectionAdapter.CollectionHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    private final CollectionAdapter.CollectionHolder holder;

    @Override
    public void onLoadCompleted(android.view.View view, String url, Bitmap loadedImage,
            ImageLoadInfo info, DisplayImageOptions opts) {
        // The weak reference is read back right away while the parameter still holds the bitmap,
        // so the same bitmap is set.
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(loadedImage);
        loadedImage = weak.get();
        // The holder's row may show another item by now; its image view is tagged with that
        // item's url, and a late logo for the earlier item is dropped.
        if (!url.equals(holder.image.getTag())) {
            return;
        }
        holder.image.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadFailed(android.view.View view, String url, Drawable error) {
    }
}
