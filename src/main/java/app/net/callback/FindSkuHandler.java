/*
 * Converts a response body to a JSONObject for the wrapped ResultCallback, with null reported on
 * request failure and on malformed JSON.
 */
package app.net.callback;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FindSkuHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public FindSkuHandler(ResultCallback callback) {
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
            // The whole object is passed on unchanged; picking fields out of it is left to the
            // receiver.
            callback.onResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

}
