/*
 * Parses a circle post detail response in three stages, in order, and hands each stage to the
 * ResultCallback as soon as it is ready. The post goes out through onResult, the hot replies
 * through onPageResult with tag 0, and the new replies with tag 1. All three stages share one try
 * block, and its catch discards the exception silently. A missing key therefore stops the
 * remaining stages, so the caller may already hold the post but never receive one or both reply
 * lists. A failed request shows a toast and reports a null post.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import com.az60.landalia.entities.CirclePost;
import com.az60.landalia.entities.CircleReply;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public class CircleDetailHandler extends BaseCallback<String> {

    private ResultCallback callback;
    private Context context;
    /**
     * The reply lists belong to the handler rather than to one response, so a reused instance
     * appends a second response's replies to those of the first.
     */
    List<CircleReply> hotReplies;
    List<CircleReply> newReplies;

    public CircleDetailHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
        this.callback = callback;
        this.hotReplies = new ArrayList<>();
        this.newReplies = new ArrayList<>();

    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONObject postobj = obj.getJSONObject("post");

            Gson parser = new Gson();
            // Gson maps the text of the "post" object onto CirclePost. If the key is absent,
            // getJSONObject above throws first and no callback runs at all.
            CirclePost post = parser.fromJson(postobj.toString(), CirclePost.class);
            if (post != null) {
                this.callback.onResult(post);
            }
            // 获取热门
            JSONArray hotRepliesData = obj.getJSONArray("hot");
            for (int i=0; i<hotRepliesData.length(); i++){
                CircleReply reply = parser.fromJson(hotRepliesData.getJSONObject(i).toString(), CircleReply.class);
                hotReplies.add(reply);
            }
            if (hotReplies != null){
                // The third argument tells the caller which list it is receiving: 0 marks the hot
                // replies here, and 1 marks the new replies below.
                this.callback.onPageResult(hotReplies,null,0);
            }
            // 获取最新
            JSONArray replies = obj.getJSONArray("new");
            for (int i=0; i<replies.length(); i++){
                CircleReply creply = parser.fromJson(replies.getJSONObject(i).toString(), CircleReply.class);
                newReplies.add(creply);
            }
            if (newReplies != null){
                this.callback.onPageResult(newReplies, null, 1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+error.getMessage(), Toast.LENGTH_SHORT).show();
        // A null post is the failure signal, which matches the non-null guard on the success path.
        this.callback.onResult(null);
    }
}
