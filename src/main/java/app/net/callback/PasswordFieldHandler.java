/*
 * Pulls the "upwd" string out of a JSON response body and passes it to the wrapped ResultCallback.
 * On a network error it shows a Toast with the error message instead of calling back.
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
 * 提取 JSON 中 "upwd" 字段
 */
public class PasswordFieldHandler extends BaseCallback<String> {

    private Context context;
    private ResultCallback callback;

    public PasswordFieldHandler(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(HttpError error, String msg) {
        // Needs the Context passed to the constructor; the callback receives nothing when the
        // request fails.
        Toast.makeText(context, "网络异常" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            // getString throws when "upwd" is missing, which skips the callback and only prints
            // the stack trace.
            String result = jsonObject.getString("upwd");
            callback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
