/*
 * Maps a string reply to a flag for the listener: the exact body "true" becomes onResult("1") and
 * anything else "0". On a transport error only a toast with the error code is shown, and the
 * listener is not called.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class BooleanCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Context context;

    public BooleanCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onError(HttpError httpError, String errMsg) {
        Toast.makeText(context, "网络异常"+httpError.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // equals is case-sensitive and does not trim, so a body such as "True" or "true\n" gives
        // "0".
        if (response.result.equals("true")) {
            listener.onResult("1");
        } else {
            listener.onResult("0");
        }
    }
}
