/*
 * Converts a cart list between JSON text and a list of CartModel objects, handing each element's
 * JSON text to CartModel. toString() writes the wrapped form {"response": [...]} that
 * toObject(String) reads, and toString(true) writes the bare array that toObject(JSONArray) reads.
 * Both parsers fill a fresh list and assign it only after every element is read, so a failure
 * leaves the previous list in place.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartListModel implements Serializable {

    private final String TAG = "CartListModel";

    private final String RESPONSE = "response";

    List<CartModel> cartListModels;

    public CartListModel() {

        cartListModels = new ArrayList<>();
    }

    public List<CartModel> getCartListModels() {
        return cartListModels;
    }

    public void setCartListModels(List<CartModel> cartListModels) {
        this.cartListModels = cartListModels;
    }

    /**
     * Requires data to be a JSON object whose "response" value is an array. A missing key, a
     * non-array value or malformed text is caught and logged, and the method returns false.
     */
    public boolean toObject(String data) {

        try {

            JSONArray response = new JSONObject(data).getJSONArray(RESPONSE);
            List<CartModel> tempCartListModels = new ArrayList<>();

            for (int i = 0 ; i < response.length() ; i++) {

                JSONObject cartObject = response.getJSONObject(i);
                CartModel cartModel = new CartModel();
                cartModel.toObject(cartObject.toString());
                tempCartListModels.add(cartModel);
            }

            // The new list is swapped in only here, after the loop, so an exception from any
            // element skips this line.
            cartListModels = tempCartListModels;

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Runs the same loop without the wrapper, for callers that already hold the array. An empty
     * array gives an empty list and true.
     */
    public boolean toObject(JSONArray response) {

        try {

            List<CartModel> tempCartListModels = new ArrayList<>();

            for (int i = 0 ; i < response.length() ; i++) {

                JSONObject cartObject = response.getJSONObject(i);
                CartModel cartModel = new CartModel();
                cartModel.toObject(cartObject.toString());
                tempCartListModels.add(cartModel);
            }

            cartListModels = tempCartListModels;

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        // Stays null if building the JSON throws, so callers get null rather than partial text.
        String data = null;

        try {
            JSONObject cartListObject = new JSONObject();
            JSONArray response = new JSONArray();

            List<CartModel> tempCartList = cartListModels;

            for (int i = 0; i < tempCartList.size(); i++) {
                response.put(new JSONObject(tempCartList.get(i).toString()));
            }

            cartListObject.put(RESPONSE, response);

            data = cartListObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }

    public String toString(boolean cartMode) {

        String data = null;

        try {
            JSONObject cartListObject = new JSONObject();
            JSONArray response = new JSONArray();

            List<CartModel> tempCartList = this.cartListModels;

            for (int i = 0; i < tempCartList.size(); i++) {

                CartModel cartModel = tempCartList.get(i);
                response.put(new JSONObject(cartModel.toString()));
            }

            // With false the array is wrapped as {"response": [...]}; with true only "[...]" is
            // returned, the form a parent model can embed as an array.
            if (!cartMode) {
                cartListObject.put(RESPONSE, response);
                data = cartListObject.toString();
            } else {data = response.toString();}

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
