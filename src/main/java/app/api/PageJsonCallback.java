/*
 * Unwraps the "page" object from a JSON reply and hands only that to onResult; a transport error
 * gives onResult(null).
 */
package app.api;

import org.json.JSONObject;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class PageJsonCallback extends BaseCallback<String> {

    private ResultCallback listener;

    public PageJsonCallback(ResultCallback listener) {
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
            JSONObject json = jsonObject.getJSONObject("page");
            listener.onResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
