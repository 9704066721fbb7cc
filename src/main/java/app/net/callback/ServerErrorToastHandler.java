/*
 * Parses the response body into a JSONObject for the wrapped ResultCallback; a failed request only
 * shows a fixed Toast text.
 */
package app.net.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 失败时提示“请求服务器失败，请重试”的回调
 */
public class ServerErrorToastHandler extends BaseCallback<String> {

    private Context context;
    private ResultCallback callback;

    public ServerErrorToastHandler(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    @Override
    public void onError(HttpError error, String msg) {
        // The HttpError and msg are ignored and the callback is not invoked, so the receiver hears
        // only about bodies that parse.
        Toast.makeText(context, "请求服务器失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            callback.onResult(jsonObject);
        } catch (JSONException e) {
            // Malformed JSON is printed and then dropped without any callback.
            e.printStackTrace();
        }
    }
}
