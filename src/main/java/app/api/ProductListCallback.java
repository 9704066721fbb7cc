/*
 * Reads the product array at page.list of a JSON reply, maps each element to a ProductInfo with
 * Gson, and hands the list to onListResult. A transport error calls onResult(null) instead, so a
 * listener sees failure through onResult and success through onListResult.
 */
package app.api;

import com.az60.landalia.entities.product.ProductInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import com.google.gson.Gson;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class ProductListCallback extends BaseCallback<String> {

    private ResultCallback listener;

    public ProductListCallback( ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(HttpError httpError, String errMsg) {
        listener.onResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            JSONArray jsonArray = jsonObject.getJSONObject("page").getJSONArray("list");
            if (jsonArray != null) {
                // An empty list array still reaches the listener, as an empty list.
                ArrayList<Object> productInfos = new ArrayList<>();
                Gson parser = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProductInfo info = parser.fromJson(jsonArray.getJSONObject(i).toString(), ProductInfo.class);
                    productInfos.add(info);
                }
                listener.onListResult(productInfos);
            }
        } catch (JSONException e) {
            // Only JSONException is caught; a body that is not JSON, or one missing the page or
            // list key, lands here and the listener gets no call.
            e.printStackTrace();
        }
    }


}
