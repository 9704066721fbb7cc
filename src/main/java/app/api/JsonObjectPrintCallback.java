/*
 * Hands the reply body to onResult as a JSONObject, and passes null on a transport error.
 */
package app.api;

import org.json.JSONObject;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class JsonObjectPrintCallback extends BaseCallback<String> {

    private ResultCallback listener;

    public JsonObjectPrintCallback(ResultCallback listener) {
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
            e.printStackTrace();
        }

    }


}
