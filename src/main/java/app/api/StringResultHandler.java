/*
 * Passes the raw response body string straight to onResult, without parsing it.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class StringResultHandler extends BaseCallback<String> {

    private ResultCallback callback;
    private Context context;

    public StringResultHandler(Context context, ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        this.callback.onResult(response.result);
    }

    @Override
    public void onError(HttpError error, String response) {
        // On failure only a toast appears, with the error message appended; the callback is not
        // invoked, so the caller should not wait for a null result.
        Toast.makeText(context, "网络异常" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
