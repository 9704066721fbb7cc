/*
 * Shows a downloaded detail image and resizes its view so the image keeps its aspect ratio at the
 * view's width. A failed load changes nothing.
 */
package com.landalia.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

class DetailsImageLoadListener extends ImageLoadingListener<View> {

	final DetailsActivity activity;
	private final ImageView imageView;

	DetailsImageLoadListener(DetailsActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadFailed(View view, String imageUri, Drawable failReason) {
	}

	@Override
	public void onLoadCompleted(View view, String imageUri,
			Bitmap loadedImage, ImageLoadInfo loadInfo,
			DisplayImageOptions options) {
		imageView.setImageBitmap(loadedImage);
		// Width is 0 before layout (an image from the cache comes at once): the detail images fill
		// the screen's width.
		float sw = imageView.getWidth() > 0 ? imageView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		float dsw = loadedImage.getWidth();
		// 按控件宽度等比缩放高度
		float sr = sw / dsw;
		// Example: a 540×800 bitmap at a width of 1080 pixels gives sr = 2.0 and a height of 1600.
		// The int cast drops any fraction.
		int height = (int) (loadedImage.getHeight() * sr);
		// These are LinearLayout params with full width and the scaled height, so they fit a view
		// whose parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		imageView.setLayoutParams(params);
	}
}
