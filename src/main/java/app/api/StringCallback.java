/*
 * Passes the raw string body of a reply straight to onResult. On a transport error it shows a
 * toast with the error code and then calls onResult(null), so the listener gets a null result for
 * a failed request.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class StringCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Context context;

    public StringCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onError(HttpError httpError, String errMsg) {

        Toast.makeText(context, "网络异常"+httpError.getErrorCode(), Toast.LENGTH_SHORT).show();
        listener.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        listener.onResult(response.result);
    }



}
