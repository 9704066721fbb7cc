/*
 * Exercises the new-post screen: the title's length limit, choosing images from AlbumActivity and
 * from the camera, and sending the post to the local mall server. Gallery is a content provider
 * registered under the "media" authority, so MediaStore queries from ImageBucketLoader and the
 * screens read the test's files. png writes real picture files, both for those paths and for the
 * camera's output. The album test also checks that reloading buckets counts each image once. The
 * closing checks show that destroyed screens leave MainApplication's activity list.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.ImageBucket;

import app.store.ImageBucketLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A new post with an image chosen in AlbumActivity (the device's images) and one from the camera, sent with sendPost. */
@RunWith(RobolectricTestRunner.class)
public class PubTopicActivityTest {

	/** The device's images as MediaStore lists them (two pictures in one bucket, no thumbnails); a scanned file keeps its path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so a test sets it before Robolectric creates the provider. The image at index i
		 * gets id i + 1.
		 */
		static String[] paths;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor needs each row to be as long as the projection, so the rows below
			// assume the column order the loader asks for.
			MatrixCursor c = new MatrixCursor(projection);
			// A thumbnails URI gets an empty cursor, so no image has a thumbnail.
			for (int i = 0; !uri.getPath().contains("thumbnails") && i < paths.length; i++) {
				if (args == null) {
					// Without selection args this is the listing query. Every path becomes a full
					// row with the same bucket values, which is why the loader finds one bucket.
					c.addRow(new Object[] { i + 1, "b1", null, paths[i], "p" + i + ".png", "p" + i, 100, "Camera" });
				} else if (args[0].equals(String.valueOf(i + 1))) { // one image by its id: _ID and DATA
					// An id outside 1 to paths.length matches no row, so that lookup gets an empty
					// cursor.
					c.addRow(new Object[] { i + 1, paths[i] });
				}
			}
			return c;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call with a file Uri of the given path.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		// nothing else is asked of the media store
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		AppHarness.startServer();
		// Chosen images pass through the static MainApplication.selectedImages, so it is emptied
		// before each test.
		MainApplication.selectedImages.clear();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** A picture file of the given width, as the camera or the gallery leaves it. */
	static void png(File f, int width) throws IOException {
		// Creates the folders the camera's output Uri points into.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 40-pixel-high ARGB bitmap of the given width; different widths give files with
			// different content.
			Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void titleCutBackToItsLimitWhenAWordIsTypedOverASelection() {
		PubTopicActivity pub = Robolectric.buildActivity(PubTopicActivity.class).setup().get();
		EditText title = pub.findViewById(R.id.pub_topic_title);
		// Thirty characters fill the title.
		title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十"); // the 30 it may hold
		title.setSelection(0, 2);
		title.getText().replace(0, 2, "春夏秋冬"); // an input method commits a word of four over the selection
		// Replacing 2 characters by 4 would give 32, so the title is cut back to 30 and only "春夏"
		// of the word stays.
		assertEquals("春夏三四五六七八九十一二三四五六七八九十一二三四五六七八九十", title.getText().toString());
		title.setSelection(10, 12);
		title.getText().replace(10, 12, "甲乙丙");
		// The same happens at positions 10 to 12: replacing 2 by 3 would give 31, and only "甲乙"
		// remains.
		assertEquals("春夏三四五六七八九十甲乙三四五六七八九十一二三四五六七八九十", title.getText().toString());
	}

	@Test
	public void sendsPostWithAlbumAndCameraImages() throws IOException {
		File a = File.createTempFile("pic", ".png"), b = File.createTempFile("pic", ".png");
		png(a, 60);
		png(b, 60);
		Gallery.paths = new String[] { a.getPath(), b.getPath() };
		Robolectric.setupContentProvider(Gallery.class, "media");
		AppHarness.login();
		ActivityController<PubTopicActivity> c = Robolectric.buildActivity(PubTopicActivity.class,
				new Intent().putExtra("groupId", 1).putExtra("circleId", 1)).setup();
		PubTopicActivity pub = c.get();
		pub.findViewById(R.id.pup_topic_send).performClick();
		// An empty title and content are refused before anything is sent.
		assertEquals("话题标题或者内容不能为空", ShadowToast.getTextOfLatestToast());

		// the album: the device's two images, the first one chosen
		GridView grid = (GridView) pub.findViewById(R.id.pub_topic_gv_img_box);
		// Tapping a grid cell opens the popup with the photo and camera choices.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.pub_topic_gv_item_img).performClick();
		shadowOf(pub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		AlbumActivity album = AppHarness.launch(AppHarness.nextStarted());
		GridView photos = (GridView) album.findViewById(R.id.album_all_photo_myGrid);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.album_gv_toggle_button).performClick();
		// The button counts the chosen images against a limit of 5.
		assertEquals("完成(1/5)", ((android.widget.Button) album.findViewById(R.id.album_all_photo_ok_button)).getText().toString());
		album.findViewById(R.id.album_all_photo_ok_button).performClick();
		assertTrue(album.isFinishing());
		// Pausing and resuming makes the screen take up the chosen image. The grid then holds one
		// cell more than there are images.
		c.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());

		// the camera: a photo, then its crop
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.pub_topic_gv_item_img).performClick();
		shadowOf(pub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(photo.getPath()), 60);
		// The photo is written to the output Uri before the result comes back, as a camera would
		// do.
		shadowOf(pub).receiveResult(shot.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(pub).getNextStartedActivityForResult();
		// Accepts the crop started after the capture; the grid then shows two images and one more
		// cell.
		shadowOf(pub).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(3, grid.getAdapter().getCount());

		((EditText) pub.findViewById(R.id.pub_topic_title)).setText("新裙子");
		((EditText) pub.findViewById(R.id.pub_topic_content)).setText("两张图");
		pub.findViewById(R.id.pup_topic_send).performClick();
		assertTrue(AppHarness.waitFor(pub::isFinishing, 15000));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		String mine = AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=2");
		// Two "/img/up" occurrences split the answer into three parts, one occurrence per uploaded
		// image.
		assertTrue(mine, mine.contains("新裙子") && mine.split("/img/up", -1).length == 3);
	}

