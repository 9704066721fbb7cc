package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Logo callback for StoreSearchResultAdapter. It sets the bitmap on the holder's logo, which may
 * have been rebound to another store by then.
 */
class StoreSearchResultImageCallback extends ImageLoadingListener<View> {
    final StoreSearchResultAdapter adapter;
    private final StoreSearchResultAdapter.StoreViewHolder holder;
    /**
     * The loader's view argument is not used; every result goes to the holder's logo.
     */
    StoreSearchResultImageCallback(StoreSearchResultAdapter adapter, StoreSearchResultAdapter.StoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    /**
     * Whatever row the holder serves at that moment gets this bitmap, even if it now shows another
     * store.
     */
    @Override
    public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
                  DisplayImageOptions displayType) {
        // The bitmap parameter stays strongly reachable, so get() returns it.
        WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
        holder.logo.setImageBitmap(ref.get());
    }

    @Override
    public void onLoadFailed(View data, String url, Drawable drawable) {
        // The loader's default image, or none: the logo of the store this row showed before goes.
        holder.logo.setImageDrawable(drawable);
    }
}
