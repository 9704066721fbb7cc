/*
 * Parses a product category response in one of two layouts, selected by categoryType. For type 1
 * it pairs the "Category_list2" id array with the "Category_list2_name" name array by position,
 * building ProductCategory objects, and reports them with tag 1. For any other type it first
 * passes the raw JSONObject to onResult. It then gathers categories from numbered arrays and
 * reports them with tag 2. A JSONException is printed and stops processing. A failed request only
 * shows a toast and makes no callback.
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

public class ProductCategoryResultHandler extends BaseCallback<String> {

    private ResultCallback callback;
    private Context context;
    /**
     * Fixed for the life of the instance: 1 selects the id and name arrays, and any other value
     * selects the numbered arrays.
     */
    private int categoryType;

    public ProductCategoryResultHandler(Context context, ResultCallback callback, int categoryType){
        super();
        this.context = context;
        this.callback = callback;
        this.categoryType = categoryType;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        // Both lists are local to the call, so nothing carries over between responses.
        List<ProductCategory> categories1 = new ArrayList<>();
        List<ProductCategory> categories3 = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response.result);
            Gson parser = new Gson();
            if (categoryType != 1) {
                callback.onResult(obj);
                // The number of numbered arrays is taken as the key count minus three. A body with
                // 5 keys gives i = 0 and 1, which reads "ProductCategory_list30" and
                // "ProductCategory_list31" in turn.
                for (int i = 0; i < obj.length() - 3; i++) {
                    JSONArray product_category_list = obj.getJSONArray("ProductCategory_list3" + i);
                    for (int j = 0; j < product_category_list.length(); j++) {
                        ProductCategory category = parser.fromJson(product_category_list.getJSONObject(j).toString(), ProductCategory.class);
                        categories3.add(category);
                    }
                }

                if (categories3 != null){
                    this.callback.onPageResult(categories3, null, 2);
                }
            } else{
                JSONArray category_list1 = obj.getJSONArray("Category_list2");
                // An empty id array is reported at once as an empty list with tag 1, and the name
                // array is never read.
                if (category_list1.length() == 0){
                    this.callback.onPageResult(categories1, null, 1);
                } else {
                    for (int i = 0; i < category_list1.length(); i++) {
                        ProductCategory category = new ProductCategory();
                        // Each id string becomes a new ProductCategory that has only its id set;
                        // its name is filled in by the next loop.
                        category.setCategoryId(category_list1.getString(i));
                        categories1.add(category);
                    }
                    JSONArray category_title1 = obj.getJSONArray("Category_list2_name");
                    for (int i = 0; i < category_title1.length(); i++) {
                        // Names are matched to ids by index, so the i-th name goes to the category
                        // built from the i-th id.
                        categories1.get(i).setCategoryName(category_title1.getString(i));
                    }
                    if (categories1 != null) {
                        this.callback.onPageResult(categories1, null, 1);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        Toast.makeText(context, "网络异常"+error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
