package com.landalia.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import loadinfo.ImageLoadInfo;
import loadcallback.ImageLoadingListener;
import loadcallback.DisplayImageOptions;

import java.lang.ref.WeakReference;

class BitmapLoadListener extends ImageLoadingListener<View> {

	   final DetailsActivity activity;
	    
	    BitmapLoadListener(DetailsActivity detailsActivity, ImageView imageView) {
	        super();
	        activity = detailsActivity;
	        this.imageView = imageView;
	    }

	private final ImageView imageView;

	@Override
	public void onLoadCompleted(View view, String uri, Bitmap bm,
			ImageLoadInfo loadedImage, DisplayImageOptions source) {
		// Wrapping in a WeakReference and reading it back at once gives the same bitmap, because
		// the bm parameter still holds it.
		Bitmap mBit = new WeakReference<Bitmap>(bm).get();
		imageView.setImageBitmap(mBit);	
	}

	
	/**
	 * Nothing is shown while loading; the image view keeps whatever it held before.
	 */
	@Override
	public void onLoadFailed(View view, String uri,
			Drawable drawable) {
		
	}


	
}
