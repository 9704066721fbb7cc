package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Image callback for a comma-split URL. It writes into the holder's image view only while that view
 * still shows the item it was asked for (its tag is this url), not after it was recycled to another row.
 */
class GoodsSplitImageCallback extends ImageLoadingListener<View> {
	final GoodsAdapter adapter;
	private final GoodsAdapter.GoodsViewHolder holder;
	GoodsSplitImageCallback(GoodsAdapter adapter, GoodsAdapter.GoodsViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadCompleted(View data, String url, Bitmap bitmap, ImageLoadInfo imageInfo,
			DisplayImageOptions displayType) {
		// The bitmap parameter is still strongly held here, so get() returns it.
		WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
		if (url.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(ref.get());
		}
	}

	@Override
	public void onLoadFailed(View data, String url, Drawable drawable) {

	}

}
