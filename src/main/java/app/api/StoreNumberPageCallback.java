/*
 * Turns the string body of an HTTP reply into a JSONObject for the listener's onResult; a
 * transport error gives onResult(null) instead.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class StoreNumberPageCallback extends BaseCallback<String> {

    private ResultCallback listener;

    public StoreNumberPageCallback(ResultCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onError(HttpError httpError, String errMsg) {
        listener.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            listener.onResult(jsonObject);
        } catch (JSONException e) {
            // A body that is not JSON only prints a stack trace, so the listener gets no call.
            e.printStackTrace();
        }
    }
}
