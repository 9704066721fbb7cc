/*
 * Builds a list of shops, each carrying its basket goods, from two parallel JSON arrays: storeList
 * holds the shops, and basketList holds at the same index an array of that shop's goods. Each shop
 * is parsed with Gson, given its Basket list through setGoodsList, and the whole list goes to
 * onListResult. A transport error shows a toast and calls onListResult(null).
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.az60.landalia.entities.Basket;
import com.az60.landalia.entities.ShopEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResultCallback;

import com.google.gson.Gson;

import exception.HttpError;
import response.HttpResponse;
import callback.BaseCallback;

public class ShopBasketCallback extends BaseCallback<String> {

    private ResultCallback listener;
    private Context context;
    /**
     * Created once, so a reused callback adds new shops after those from earlier replies.
     */
    private ArrayList<Object> shops;

    public ShopBasketCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        shops = new ArrayList<Object>();
    }


    @Override
    public void onError(HttpError httpError, String errMsg) {
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        listener.onListResult(null);
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        try {
            Gson parser = new Gson();
            JSONObject jsonObject = new JSONObject(response.result);
            JSONArray storeList = jsonObject.getJSONArray("storeList");
            JSONArray basketList = jsonObject.getJSONArray("basketList");
            // basketList[i] holds the goods of storeList[i]
            for (int i = 0; i < storeList.length(); i++) {
                ShopEntity shop = parser.fromJson(storeList.getString(i), ShopEntity.class);
                ArrayList<Basket> goodsList = new ArrayList<Basket>();
                // basketList needs at least as many entries as storeList; a shorter one throws a
                // JSONException here, and nothing is delivered.
                JSONArray goods = basketList.getJSONArray(i);
                for (int j = 0; j < goods.length(); j++) {
                    Basket goodsDetailInfo = parser.fromJson(goods.get(j).toString(), Basket.class);
                    goodsList.add(goodsDetailInfo);
                }
                // A null shop is skipped along with its goods, so the output can be shorter than
                // storeList.
                if (shop != null) {
                    shop.setGoodsList(goodsList);
                    shops.add(shop);
                }
            }
            listener.onListResult(shops);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
