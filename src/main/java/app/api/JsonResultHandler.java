/*
 * Parses the response body into a JSONObject and delivers it through onResult. The Context is used
 * only on failure.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultHandler extends BaseCallback<String> {

    private ResultCallback callback;
    private Context context;

    public JsonResultHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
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

    /**
     * A failed request shows a toast with the error message but makes no callback. A JSONException
     * in onResponse also makes no callback, so in either case the caller gets nothing back.
     */
    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
