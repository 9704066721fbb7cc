/*
 * Reads the "msg" string out of a JSON response body and passes that string to the wrapped
 * ResultCallback; a request error gives it null.
 */
package app.net.callback;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提取 msg 字段的回调
 */
public class MessageFieldHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public MessageFieldHandler(ResultCallback callback) {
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
            // getString throws JSONException when "msg" is absent, so a body like {"code":1} only
            // prints a stack trace and the callback is not called.
            String result = json.getString("msg");
            callback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
