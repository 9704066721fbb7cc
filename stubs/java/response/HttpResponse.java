// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package response;

/** A successful response; result holds the body text. */
public class HttpResponse<T> {

	public T result;

	public HttpResponse(T result) {
		this.result = result;
	}
}
