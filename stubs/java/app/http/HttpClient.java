// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package app.http;

import android.os.Handler;
import android.os.Looper;

import app.params.RequestParams;
import app.request.HttpRequest.HttpMethod;
import callback.BaseCallback;
import exception.HttpError;
import response.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Sends requests over HttpURLConnection on a worker thread and hands the outcome to the callback
 * on the main thread. GET parameters go into the query string, POST parameters into a form body
 * (or the body entity that was set). Successful GET responses are kept in the shared {@link #cache}
 * for this client's expiry.
 */
public class HttpClient {

	/** The GET responses of every client, by URL. */
	public static final Cache cache = new Cache();

	private static final int DEFAULT_TIMEOUT = 15000;
	private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
	private static int defaultExpiry = 60 * 1000;
	private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpClient");
		t.setDaemon(true);
		return t;
	});

	private final int timeout;
	private int expiry = defaultExpiry;

	public HttpClient() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpClient(int timeoutMs) {
		this.timeout = timeoutMs;
	}

	/** How long (ms) the GET responses of this client stay in the cache. */
	public void setCacheExpiry(int expiryMs) {
		this.expiry = expiryMs;
	}

	/** The expiry of this client and of every client made after it. */
	public void setDefaultCacheExpiry(int expiryMs) {
		defaultExpiry = expiryMs;
		this.expiry = expiryMs;
	}

	public void sendWithoutParams(HttpMethod method, String url, BaseCallback<String> callback) {
		send(method, url, null, callback);
	}

	public void send(final HttpMethod method, String url, final RequestParams params, final BaseCallback<String> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		final String query = params == null ? "" : encode(params);
		// a POST sends its pairs as the form body, unless a body entity was set
		boolean inUrl = method == HttpMethod.GET || params != null && params.getBodyEntity() != null;
		final String target = inUrl && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
		final int expiryMs = expiry;
		workers.execute(() -> {
			String body = method == HttpMethod.GET ? cache.get(target) : null;
			HttpError error = null;
			String msg = null;
			if (body == null) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST) {
						write(conn, params, query);
					}
					int code = conn.getResponseCode();
					InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
					String text = in == null ? "" : read(in, charset(conn.getContentType()));
					if (code >= 200 && code < 300) {
						body = text;
						if (method == HttpMethod.GET && expiryMs > 0) {
							cache.put(target, body, expiryMs);
						}
					} else {
						msg = text.length() > 0 ? text : conn.getResponseMessage();
						error = new HttpError(code, "HTTP " + code + " " + conn.getResponseMessage(), null);
					}
					conn.disconnect();
				} catch (IOException | RuntimeException e) {
					msg = String.valueOf(e.getMessage());
					error = new HttpError(0, e.toString(), e);
				}
			}
			final String result = body;
			final HttpError failure = error;
			final String failureMsg = msg;
			main.post(() -> {
				if (failure == null) {
					callback.onResponse(new HttpResponse<String>(result));
				} else {
					callback.onError(failure, failureMsg);
				}
			});
		});
	}

	private static void write(HttpURLConnection conn, RequestParams params, String form) throws IOException {
		HttpEntity entity = params == null ? null : params.getBodyEntity();
		String type = params != null && params.getContentType() != null ? params.getContentType() : FORM_TYPE;
		if (entity != null && entity.getContentType() != null) {
			Header header = entity.getContentType();
			type = header.getValue();
		}
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", type);
		OutputStream out = conn.getOutputStream();
		if (entity != null) {
			entity.writeTo(out);
		} else {
			out.write(form.getBytes("UTF-8"));
		}
		out.close();
	}

	private static String encode(RequestParams params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params.getParams()) {
				if (p[1] == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString(charset);
	}

	/** GET response bodies by URL, each until its expiry time. */
	public static class Cache {

		private final Map<String, String> bodies = new HashMap<String, String>();
		private final Map<String, Long> expiries = new HashMap<String, Long>();

		public synchronized void clear() {
			bodies.clear();
			expiries.clear();
		}

		synchronized String get(String url) {
			Long until = expiries.get(url);
			if (until == null || until < System.currentTimeMillis()) {
				bodies.remove(url);
				expiries.remove(url);
				return null;
			}
			return bodies.get(url);
		}

		synchronized void put(String url, String body, long expiryMs) {
			bodies.put(url, body);
			expiries.put(url, System.currentTimeMillis() + expiryMs);
		}
	}
}
