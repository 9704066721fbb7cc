package app.adapter;

import android.graphics.Bitmap;

import r.i_2;

/**
 * Size cache for bitmaps. Each entry is measured in bytes, not counted as one.
 */
class BitmapSizeCache extends i_2 {
	final ImageGridAdapter listener;

	BitmapSizeCache(ImageGridAdapter listener ,int size) {
		super(size);
		this.listener = listener;
	}

	@Override
	protected int b(Object key, Object value) {
		return computeSize((String)key,(Bitmap) value);
	}


	 protected int computeSize(String key,Bitmap mBitmap) {
		 // For example, 100 rows × 400 row bytes gives 40,000.
		 int dataSize=mBitmap.getRowBytes() * mBitmap.getHeight();
		 return dataSize;
	 }
}
