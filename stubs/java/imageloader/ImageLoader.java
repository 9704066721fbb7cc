// Stand-in for an outside image-loading library that no registry serves: a small working loader
// written from the app's calls (downloads, decodes, caches in memory, shows the image on the main thread).
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loadcallback.DisplayImageOptions;
import loadcallback.ImageLoadingListener;
import loadinfo.ImageLoadInfo;

/**
 * Loads images from http(s) URLs, file paths or content URIs into views. The screens make a new
 * loader per call, so the worker pool, the memory cache and the pause state are shared by all.
 */
public class ImageLoader {
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The url each view waits for; a recycled view only takes the image it asked for last. Main thread only. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
	private static final Object PAUSE = new Object();
	private static boolean paused;

	private final Context context;
	private int defaultImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The image shown while loading and when loading fails. */
	public void setDefaultLoadingImage(int resId) {
		defaultImage = resId;
	}

	public void setBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	/** Holds back downloads that have not started yet, until resume(). */
	public void pause() {
		synchronized (PAUSE) {
			paused = true;
		}
	}

	public void resume() {
		synchronized (PAUSE) {
			paused = false;
			PAUSE.notifyAll();
		}
	}

	public <T extends View> void display(T view, String url) {
		display(view, url, null);
	}

	public <T extends View> void display(final T view, final String url, final ImageLoadingListener<T> listener) {
		if (view == null) {
			return;
		}
		if (defaultImage != 0) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(defaultImage);
			} else {
				view.setBackgroundResource(defaultImage);
			}
		}
		WANTED.put(view, url);
		if (url == null || url.length() == 0) {
			deliver(view, url, null, listener, null);
			return;
		}
		final String key = bitmapConfig + ":" + url;
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			deliver(view, url, cached, listener, DisplayImageOptions.MEMORY_CACHE);
			return;
		}
		final Bitmap.Config config = bitmapConfig;
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				waitWhilePaused();
				Bitmap bitmap = null;
				try {
					bitmap = decode(url, config);
				} catch (IOException e) {
					Log.w("ImageLoader", "cannot load " + url + ": " + e);
				}
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						deliver(view, url, result, listener, DisplayImageOptions.URI);
					}
				});
			}
		});
	}

	private static void waitWhilePaused() {
		synchronized (PAUSE) {
			while (paused) {
				try {
					PAUSE.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Main thread: hands the result to the listener, or shows it on the view itself. */
	private <T extends View> void deliver(T view, String url, Bitmap bitmap, ImageLoadingListener<T> listener, DisplayImageOptions from) {
		if (url != null && !url.equals(WANTED.get(view))) {
			return;
		}
		WANTED.remove(view);
		if (bitmap == null) {
			if (listener != null) {
				Drawable failDrawable = defaultImage != 0 ? context.getResources().getDrawable(defaultImage, null) : null;
				listener.onLoadFailed(view, url, failDrawable);
			}
			return;
		}
		if (listener != null) {
			listener.onLoadCompleted(view, url, bitmap, new ImageLoadInfo(), from);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/** Worker thread: reads the bytes and decodes them, scaled down to about the screen size. */
	private Bitmap decode(String url, Bitmap.Config config) throws IOException {
		byte[] data = read(url);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		options.inSampleSize = 1;
		while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private byte[] read(String url) throws IOException {
		HttpURLConnection connection = null;
		InputStream in;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				throw new IOException("HTTP " + status + " for " + url);
			}
			in = connection.getInputStream();
		} else if (url.startsWith("/")) {
			in = new FileInputStream(url);
		} else {
			in = context.getContentResolver().openInputStream(Uri.parse(url));
			if (in == null) {
				throw new IOException("cannot open " + url);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
