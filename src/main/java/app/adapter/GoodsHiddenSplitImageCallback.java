package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Callback for comma-split URLs in GoodsHiddenShopAdapter. A row rebound since the request (its image
 * view now tagged with another url) ignores the late image.
 */
class GoodsHiddenSplitImageCallback extends ImageLoadingListener<View> {
	final GoodsHiddenShopAdapter adapter;
	private final GoodsHiddenShopAdapter.GoodsHiddenShopViewHolder holder;
	GoodsHiddenSplitImageCallback(GoodsHiddenShopAdapter adapter, GoodsHiddenShopAdapter.GoodsHiddenShopViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
			DisplayImageOptions displayType) {
		// The method parameter still references the bitmap, so the weak reference returns it
		// unchanged.
		WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
		if (url.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(ref.get());
		}
	}

	@Override
	public void onLoadFailed(View data, String url, Drawable drawable) {

	}

}
