/*
 * Puts the bitmap loaded for one banner page into the ImageView given at construction, not into
 * the view argument the loader passes. A failed load leaves that ImageView as it was.
 */
package app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

class BannerImageCallback extends ImageLoadingListener<View> {
	final HomeFragment fragment;
	private final ImageView imageView;

	BannerImageCallback(HomeFragment homeFragment, ImageView imageView) {
		fragment = homeFragment;
		this.imageView = imageView;
	}

	@Override
	public void onLoadFailed(View view, String imageUri,
			Drawable loadedImage) {

	}

	@Override
	public void onLoadCompleted(View view, String imageUri,
			Bitmap loadedImage, ImageLoadInfo info, DisplayImageOptions options) {
		// The weak reference is read back at once while loadedImage still holds the bitmap, so
		// get() returns that same bitmap.
		WeakReference<Bitmap> cache = new WeakReference<Bitmap>(loadedImage);
		imageView.setImageBitmap(cache.get());
	}
}
