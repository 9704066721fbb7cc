package com.az60.landalia.entities;

import android.graphics.Bitmap;

/**
 * 图片项: one picture from the gallery (ids and paths from the media store) or from the camera (with
 * its bitmap), picked for a new post.
 */
public class ImageItem {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * Holds the whole bitmap in memory for as long as this item is referenced.
	 */
	private Bitmap bitmap;
	private boolean isSelected = false;

	public ImageItem() {

	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
