/*
 * Passes the raw response body string straight to the wrapped ResultCallback. On a network error
 * it first shows a short Toast with the error code, then passes null.
 */
package app.net.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

/**
 * 通用的网络请求回调处理：可处理成功和失败的逻辑
 */
public class NetworkErrorToastBodyHandler extends BaseCallback<String> {

    private Context context;
    private ResultCallback callback;

    public NetworkErrorToastBodyHandler(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onError(HttpError error, String msg) {
        Toast.makeText(context, "网络异常" + error.getErrorCode(), Toast.LENGTH_SHORT).show();
        callback.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // No parsing happens here, so any body, JSON or not, reaches the callback unchanged.
        callback.onResult(response.result);
    }
}
