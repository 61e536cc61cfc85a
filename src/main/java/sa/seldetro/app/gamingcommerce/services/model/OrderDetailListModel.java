/*
 * Holds the product lines of an order and converts them to and from JSON. toObject(String) takes
 * the array under "response". toObject(JSONArray) builds one OrderDetailModel per element through
 * that model's own toObject, and OrderModel uses this form for its "order_details" key.
 * toString(pure) writes the lines back: bare when pure is true, wrapped under "response"
 * otherwise.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The product lines of an order, under "response" or as a bare array.
 */
public class OrderDetailListModel implements Serializable {

    private final String TAG = "OrderDetailListModel";

    private final String RESPONSE = "response";

    /**
     * Starts empty rather than null, so callers can iterate before any parse.
     */
    List<OrderDetailModel> orderDetailModels = new ArrayList<>();

    public List<OrderDetailModel> getOrderDetailModels() {
        return orderDetailModels;
    }

    public void setOrderDetailModels(List<OrderDetailModel> orderDetailModels) {
        this.orderDetailModels = orderDetailModels;
    }

    public boolean toObject(String data) {

        try {
            JSONObject detailListObject = new JSONObject(data);
            JSONArray detailArray = detailListObject.getJSONArray(RESPONSE);

            return toObject(detailArray);
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray detailArray) {

        try {
            // Lines are collected in a new list that is assigned only after the loop. An element
            // that is not a JSON object aborts the parse and keeps the previous lines.
            List<OrderDetailModel> details = new ArrayList<>();

            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject detailObject = detailArray.getJSONObject(i);
                OrderDetailModel detail = new OrderDetailModel();
                // The line's own result is not checked. OrderDetailModel has no required keys, so
                // every object element parses.
                detail.toObject(detailObject.toString());
                details.add(detail);
            }

            orderDetailModels = details;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    public String toString(boolean pure) {

        String data = null;

        try {
            JSONArray detailArray = new JSONArray();

            for (int i = 0; i < orderDetailModels.size(); i++) {
                detailArray.put(new JSONObject(orderDetailModels.get(i).toString()));
            }

            if (pure) {
                data = detailArray.toString();
            } else {
                JSONObject detailListObject = new JSONObject();
                detailListObject.put(RESPONSE, detailArray);
                data = detailListObject.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
