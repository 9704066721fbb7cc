/*
 * Parses circle-list replies in one of two shapes, chosen by the listType given at construction.
 * Type 0 sends CircleCategory objects from "categorys" to onPageResult with type 0 and then the
 * "isSign" string to onResult; type 1 sends CircleGroup objects from "joinGroups" to onPageResult
 * with type 1. Network errors and bodies that are not JSON report onResult(null).
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.entities.CircleGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import com.google.gson.Gson;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class CircleListCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Gson parser;
    /**
     * Both lists live as long as the callback, so a reused instance accumulates entries from
     * earlier replies.
     */
    private ArrayList<CircleCategory> categories;
    private ArrayList<CircleGroup> groups;
    /**
     * Only 0 and 1 are handled; any other value leaves onResponse doing nothing after the JSON is
     * parsed.
     */
    private int listType;
    private Context context;

    public CircleListCallback(Context context, ResultCallback listener, int listType) {
        this.context = context;
        this.listener = listener;
        this.listType = listType;
        parser = new Gson();
        categories = new ArrayList<CircleCategory>();
        groups = new ArrayList<CircleGroup>();
    }

    @Override
    public void onError(HttpError httpError, String errMsg) {
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        listener.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response.result);
        } catch (JSONException e) {
            // A body that is not JSON is a failed request, reported as onError reports one.
            e.printStackTrace();
            listener.onResult(null);
            return;
        }
        // 0: categories plus sign-in flag, 1: joined groups
        switch (listType) {
            case 0:
                try {
                    // A bad element midway stops the loop; the entries parsed so far stay in the
                    // list but are not sent.
                    JSONArray categoriesArray = json.getJSONArray("categorys");
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        JSONObject category = categoriesArray.getJSONObject(i);
                        CircleCategory categoryDetail = parser.fromJson(category.toString(), CircleCategory.class);
                        categories.add(categoryDetail);
                    }
                    if (categories != null) {
                        listener.onPageResult(categories, null, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Read in its own try block, so a missing "isSign" still lets the categories
                // through and a bad "categorys" array still lets isSign through; the listener can
                // get onPageResult, onResult, both or neither.
                try {
                    String isSign = json.getString("isSign");
                    listener.onResult(isSign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // As with categories, an error midway leaves the groups parsed so far unsent,
                    // and the listener is not told.
                    JSONArray groupsArray = json.getJSONArray("joinGroups");
                    for (int i = 0; i < groupsArray.length(); i++) {
                        JSONObject group = groupsArray.getJSONObject(i);
                        CircleGroup groupDetail = parser.fromJson(group.toString(), CircleGroup.class);
                        groups.add(groupDetail);
                    }
                    if (groups != null) {
                        listener.onPageResult(groups, null, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
