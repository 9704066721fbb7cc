/*
 * Extracts the "url" string from a JSON response body and hands it to the wrapped ResultCallback;
 * a request error gives the callback null.
 */
package app.net.callback;

import org.json.JSONObject;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

/**
 * 解析 JSON 中 url 字段的回调
 */
public class UrlFieldHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public UrlFieldHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(HttpError error, String msg) {
        callback.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // Prints the raw body to standard output before parsing, so it appears even when parsing
        // fails.
        System.out.println(response.result);
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            String url = jsonObject.getString("url");
            callback.onResult(url);
        } catch (Exception e) {
            // Any exception, including a missing "url" key, is printed, and the callback receives
            // nothing on this path.
            e.printStackTrace();
        }
    }
}
