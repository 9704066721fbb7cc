/*
 * Shows a bitmap in a fixed image view once the image loader finishes; a failed load leaves that
 * view as it was.
 */
package com.landalia.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import loadinfo.ImageLoadInfo;
import loadcallback.ImageLoadingListener;
import loadcallback.DisplayImageOptions;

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
		// Writes to the image view given at construction, not to the view argument passed in by
		// the loader.
		imageView.setImageBitmap(bm);	
	}

	
	@Override
	public void onLoadFailed(View view, String uri,
			Drawable drawable) {
		
	}


	
}
