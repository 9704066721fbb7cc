/*
 * Maps each entry of the response's "groups" array to a CircleGroup with Gson and passes the whole
 * list to onListResult. A failed request passes null instead. A parsing exception is printed and
 * produces no callback.
 */
package app.api;

import app.net.ResultCallback;

import com.az60.landalia.entities.CircleGroup;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public class CircleGroupListHandler extends BaseCallback<String> {

    private ResultCallback callback;
    /**
     * The list is typed as Object to match onListResult, and it is kept across calls, so a reused
     * handler returns earlier groups plus the new ones.
     */
    private ArrayList<Object> groups;

    public CircleGroupListHandler(ResultCallback callback){
        super();
        this.callback = callback;
        this.groups = new ArrayList<>();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONArray groupsdata = obj.getJSONArray("groups");
            Gson parser = new Gson();
            for (int i=0; i<groupsdata.length(); i++){
                CircleGroup group = parser.fromJson(groupsdata.getJSONObject(i).toString(), CircleGroup.class);
                groups.add(group);
            }
            // An empty "groups" array still reaches the caller as an empty list, while a missing
            // key reaches it as nothing.
            callback.onListResult(groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        callback.onListResult(null);
    }
}
