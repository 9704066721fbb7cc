/*
 * Passes the reply body to onResult as a JSONObject. A transport error shows a toast with the
 * error's message appended instead of calling the listener, and a body that is not JSON only
 * prints a stack trace, so in both cases the listener gets no call.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class JsonErrorToastCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Context context;

    public JsonErrorToastCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onError(HttpError httpError, String errMsg) {
        Toast.makeText(context, "网络异常"+httpError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            listener.onResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
