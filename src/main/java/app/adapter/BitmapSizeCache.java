/*
 * Bitmap LRU cache whose entries are weighed by their pixel memory, row bytes times height, so the
 * capacity passed to the constructor is counted in bytes.
 */
package app.adapter;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache {
	final ImageGridAdapter adapter;

	BitmapSizeCache(ImageGridAdapter adapter ,int size) {
		super(size);
		this.adapter = adapter;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return computeSize((String)key,(Bitmap) value);
	}


	 protected int computeSize(String key,Bitmap bitmap) {
		 return bitmap.getRowBytes() * bitmap.getHeight();
	 }
}
