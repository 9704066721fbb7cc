package app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.imageconfig.ImageLoadInfo;
import app.imagecallback.DisplayImageOptions;
import app.imagecallback.ImageLoadingListener;

class BannerImageCallback extends ImageLoadingListener<View> {
	final HomeFragment fragment;
	private final ImageView imageView;

	BannerImageCallback(HomeFragment homeFragment, ImageView imageView) {
		fragment = homeFragment;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(View imageUri, String view,
			Drawable loadedImage) {

	}

	@Override
	public void onLoadingComplete(View imageUri, String view,
			Bitmap loadedImage, ImageLoadInfo info, DisplayImageOptions options) {
		// The reference is read right away, while loadedImage still holds the bitmap strongly, so
		// get() returns it.
		WeakReference<Bitmap> cache = new WeakReference<Bitmap>(loadedImage);
		imageView.setImageBitmap((Bitmap) cache.get());
	}
}
