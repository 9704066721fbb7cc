// Stand-in for an outside HTTP library that no package registry serves: written from its callers in this app.
package app.params;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * The parameters of one request: name/value pairs (the query string of a GET, the form body of a
 * POST), or a body entity that is sent as it is.
 */
public class RequestParams {

	private final List<String[]> params = new ArrayList<String[]>();
	private HttpEntity bodyEntity;
	private String contentType;

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public List<String[]> getParams() {
		return params;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public String getContentType() {
		return contentType;
	}
}
