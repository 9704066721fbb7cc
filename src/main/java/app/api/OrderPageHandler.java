/*
 * Builds a Page of orders from a response in two steps. Gson first maps the "page" object onto
 * Page, then maps each entry of its "list" array separately to OrderEntity. The rebuilt list
 * replaces the page's own list through setList before onResult delivers the page. A JSONException
 * is printed and produces no callback, while a failed request delivers null.
 */
package app.api;

import com.az60.landalia.entities.OrderEntity;
import com.az60.landalia.entities.Page;

import app.net.ResultCallback;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class OrderPageHandler extends BaseCallback<String> {

    private ResultCallback callback;
    /**
     * Holds the last parsed response body; it is overwritten by every response and read only
     * inside onResponse.
     */
    private JSONObject json;

    public OrderPageHandler(ResultCallback callback){
        super();
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            List<OrderEntity> orders = new ArrayList<OrderEntity>();
            json = new JSONObject(response.result);
            JSONObject page = json.getJSONObject("page");
            Gson parser = new Gson();
            // Mapping the whole page object fills whatever fields Page declares. Its list is then
            // replaced below with entries mapped one by one.
            Page orderPage = parser.fromJson(page.toString(), Page.class);
            // getJSONArray throws when "list" is missing, so a page without that key yields no
            // callback at all.
            JSONArray orderlist = page.getJSONArray("list");
            for (int i=0 ; i<orderlist.length() ; i++){
                OrderEntity order = parser.fromJson(orderlist.getJSONObject(i).toString(), OrderEntity.class);
                orders.add(order);
            }
            orderPage.setList(orders);
            this.callback.onResult(orderPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpError error, String response) {
        this.callback.onResult(null);
    }
}
