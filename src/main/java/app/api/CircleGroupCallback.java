/*
 * Parses a circle-group reply into two lists and passes them together to onPageResult with type 1:
 * CircleGroup objects built with Gson from "groupList", and Booleans from "flags". Network errors
 * and bodies that are not JSON both report onPageResult(null, null, 1), so the caller sees either
 * failure the same way. If either array is missing or malformed, only a stack trace is printed and
 * the listener is not called.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.az60.landalia.entities.CircleGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import com.google.gson.Gson;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class CircleGroupCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Gson parser;
    /**
     * Created once in the constructor, so reusing this instance for a second reply appends to the
     * groups of the first.
     */
    private ArrayList<Object> groups;
    private Context context;

    public CircleGroupCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        parser = new Gson();
        groups = new ArrayList<Object>();
    }

    @Override
    public void onError(HttpError httpError, String errMsg) {
        // On a network error a toast is shown and the listener gets null groups.
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        listener.onPageResult(null, null, 1);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response.result);
        } catch (JSONException e) {
            // A body that is not JSON is a failed request.
            e.printStackTrace();
            listener.onPageResult(null, null, 1);
            return;
        }
        try {
            JSONArray groupArray = json.getJSONArray("groupList");
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject group = groupArray.getJSONObject(i);
                CircleGroup groupDetail = parser.fromJson(group.toString(), CircleGroup.class);
                groups.add(groupDetail);
            }
            // Each flag is paired with a group by index; the two lengths are not compared, so the
            // arrays reach the listener as they came.
            List<Object> joined = new ArrayList<Object>();
            JSONArray flags = json.getJSONArray("flags");
            for (int i = 0; i < flags.length(); i++) {
                joined.add(flags.getBoolean(i));
            }
            System.out.println("圈子是否加入：" + joined);
            listener.onPageResult(groups, joined, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
