/*
 * Keeps an ordered list of CartDetailModel entries and converts it to and from JSON. On input,
 * each element of a JSON array, taken either from a "response" key or passed directly, is rebuilt
 * through CartDetailModel.toObject. The new list replaces the old one only after every element was
 * read. On output, each entry's toString text is parsed back into a JSON object and gathered into
 * an array, which is either wrapped under "response" or returned bare.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartDetailListModel implements Serializable {
    private final String TAG = "CartDetailListModel";
    private final String RESPONSE = "response";


    /**
     * Begins empty and is always replaced as a whole, by toObject or by the setter, never appended
     * to.
     */
    List<CartDetailModel> cartDetailListModels;

    public CartDetailListModel() {
        this.cartDetailListModels = new ArrayList<>();
    }

    public List<CartDetailModel> getCartDetailListModels() {
        return cartDetailListModels;
    }

    public void setCartDetailListModels(List<CartDetailModel> cartDetailListModels) {
        this.cartDetailListModels = cartDetailListModels;
    }


    /**
     * Expects {"response":[...]}. For {"response":[{"id":"a"},{"id":"b"}]} the list becomes two
     * entries with ids a and b. Bad JSON, a missing key or a non-object element returns false and
     * leaves the current list unchanged.
     */
    public boolean toObject(String data_obj) {

        try {
            JSONObject json = new JSONObject(data_obj);
            JSONArray result = json.getJSONArray(RESPONSE);

            List<CartDetailModel> l_cartDetailModels = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                CartDetailModel cartDetail = new CartDetailModel();
                // The return value is not checked, so an element whose own parse fails is still
                // added, carrying only the fields it set.
                cartDetail.toObject(result_obj.toString());
                l_cartDetailModels.add(cartDetail);
            }
            // The swap waits until after the loop, so a failure partway through cannot leave a
            // half-built list.
            cartDetailListModels = l_cartDetailModels;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Handles an array already taken out of its envelope. A null argument throws inside the try
     * and is reported as false.
     */
    public boolean toObject(JSONArray result) {

        try {
            List<CartDetailModel> l_cartDetailModels = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                CartDetailModel cartDetail = new CartDetailModel();
                cartDetail.toObject(result_obj.toString());
                l_cartDetailModels.add(cartDetail);
            }
            cartDetailListModels = l_cartDetailModels;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Builds {"response":[...]}, the form toObject(String) reads back. Any exception, including
     * one from a null list, results in null.
     */
    @Override
    public String toString() {
        String result = null;
        try {
            JSONObject cartDetailListObject = new JSONObject();
            JSONArray l_cartDetailModels = new JSONArray();
            List<CartDetailModel> cartDetailModels = getCartDetailListModels();
            for (int i_index = 0; i_index < cartDetailModels.size(); i_index++) {
                CartDetailModel cartDetail = cartDetailModels.get(i_index);
                l_cartDetailModels.put(new JSONObject(cartDetail.toString()));
            }
            cartDetailListObject.put(RESPONSE, l_cartDetailModels);
            result = cartDetailListObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }

    /**
     * Pure true returns just the array text, such as [{...},{...}], while pure false returns the
     * enveloped form that toString() gives.
     */
    public String toString(boolean pure) {
        String result = null;
        try {
            JSONObject cartDetailListObject = new JSONObject();
            JSONArray l_cartDetailModels = new JSONArray();
            List<CartDetailModel> cartDetailModels = getCartDetailListModels();
            for (int i_index = 0; i_index < cartDetailModels.size(); i_index++) {
                CartDetailModel cartDetail = cartDetailModels.get(i_index);
                l_cartDetailModels.put(new JSONObject(cartDetail.toString()));
            }
            if (pure == false) {
                cartDetailListObject.put(RESPONSE, l_cartDetailModels);
                result = cartDetailListObject.toString();
            } else {
                result = l_cartDetailModels.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
