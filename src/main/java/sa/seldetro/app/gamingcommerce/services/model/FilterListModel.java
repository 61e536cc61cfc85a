/*
 * Wraps a list of filter groups for JSON exchange. toObject accepts either an object holding a
 * response array or the bare array, and parses each element with FilterModel.toObject. toString
 * rebuilds the array from each group's own JSON, wrapped under response unless only the array is
 * wanted.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterListModel implements Serializable {

    private final String TAG = "FilterListModel";
    private final String RESPONSE = "response";
    List<FilterModel> filters = new ArrayList<>();

    public List<FilterModel> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterModel> filters) {
        this.filters = filters;
    }

    public boolean toObject(String stringObject) {
        try {
            JSONObject jsonObject = new JSONObject(stringObject);
            // response must be present. Otherwise false is returned and filters keeps its previous
            // list.
            return toObject(jsonObject.getJSONArray(RESPONSE)
            );

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArray) {
        try {
            // The new list replaces filters only after the whole array is read; the result of each
            // element's toObject is not checked.
            List<FilterModel> data = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                FilterModel filterModel = new FilterModel();
                filterModel.toObject(dataObject.toString());
                data.add(filterModel);
            }
            this.filters = data;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<FilterModel> filters = this.filters;
            for (int i = 0; i < filters.size(); i++) {
                // Each group's JSON text is parsed back so it nests as an object. A null from a
                // group's toString makes the method return null.
                JSONObject dataObject = new JSONObject(filters.get(i).toString());
                jsonArray.put(dataObject);
            }
            object.put(RESPONSE, jsonArray);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }


    /**
     * justSelected does not drop any group here. Every group is kept and serialized with
     * FilterModel.toString(true) instead of its plain toString.
     */
    public String toString(boolean justArray, boolean justSelected) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<FilterModel> filters = this.filters;
            for (int i = 0; i < filters.size(); i++) {

                if (justSelected) {
                    JSONObject dataObject = new JSONObject(filters.get(i).toString(justSelected));
                    jsonArray.put(dataObject);
                } else {
                    JSONObject dataObject = new JSONObject(filters.get(i).toString());
                    jsonArray.put(dataObject);
                }
            }
            if (justArray) {
                return jsonArray.toString();
            } else {
                // The array is put even when empty, so the output is {"response":[]} rather than
                // omitting the key, unlike FilterDataListModel.
                object.put(RESPONSE, jsonArray);
                return object.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
