/*
 * Extracts the "page" object from a response and hands it to onResult as a raw JSONObject, without
 * mapping it to any class. A parsing exception is printed and no callback follows. A failed
 * request shows a toast and passes null.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONObject;

public class PageDetailHandler extends BaseCallback<String>{
    private ResultCallback callback;
    private Context context;

    public PageDetailHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONObject page = obj.getJSONObject("page");
            // The caller receives the org.json object itself and must read its fields by key.
            callback.onResult(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+error.getMessage(), Toast.LENGTH_SHORT).show();
        this.callback.onResult(null);
    }


}
