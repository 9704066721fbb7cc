package app.net.callback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class NoOpResponseHandler extends BaseCallback<String> {
    @Override
    public void onFailure(HttpError error, String msg) {
        // 不做处理
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // 不解析，不回调
    }
}
