/*
 * Parses the body into a JSONObject and forwards it to onResult, and forwards null when the
 * request fails.
 */
package app.api;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONObject;

public class LenientJsonHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public LenientJsonHandler(ResultCallback callback){
        super();
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // The catch takes any Exception, not only JSONException, so every failure inside this
        // block is printed instead of reaching the caller, and no callback follows it.
        try {
            JSONObject obj = new JSONObject(response.result);
            this.callback.onResult(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        this.callback.onResult(null);
    }
}
