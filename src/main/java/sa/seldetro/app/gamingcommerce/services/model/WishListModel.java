/*
 * Converts a wish list reply between JSON text and a list of ProductModel objects.
 * toObject(String) pulls the array stored under "response" and passes it to toObject(JSONArray),
 * which builds each ProductModel from its element's text. toString(false) wraps the products back
 * under "response", and toString(true) gives the bare array. Errors are logged and turned into
 * false or null.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListModel implements Serializable {
    private final String TAG = "WishListModel";
    private final String RESPONSE = "response";
    List<ProductModel> productList = new ArrayList<>();

    public List<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductModel> productList) {
        this.productList = productList;
    }

    public boolean toObject(String data_obj) {
        try {
            JSONObject json = new JSONObject(data_obj);
            return toObject(json.getJSONArray(RESPONSE));
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    public boolean toObject(JSONArray result) {
        try {
            // Elements are collected in a fresh list that replaces productList only when the loop
            // ends. A bad element therefore leaves the old wish list untouched and returns false,
            // while an empty array clears it.
            List<ProductModel> l_productList = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                ProductModel model = new ProductModel();
                model.toObject(result_obj.toString());
                l_productList.add(model);
            }
            productList = l_productList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    public String toString(boolean pure) {
        String result = null;
        try {
            JSONArray array = new JSONArray();
            for (int i_index = 0; i_index < productList.size(); i_index++) {
                // Each product's own JSON text is parsed back into an object, so the output nests
                // objects rather than quoted strings.
                array.put(new JSONObject(productList.get(i_index).toString()));
            }
            if (pure) {
                result = array.toString();
            } else {
                JSONObject wishListObject = new JSONObject();
                wishListObject.put(RESPONSE, array);
                result = wishListObject.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
