/*
 * Image-load callback for one recommendation icon. On success it sets the bitmap on the
 * CircleImageView captured at creation. On failure it replaces that view's image with a fixed
 * default drawable, loaded through the adapter's context.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.az60.landalia.R;
import com.az60.landalia.views.CircleImageView;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;

import java.lang.ref.WeakReference;

class RecommendGroupIconLoadListener extends ImageLoadingListener<View> {
		
	final RecommendAdapter adapter;
	private final CircleImageView imageView;
	
	RecommendGroupIconLoadListener(RecommendAdapter adapter, CircleImageView imageView) {
			super();
			this.adapter = adapter;
			this.imageView = imageView;
		}
		
		@Override
		public void onLoadCompleted(View t, String imageUri, Bitmap bitmap,
				ImageLoadInfo loadInfo, DisplayImageOptions displayOpts) {
			WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
			// The bitmap goes to the captured image view, not to the view argument t.
			imageView.setImageBitmap(ref.get());
		}
		
		@Override
		public void onLoadFailed(View view, String imageUri, Drawable failDrawable) {
			// The fallback drawable is looked up each time a load fails.
			Drawable defaultImg = adapter.context.getResources().getDrawable(R.drawable.a131);
			imageView.setImageDrawable(defaultImg);
		}
	
}
