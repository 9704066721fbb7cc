/*
 * Converts the response's "myPosts" array into CirclePost objects and delivers them together
 * through onListResult. A parse or mapping exception is printed and produces no callback. A failed
 * request only shows a toast, so a caller waiting on this handler gets no result for either kind
 * of failure.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import com.az60.landalia.entities.CirclePost;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public class CirclePostListHandler extends BaseCallback<String> {

    private ResultCallback callback;
    /**
     * The list is kept on the handler, so each further response on the same instance adds to the
     * posts already delivered.
     */
    private ArrayList<Object> posts;
    private Context context;

    public CirclePostListHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
        this.callback = callback;
        this.posts = new ArrayList<>();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONArray myPosts = obj.getJSONArray("myPosts");
            Gson parser = new Gson();
            for (int i=0; i<myPosts.length(); i++){
                CirclePost post = parser.fromJson(myPosts.getJSONObject(i).toString(), CirclePost.class);
                posts.add(post);
            }
            if (posts != null){
                callback.onListResult(posts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        // No callback follows the toast, so the caller never learns through ResultCallback that
        // the request failed.
        Toast.makeText(context, "网络异常" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
