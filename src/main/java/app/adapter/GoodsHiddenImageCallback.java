package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Callback for single URLs in GoodsHiddenShopAdapter. It sets the loaded bitmap on the holder's
 * image view only while that view still shows the item it was asked for (its tag is this url).
 */
class GoodsHiddenImageCallback extends ImageLoadingListener<View> {
	final GoodsHiddenShopAdapter adapter;
	private final GoodsHiddenShopAdapter.GoodsHiddenShopViewHolder holder;
	GoodsHiddenImageCallback(GoodsHiddenShopAdapter adapter, GoodsHiddenShopAdapter.GoodsHiddenShopViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
			DisplayImageOptions displayType) {
		// get() cannot return null here because the parameter holds the bitmap strongly.
		WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
		if (url.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(ref.get());
		}
	}

	@Override
	public void onLoadFailed(View data, String url, Drawable drawable) {

	}

}
