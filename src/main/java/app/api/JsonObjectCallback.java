/*
 * Hands the reply to onResult as a JSONObject, or passes null on a transport error.
 */
package app.api;

import org.json.JSONObject;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class JsonObjectCallback extends BaseCallback<String> {

    private ResultCallback listener;

    public JsonObjectCallback(ResultCallback listener) {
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
        } catch (Exception e) {
            // malformed responses are ignored
        }

    }

}
