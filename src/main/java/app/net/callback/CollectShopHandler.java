/*
 * Turns a response body into a JSONObject for the wrapped ResultCallback, giving null for request
 * errors and for any failure while parsing.
 */
package app.net.callback;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONObject;

/**
 * 宽容解析 JSON 对象的回调，失败时传 null
 */
public class CollectShopHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public CollectShopHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(HttpError error, String msg) {
        callback.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            callback.onResult(json);
        } catch (Exception e) {
            // Catching Exception rather than JSONException means any runtime failure while parsing
            // also ends in a null result instead of propagating.
            e.printStackTrace();
            callback.onResult(null);
        }
    }

}
