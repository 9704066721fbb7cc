/*
 * Image loader listener that PublishImageAdapter attaches to each picked-image cell. On success it
 * passes the bitmap through AppUtils.compressToSize with 20 and sets the result on the single
 * ImageView given at construction. It makes no tag check, since that adapter inflates a new cell
 * on every call, and a failed load leaves the view as it was.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.net.AppUtils;
import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

class BlurredImageCallback extends ImageLoadingListener<View> {
    final PublishImageAdapter adapter;
    private final ImageView imageView;
    BlurredImageCallback(PublishImageAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
                  DisplayImageOptions displayType) {
        AppUtils utils = new AppUtils();
        bitmap = utils.compressToSize(bitmap, 20);
        WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
        imageView.setImageBitmap(ref.get());
    }

    @Override
    public void onLoadFailed(View data, String url, Drawable drawable) {
    }
}
