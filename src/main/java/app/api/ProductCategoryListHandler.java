/*
 * Maps the response's "ProductCategory_list" array onto ProductCategory objects with Gson and
 * reports them through onPageResult with tag 0. The callback sits after the try block, so it still
 * runs when a JSONException cuts parsing short, carrying whatever categories were added before the
 * error. A failed request shows a toast and reports a null list with tag 0.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import app.net.ResultCallback;

import com.az60.landalia.entities.product.ProductCategory;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ProductCategoryListHandler extends BaseCallback<String> {

    private ResultCallback callback;
    private Context context;
    /**
     * Created once in the constructor and appended to by each response, so a reused handler also
     * reports the categories from earlier responses.
     */
    private List<ProductCategory> categories;

    public ProductCategoryListHandler(Context context, ResultCallback callback){
        super();
        this.context = context;
        this.callback = callback;
        categories = new ArrayList<ProductCategory>();
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            JSONObject obj = new JSONObject(response.result);
            Gson parser = new Gson();
            JSONArray category_list = obj.getJSONArray("ProductCategory_list");
            for (int i=0 ; i<category_list.length() ; i++){
                ProductCategory category = parser.fromJson(category_list.getJSONObject(i).toString(), ProductCategory.class);
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, if "ProductCategory_list" is missing, getJSONArray throws, the catch prints
        // it, and this line still reports an empty list with tag 0.
        this.callback.onPageResult(categories,null,0);

    }

    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+error.getMessage(), Toast.LENGTH_SHORT).show();
        // A null list tells the caller the request ended, so it can close its loading dialog.
        this.callback.onPageResult(null,null,0);
    }
}
