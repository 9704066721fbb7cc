package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Image callback for a single URL. It sets the bitmap on the holder's image view only while that
 * view still shows the item it was asked for (its tag is this url).
 */
class GoodsImageCallback extends ImageLoadingListener<View> {
	final GoodsAdapter adapter;
	private final GoodsAdapter.GoodsViewHolder holder;
	GoodsImageCallback(GoodsAdapter adapter, GoodsAdapter.GoodsViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
			DisplayImageOptions displayType) {
		// The bitmap parameter keeps the object reachable, so get() yields the same bitmap.
		WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
		if (url.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(ref.get());
		}
	}

	@Override
	public void onLoadFailed(View data, String url, Drawable drawable) {

	}

}
