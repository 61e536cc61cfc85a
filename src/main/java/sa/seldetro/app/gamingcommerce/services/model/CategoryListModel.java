/*
 * Converts the category list reply, a "response" array of objects, to and from a list of
 * CategoryModel. Each array entry is turned back into text and handed to CategoryModel.toObject.
 * toString(false) writes the same wrapped shape that toObject(String) reads.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListModel implements Serializable {
    private final String TAG = "CategoryListModel";
    private final String RESPONSE = "response";
    List<CategoryModel> categoryModels = new ArrayList<>();

    public List<CategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public void setCategoryModels(List<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }

    /**
     * Returns false when the text is not JSON or lacks a "response" array; the current list is
     * then left as it was.
     */
    public boolean toObject(String data_obj) {
        try {
            JSONObject json = new JSONObject(data_obj);
            return toObject(json.getJSONArray(RESPONSE));
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * The new list replaces the old one only after the loop finishes, so an entry that is not an
     * object aborts the parse and keeps the previous list. CategoryModel.toObject's boolean is not
     * checked, so an entry it rejects is still added.
     */
    public boolean toObject(JSONArray result) {
        try {
            List<CategoryModel> l_categoryModels = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                CategoryModel model = new CategoryModel();
                model.toObject(result_obj.toString());
                l_categoryModels.add(model);
            }
            categoryModels = l_categoryModels;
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

    /**
     * pure true gives the bare array; pure false wraps it as {"response":[...]}. Any category
     * whose toString can't be parsed as a JSON object makes the whole result null.
     */
    public String toString(boolean pure) {
        String result = null;
        try {
            JSONArray array = new JSONArray();
            for (int i_index = 0; i_index < categoryModels.size(); i_index++) {
                array.put(new JSONObject(categoryModels.get(i_index).toString()));
            }
            if (pure) {
                result = array.toString();
            } else {
                JSONObject categoryListObject = new JSONObject();
                categoryListObject.put(RESPONSE, array);
                result = categoryListObject.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