	@Test
	public void albumReloadCountsEachImageOnceAndClosesCleanly() throws Exception {
		File a = File.createTempFile("pic", ".png"), b = File.createTempFile("pic", ".png");
		Gallery.paths = new String[] { a.getPath(), b.getPath() };
		Robolectric.setupContentProvider(Gallery.class, "media");
		ImageBucketLoader loader = new ImageBucketLoader(RuntimeEnvironment.getApplication());
		// The first load fills the loader; the reload with true must not add the same images a
		// second time.
		loader.getImageBuckets(false);
		List<ImageBucket> again = loader.getImageBuckets(true);
		assertEquals(1, again.size());
		// count and imageList both equal 2, so each of the two paths is counted once.
		assertEquals(2, again.get(0).count);
		assertEquals(2, again.get(0).imageList.size());
		// an image the media store no longer has
		Method path = ImageBucketLoader.class.getDeclaredMethod("queryImagePath", String.class);
		path.setAccessible(true);
		assertEquals(b.getPath(), path.invoke(loader, "2"));
		// Id 3 has no row in Gallery, so there is no path.
		assertNull(path.invoke(loader, "3"));

		ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class).setup();
		album.pause().stop().destroy();
		assertFalse(MainApplication.getActivities().contains(album.get()));
	}

	@Test
	public void twoCameraPhotosKeepTheirOwnFiles() throws IOException {
		// An empty gallery, so only the camera supplies images.
		Gallery.paths = new String[0];
		Robolectric.setupContentProvider(Gallery.class, "media");
		AppHarness.login();
		ActivityController<PubTopicActivity> c = Robolectric.buildActivity(PubTopicActivity.class,
				new Intent().putExtra("groupId", 1).putExtra("circleId", 1)).setup();
		PubTopicActivity pub = c.get();
		GridView grid = (GridView) pub.findViewById(R.id.pub_topic_gv_img_box);
		Uri[] photos = new Uri[2];
		for (int i = 0; i < 2; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.pub_topic_gv_item_img).performClick();
			shadowOf(pub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
			ShadowActivity.IntentForResult shot = shadowOf(pub).getNextStartedActivityForResult();
			photos[i] = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Widths 60 and 61 make the two files differ.
			png(new File(photos[i].getPath()), 60 + i);
			shadowOf(pub).receiveResult(shot.intent, Activity.RESULT_OK, null);
			// Accepts the crop started after each capture.
			shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		}
		// Each capture gets its own output Uri.
		assertNotEquals(photos[0], photos[1]);
		assertEquals(3, grid.getAdapter().getCount());
		c.pause().stop().destroy();
		assertFalse(MainApplication.getActivities().contains(pub));
	}
}
