/*
 * Holds a list of BrandModel entries and moves it to and from JSON. Parsing reads either a
 * {"response":[...]} envelope or a bare array, builds every BrandModel from its element's text and
 * stores the new list only once the loop ends. Serialising asks each brand for its JSON string and
 * collects the results, so a brand whose toString returns null makes the whole list return null.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandListModel implements Serializable {
    private final String TAG = "BrandListModel";
    private final String RESPONSE = "response";
    /**
     * Package-private and replaced wholesale by toObject or the setter; it is never merged.
     */
    List<BrandModel> BrandModels;

    public BrandListModel() {
        this.BrandModels = new ArrayList<>();
    }

    public List<BrandModel> getBrandModels() {
        return BrandModels;
    }

    public void setBrandModels(List<BrandModel> brandModels) {
        BrandModels = brandModels;
    }

    /**
     * The payload must be a JSON object with a "response" array whose items are objects. Otherwise
     * false is returned and the previous list stays. A brand whose own parse fails is still added,
     * with whatever fields it managed to set.
     */
    public boolean toObject(String data_obj) {

        try {
            JSONObject json = new JSONObject(data_obj);
            JSONArray result = json.getJSONArray(RESPONSE);

            List<BrandModel> l_BrandModels = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                BrandModel brand = new BrandModel();
                brand.toObject(result_obj.toString());
                l_BrandModels.add(brand);
            }
            // Assigned after the loop, so an exception on the third element of five leaves the old
            // list untouched rather than a partial one.
            BrandModels = l_BrandModels;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same loop as the String overload, for callers that already hold the array. A null array ends
     * in false.
     */
    public boolean toObject(JSONArray result) {

        try {

            List<BrandModel> l_BrandModels = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                BrandModel brand = new BrandModel();
                brand.toObject(result_obj.toString());
                l_BrandModels.add(brand);
            }
            BrandModels = l_BrandModels;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Output has the form {"response":[...]}, which toObject(String) accepts, so a list
     * round-trips as long as each BrandModel does.
     */
    @Override
    public String toString() {
        String result = null;
        try {
            JSONObject brandListObject = new JSONObject();
            JSONArray l_brands = new JSONArray();
            List<BrandModel> brands = getBrandModels();
            for (int i_index = 0; i_index < brands.size(); i_index++) {
                BrandModel brand = brands.get(i_index);
                l_brands.put(new JSONObject(brand.toString()));
            }
            brandListObject.put(RESPONSE, l_brands);
            result = brandListObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }

    /**
     * Pure true drops the "response" envelope and returns only the array text. False gives the
     * same text as toString().
     */
    public String toString(boolean pure) {
        String result = null;
        try {
            JSONObject brandListObject = new JSONObject();
            JSONArray l_brands = new JSONArray();
            List<BrandModel> brands = getBrandModels();
            for (int i_index = 0; i_index < brands.size(); i_index++) {
                BrandModel brand = brands.get(i_index);
                l_brands.put(new JSONObject(brand.toString()));
            }
            if (pure == false) {
                brandListObject.put(RESPONSE, l_brands);
                result = brandListObject.toString();
            } else {
                result = l_brands.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;

    }
}
