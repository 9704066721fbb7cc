/*
 * Puts each loaded topic image into its holder's ImageView. A failed load leaves the view as it
 * is.
 */
package com.landalia.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;

class TopicImageLoadListener extends ImageLoadingListener<View> {

	final TopicActivity.TopicImageAdapter adapter;
	private final TopicActivity.ImageViewHolder holder;

	TopicImageLoadListener(TopicActivity.TopicImageAdapter adapter,
			TopicActivity.ImageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadFailed(View view, String imageUri, Drawable failReason) {
	}

	@Override
	public void onLoadCompleted(View view, String imageUri,
			Bitmap loadedImage, ImageLoadInfo loadInfo,
			DisplayImageOptions options) {
		// The weak reference's get returns loadedImage itself, because the parameter still holds
		// it strongly.
		Bitmap bitmap = new WeakReference<Bitmap>(loadedImage).get();
		holder.imageView.setImageBitmap(bitmap);
	}
}
