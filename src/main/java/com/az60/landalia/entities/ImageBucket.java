/*
 * Public fields group image items under a name; count is kept separately from the list.
 */
package com.az60.landalia.entities;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
