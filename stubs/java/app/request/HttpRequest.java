// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package app.request;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
