/*
 * Accepts and discards both outcomes of a request, for callers that need a BaseCallback but want
 * no result.
 */
package app.net.callback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class NoOpResponseHandler extends BaseCallback<String> {
    @Override
    public void onError(HttpError error, String msg) {
        // 不做处理
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // 不解析，不回调
    }
}
