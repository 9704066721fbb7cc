/*
 * Image-load callback bound to one cart row's view holder. On success it puts the loaded bitmap
 * into that holder's image view. On failure it leaves the view unchanged.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 异步加载图片监听
 *
 */
class ImageLoadListener extends loadcallback.ImageLoadingListener<View>{
    private final ShopCartAdapter.ChildViewHolder holder;
    final ShopCartAdapter adapter;
    ImageLoadListener(ShopCartAdapter adapter, ShopCartAdapter.ChildViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onLoadCompleted(View view, String imageUri, Bitmap bitmap,
            loadinfo.ImageLoadInfo imageLoadInfo,loadcallback.DisplayImageOptions option) {
        WeakReference<Bitmap> res = new WeakReference<Bitmap>(bitmap);
        // Writes to the holder captured at construction, not to the view passed into the callback.
        holder.image.setImageBitmap(res.get());
    }
    @Override
    public void onLoadFailed(View view, String imageUri, Drawable defaultDrawable) {
    }
}
