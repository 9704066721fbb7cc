/*
 * Parses the response body into a JSONObject and forwards it whole through onResult, or forwards
 * null when the request fails. A body that is not a JSON object raises a JSONException, which is
 * printed without invoking the callback. The caller therefore sees an object, null, or nothing.
 */
package app.api;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDirectHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public JsonDirectHandler(ResultCallback callback){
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
