/*
 * Reads the response's "products" array, maps each entry to ProductInfo with Gson, and delivers
 * the list through onListResult. A failed request delivers null. Any exception during parsing is
 * printed and produces no callback.
 */
package app.api;

import com.az60.landalia.entities.product.ProductInfo;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ProductInfoListHandler extends BaseCallback<String> {

    private ResultCallback callback;

    public ProductInfoListHandler(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            JSONArray productList = obj.getJSONArray("products");
            if (productList != null){
                // A fresh list is built for each response, so every delivery holds only that
                // response's products.
                ArrayList<Object> products = new ArrayList<Object>();
                Gson parser = new Gson();
                for (int i=0; i<productList.length(); i++){
                    ProductInfo productInfo = parser.fromJson(productList.getJSONObject(i).toString(), ProductInfo.class);
                    products.add(productInfo);
                }
                this.callback.onListResult(products);
            }
        } catch (Exception e) {
            // Because the catch takes any Exception, a Gson mapping failure is also printed here
            // rather than thrown to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        this.callback.onListResult(null);
    }
}
