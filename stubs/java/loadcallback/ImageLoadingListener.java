// Stand-in for an outside image-loading library that no registry serves: the loader's callback.
package loadcallback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import loadinfo.ImageLoadInfo;

/**
 * Told on the main thread how one display call ended. When a listener is given, the loader leaves
 * the loaded bitmap to it instead of setting it on the view.
 */
public abstract class ImageLoadingListener<T extends View> {
	public abstract void onLoadCompleted(T view, String url, Bitmap bitmap, ImageLoadInfo info, DisplayImageOptions from);

	/** failDrawable is the loader's default image, or null when none was set. */
	public abstract void onLoadFailed(T view, String url, Drawable failDrawable);
}
