package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Callback for comma-split URLs in GoodsHiddenShopAdapter. It targets the holder's image view even
 * if that row has since been rebound.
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
		Bitmap sbit = ref.get();
		holder.image.setImageBitmap(sbit);
	}

	@Override
	public void onLoadFailed(View data, String url, Drawable drawable) {

	}

}
