/*
 * Builds a UserInfoEntity from a JSON response body and passes it to the wrapped ResultCallback. A
 * transport error, or a body whose "msg" equals "N", gives the callback null. Otherwise five
 * string fields are copied into a new entity.
 */
package app.net.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;
import com.az60.landalia.entities.UserInfoEntity;
import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息回调（处理 msg="N" 的失败）
 */
public class UserInfoLoginHandler extends BaseCallback<String> {

    private Context context;
    private ResultCallback callback;
    /**
     * Reassigned on each response that gets past the "msg" check, so it holds the most recent
     * entity this instance built.
     */
    private UserInfoEntity userInfoEntity;

    public UserInfoLoginHandler(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(HttpError error, String msg) {
        callback.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            // getString throws if "msg" is absent, so such a body goes straight to the catch and
            // the callback is not called. For example, {"msg":"N"} gives null, while
            // {"msg":"Y","id":"7"} goes on to build an entity.
            if ("N".equals(jsonObject.getString("msg"))) {
                callback.onResult(null);
                return;
            }
            userInfoEntity = new UserInfoEntity();
            // optString returns an empty string for an absent key, so missing fields leave blanks
            // in the entity instead of aborting it; the JSON "id" key feeds the customer id.
            userInfoEntity.setCustomerId(jsonObject.optString("id"));
            userInfoEntity.setCustomerName(jsonObject.optString("customerName"));
            userInfoEntity.setCustomerPassword(jsonObject.optString("customerPassword"));
            userInfoEntity.setCustomerImage(jsonObject.optString("customerImage"));
            userInfoEntity.setPetName(jsonObject.optString("petName"));
            if (userInfoEntity != null) {
                callback.onResult(userInfoEntity);
            } else {
                Toast.makeText(context, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
