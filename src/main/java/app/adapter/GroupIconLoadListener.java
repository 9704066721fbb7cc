/*
 * Image-load callback for the group icon in a CircleGroupAdapter row. On success it puts the
 * bitmap into the icon view of the holder captured at bind time. On failure it does nothing, so
 * the icon view keeps whatever it showed.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;
import loadcallback.DisplayImageOptions;

import java.lang.ref.WeakReference;

class GroupIconLoadListener extends ImageLoadingListener<View> {
	
		final CircleGroupAdapter adapter;
		private final CircleGroupAdapter.GroupViewHolder holder;
		
		GroupIconLoadListener(CircleGroupAdapter adapter, CircleGroupAdapter.GroupViewHolder holder) {
			super();
			this.adapter = adapter;
			this.holder = holder;
		}
		
		@Override
		public void onLoadCompleted(View t, String imageUri, Bitmap bitmap,
				ImageLoadInfo loadInfo, DisplayImageOptions displayOpts) {
			WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
			// The bitmap goes to the holder's groupIcon, not to the view argument t.
			holder.groupIcon.setImageBitmap(ref.get());
		}
		
		@Override
		public void onLoadFailed(View view, String imageUri, Drawable failDrawable) {
		}
		
	}
