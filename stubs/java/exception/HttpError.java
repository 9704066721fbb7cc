// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package exception;

/** A failed request: the HTTP status code (0 when no response came), with the reason as its message. */
public class HttpError extends Exception {

	private final int errorCode;

	public HttpError(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
