// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package callback;

import exception.HttpError;
import response.HttpResponse;

/**
 * Receives the outcome of one request made by {@link app.http.HttpClient}, on the main thread:
 * either the response, or the error of a non-2xx status or a failed connection.
 */
public abstract class BaseCallback<T> {

	public BaseCallback() {
	}

	public abstract void onResponse(HttpResponse<T> response);

	public abstract void onError(HttpError error, String msg);
}
