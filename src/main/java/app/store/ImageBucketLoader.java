/*
 * Groups the device's external-storage images by their MediaStore bucket and attaches a thumbnail
 * path to each image. getImageBuckets triggers loadBuckets on demand. loadBuckets first fills
 * thumbnailPaths from the thumbnail table, then scans the image table, creating one ImageBucket
 * per bucket id and adding an ImageItem per row. The buckets map and loaded flag persist between
 * calls, so later calls reuse the last scan unless a refresh is asked for.
 */
package app.store;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.az60.landalia.entities.ImageBucket;
import com.az60.landalia.entities.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 封装系统图库信息读取
 */
public class ImageBucketLoader {

    /**
     * Maps an image id, as a decimal string, to its thumbnail file path; it is never cleared, so a
     * reload overwrites ids it sees again and keeps the rest.
     */
    HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
    List<HashMap<String, String>> imageRecords = new ArrayList<HashMap<String, String>>();
    /**
     * Bucket id to bucket, rebuilt by each loadBuckets call.
     */
    HashMap<String, ImageBucket> buckets = new HashMap<String, ImageBucket>();
    /**
     * Set once a scan finishes; getImageBuckets uses it to skip rescanning.
     */
    boolean loaded = false;

    private ContentResolver resolver;

    public ImageBucketLoader(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     *  加载缩略图
     */
    private void loadThumbnails() {
        String[] projection = new String[] {
                BaseColumns._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        // moveToNext from the initial position visits every row; when one image has several
        // thumbnail rows, the last one read wins.
        Cursor cursor = this.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        while (cursor.moveToNext()) {
            int imageIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            int imageId = cursor.getInt(imageIdColumnIndex);
            String thumbnailPath = cursor.getString(dataColumnIndex);
            // The int id is turned into a string so it matches the _ID string read in loadBuckets,
            // e.g. 42 becomes "42".
            String key = "" + imageId;
            this.thumbnailPaths.put(key, thumbnailPath);
        }
    }

    /**
     * 加载大图
     */
    private void loadBuckets() {
        long start = System.currentTimeMillis();
        // Clearing first means a refresh drops buckets whose images are gone instead of adding to
        // stale counts.
        buckets.clear();
        // Thumbnails must be loaded before the image scan, since each ImageItem looks up its
        // thumbnail while it is built.
        loadThumbnails();
        String[] columns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = this.resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, null);
        // Column indexes are resolved once, only when there is a first row; getColumnIndexOrThrow
        // fails if a requested column is missing.
        if (cursor.moveToFirst()) {
            int _id;
            int image_path;
            int image_name;
            int image_title;
            int image_size;
            int bucket_id;
            int picasa_id;
            int bucket_name;
            _id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            image_path = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            image_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            image_title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            image_size = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            bucket_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            bucket_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            picasa_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
            do {
                String _imageId = cursor.getString(_id);
                String _imagePath = cursor.getString(image_path);
                String _imageName = cursor.getString(image_name);
                String _imageTitle = cursor.getString(image_title);
                String _imageSize = cursor.getString(image_size);
                String _bucketName = cursor.getString(bucket_name);
                String _bucketId = cursor.getString(bucket_id);
                String _picasaId = cursor.getString(picasa_id);
                ImageBucket oneImageBucket = buckets.get(_bucketId);
                // The first image seen for a bucket id creates the bucket and fixes its name;
                // later images only add to it.
                if (oneImageBucket == null) {
                    oneImageBucket = new ImageBucket();
                    buckets.put(_bucketId, oneImageBucket);
                    oneImageBucket.imageList = new ArrayList<ImageItem>();
                    oneImageBucket.bucketName = _bucketName;
                }
                // count rises once per image, so it equals imageList.size() for buckets built in
                // this scan.
                oneImageBucket.count++;
                ImageItem oneImage = new ImageItem();
                oneImage.imageId = _imageId;
                oneImage.imagePath = _imagePath;
                // Null when the image has no row in the thumbnail table.
                oneImage.thumbnailPath = this.thumbnailPaths.get(_imageId);
                oneImageBucket.imageList.add(oneImage);

            } while (cursor.moveToNext());
        }
        Iterator<Map.Entry<String, ImageBucket>> itr = buckets.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> entry = itr.next();
            ImageBucket oneImageBucket = entry.getValue();
            for (int i = 0; i < oneImageBucket.imageList.size(); ++i) {

                ImageItem image = oneImageBucket.imageList.get(i);
            }
        }
        loaded = true;
        long cost = System.currentTimeMillis() - start;
    }


    public List<ImageBucket> getImageBuckets(boolean refresh) {
        // Reloads when refresh is true or nothing has been loaded yet; otherwise the earlier scan
        // is reused.
        if ((refresh) || ((!refresh) && (!this.loaded))) {
            loadBuckets();
        }

        // A new list is returned, so adding to or removing from it leaves the map alone; its order
        // follows HashMap iteration, not the query.
        List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
        Iterator<Map.Entry<String, ImageBucket>> itr = buckets.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> entry = itr.next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    /**
     * Returns the DATA path for one image id, or null when the query gives no cursor or no row.
     */
    String queryImagePath(String imageId) {
        String path = null;
        String[] columns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = this.resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media._ID + "=?", new String[] {imageId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        return path;

    }

}
