/*
 * Converts between JSON text and a list of OrderModel entries, either from an object whose
 * "orders" key holds an array or from a bare array. Each element is passed to a fresh OrderModel
 * as text, and the list is swapped in only if the whole loop ends without an exception.
 * Serializing re-parses each order's toString() into a JSONObject and emits either the wrapped
 * object or the bare array.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListModel implements Serializable {

    private final String TAG = "OrderListModel";

    /**
     * The array is read and written under the "orders" key.
     */
    private final String RESPONSE = "orders";

    /**
     * The setter stores the caller's list reference, which the next successful toObject call
     * replaces.
     */
    List<OrderModel> orderListModels = new ArrayList<OrderModel>();

    public List<OrderModel> getOrderListModels() {
        return orderListModels;
    }

    public void setOrderListModels(List<OrderModel> orderListModels) {
        this.orderListModels = orderListModels;
    }

    /**
     * Returns false and keeps the previous list if the text is not an object, lacks an "orders"
     * array, or has a non-object element; {"orders":[{}]} yields one order.
     */
    public boolean toObject(String jsonStr) {
        boolean success = false;

        try {

            JSONObject mainJsObject = new JSONObject(jsonStr);
            JSONArray jsonArray = mainJsObject.getJSONArray(RESPONSE);

            // The temporary list keeps a partial parse from replacing the current orders.
            List<OrderModel> orderListModelsTemp = new ArrayList<OrderModel>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderModel orderModel = new OrderModel();
                // The order is added whatever its own toObject returns.
                orderModel.toObject(jsonObject.toString());
                orderListModelsTemp.add(orderModel);

            }

            orderListModels = orderListModelsTemp;

            success = true;

        } catch (Exception ex) {
            success = false;
            Log.d(TAG, "Json Exception : " + ex);
        }

        return success;
    }


    /**
     * Takes an array already extracted by the caller; a null array throws inside the try and gives
     * false.
     */
    public boolean toObject(JSONArray jsonArray) {
        boolean success = false;

        try {

            List<OrderModel> orderListModelsTemp = new ArrayList<OrderModel>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderModel orderModel = new OrderModel();
                orderModel.toObject(jsonObject.toString());
                orderListModelsTemp.add(orderModel);

            }

            orderListModels = orderListModelsTemp;

            success = true;

        } catch (Exception ex) {
            success = false;
            Log.d(TAG, "Json Exception : " + ex);
        }

        return success;
    }



    /**
     * Produces {"orders":[...]}, or null if the list is null or an order's text is not a JSON
     * object.
     */
    public String toString() {
        String toString = null;

        try {

            JSONObject jsObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<OrderModel> orderListModelsTemp = orderListModels;

            for (int i = 0; i < orderListModelsTemp.size(); i++) {
                // Re-parsing keeps each order as a nested object rather than a string.
                jsonArray.put(new JSONObject(orderListModelsTemp.get(i).toString()));
            }

            jsObject.put(RESPONSE, jsonArray);

            toString = jsObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }

        return toString;
    }

    /**
     * With onlyArray true only "[...]" is returned, without the "orders" key; failures return
     * null.
     */
    public String toString(boolean onlyArray) {
        String toString = null;

        try {

            JSONObject jsObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<OrderModel> orderListModelsTemp = orderListModels;

            for (int i = 0; i < orderListModelsTemp.size(); i++) {
                jsonArray.put(new JSONObject(orderListModelsTemp.get(i).toString()));
            }
            if (!onlyArray) {
                jsObject.put(RESPONSE, jsonArray);

                toString = jsObject.toString();
            }else {
                toString = jsonArray.toString();
            }

        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }

        return toString;
    }
}
