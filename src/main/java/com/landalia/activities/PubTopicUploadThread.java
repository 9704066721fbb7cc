/*
 * Builds and sends a new topic post off the UI thread. Each image is compressed and encoded to
 * Base64, and the results are joined with commas. A CirclePost is then filled from the activity's
 * form and ids, and both are handed to MallApiClient with a StringCallback. Any exception on the
 * way sends empty message 0 to the activity's handler, which reports the failure on the handler's
 * thread.
 */
package com.landalia.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.api.StringCallback;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.XmlSanitizer;

import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CirclePost;

class PubTopicUploadThread extends Thread {

	final PubTopicActivity activity;

	PubTopicUploadThread(PubTopicActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		try {
			// 压缩后的图片转为Base64，以逗号分隔
			StringBuffer sBuffer = new StringBuffer();
			for (int i = 0; i < activity.images.size(); i++) {
				String path = activity.images.get(i).getImagePath();
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				AppUtils appUtils = new AppUtils();
				Bitmap compressed = appUtils.compressBitmapForUpload(bitmap, activity.maxLength);
				System.out.println("第--" + i + "张图片-----"
						+ compressed.getWidth() * compressed.getHeight() / 1024);
				// Commas go only between items: three images give "A,B,C", and no images give an
				// empty string.
				if (i < activity.images.size() - 1) {
					sBuffer.append(MainApplication.bitmapToBase64(compressed) + ",");
				} else {
					sBuffer.append(MainApplication.bitmapToBase64(compressed));
				}
				// Both bitmaps are recycled only after encoding, because the Base64 text is built
				// from the compressed one.
				bitmap.recycle();
				compressed.recycle();
			}

			CirclePost post = new CirclePost();
			post.setCircleId(activity.circleId);
			post.setGroupId(activity.groupId);
			post.setUserId(activity.user.getCustomerId());
			post.setPostName(new XmlSanitizer().stripInvalidXmlChars(activity.titleInput
					.getText().toString()));
			post.setContent(new XmlSanitizer().stripInvalidXmlChars(activity.contentInput
					.getText().toString()));
			post.setBrowserTimes(0);
			post.setReplyTimes(0);
			post.setState(1);
			post.setCollectionCount(0);
			post.setSort(0);
			// The image flag checks MainApplication.selectedImages, not the activity's images list
			// used above.
			if (MainApplication.selectedImages.size() > 0) {
				post.setHaveImg(1);
			} else {
				post.setHaveImg(0);
			}

			new MallApiClient().sendPost(post, sBuffer.toString(),
					new StringCallback(activity.getApplicationContext(), activity));

		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
