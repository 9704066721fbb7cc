/*
 * Turns the response body into a JSONObject and hands it unchanged to onResult. A failed request
 * hands over null instead. A JSONException from malformed text is printed and the callback is
 * skipped, so a caller can receive an object, null, or no call at all.
 */
package app.api;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonForwardHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public JsonForwardHandler(ResultCallback callback){
        super();
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            this.callback.onResult(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        this.callback.onResult(null);
    }
}
