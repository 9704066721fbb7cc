/*
 * Handles a circle group response by reading the "groupInfo" object into a CircleGroup and reading
 * the boolean "in" flag. The flag is reported first through onResult as 1 or 0, and then the group
 * goes out through onPageResult with tag 0 inside a list. A JSONException is printed and ends
 * processing, so a missing "in" key means neither callback runs even though the group was already
 * parsed. A failed request shows a toast with the raw response text and reports null.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import com.az60.landalia.entities.CircleGroup;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class CircleGroupHandler extends BaseCallback<String>{

    private ResultCallback callback;
    private Context context;
    private Gson groupMapper;

    /**
     * The list is held on the handler, so a reused instance delivers every earlier group along
     * with the new one.
     */
    private ArrayList<CircleGroup> groups;

    public CircleGroupHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
        this.callback = callback;
        this.groupMapper = new Gson();
        this.groups = new ArrayList<CircleGroup>();
    }

    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+"---"+response, Toast.LENGTH_SHORT).show();
        this.callback.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONObject groupInfo = obj.getJSONObject("groupInfo");
            CircleGroup group = this.groupMapper.fromJson(groupInfo.toString(), CircleGroup.class);
            groups.add(group);
            // getBoolean throws JSONException when "in" is absent or cannot be read as a boolean,
            // and that skips both callbacks.
            boolean isIn = obj.getBoolean("in");
            if (isIn){
                this.callback.onResult(1);
            }else{
                this.callback.onResult(0);
            }
            if (group != null) {
                this.callback.onPageResult(groups, null, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
