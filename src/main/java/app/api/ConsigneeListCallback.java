/*
 * Builds a list of Consignee objects with Gson from the "clist" array of a JSON reply and hands it
 * to onListResult. A transport error shows a toast with the error code appended and does not call
 * the listener.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.az60.landalia.entities.Consignee;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ResultCallback;

import com.google.gson.Gson;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class ConsigneeListCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Context context;
    /**
     * Created once, so a second reply on the same instance is appended after the first reply's
     * consignees.
     */
    private ArrayList<Object> consignees;

    public ConsigneeListCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        consignees = new ArrayList<Object>();
    }

    @Override
    public void onError(HttpError httpError, String errMsg) {
        Toast.makeText(context, "网络异常" + httpError.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONArray jsonArray = new JSONObject(response.result).getJSONArray("clist");
            Gson parser = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                Consignee consignee = parser.fromJson((jsonArray.getJSONObject(i)).toString(), Consignee.class);
                consignees.add(consignee);
            }
            if(consignees != null){
                listener.onListResult(consignees);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
