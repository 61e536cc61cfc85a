/*
 * Holds one filter group: a title, a numeric range with a selected sub-range, and a list of
 * options, each with an id and a selected status. toObject reads the title and range values, then
 * passes the response array to the array overload. setIDS marks options as selected from a
 * comma-separated id string, and toIDS builds such a string back. The two toString forms rebuild
 * the JSON; the second can emit just the array, or only the selected options.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterDataListModel implements Serializable {

    private final String TAG = "FilterDataListModel";
    private final String MIN_VALUE = "min_value";
    private final String MAX_VALUE = "max_value";
    private final String MIN_SELECTED_VALUE = "min_selected_value";
    private final String MAX_SELECTED_VALUE = "max_selected_value";
    private final String RESPONSE = "response";
    private final String TITLE = "title";
    List<FilterDataModel> filterData = new ArrayList<>();
    private String title = null;
    /**
     * Range bounds and selections default to 0 and stay there when their keys are absent.
     */
    private double minValue = 0d;
    private double maxValue = 0d;
    private double minSelectedValue = 0d;
    private double maxSelectedValue = 0d;

    public List<FilterDataModel> getFilterData() {
        return filterData;
    }

    public void setFilterData(List<FilterDataModel> filterData) {
        this.filterData = filterData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinSelectedValue() {
        return minSelectedValue;
    }

    public void setMinSelectedValue(double minSelectedValue) {
        this.minSelectedValue = minSelectedValue;
    }

    public double getMaxSelectedValue() {
        return maxSelectedValue;
    }

    public void setMaxSelectedValue(double maxSelectedValue) {
        this.maxSelectedValue = maxSelectedValue;
    }

    public boolean toObject(String stringObject) {
        try {
            JSONObject jsonObject = new JSONObject(stringObject);

            if (jsonObject.has(TITLE)) this.title = jsonObject.getString(TITLE);

            if (jsonObject.has(MIN_SELECTED_VALUE))
                minSelectedValue = jsonObject.getDouble(MIN_SELECTED_VALUE);

            if (jsonObject.has(MIN_VALUE))
                minValue = jsonObject.getDouble(MIN_VALUE);

            if (jsonObject.has(MAX_SELECTED_VALUE))
                maxSelectedValue = jsonObject.getDouble(MAX_SELECTED_VALUE);

            if (jsonObject.has(MAX_VALUE))
                maxValue = jsonObject.getDouble(MAX_VALUE);

            if (jsonObject.has(TITLE)) this.title = jsonObject.getString(TITLE);

            // The response array is required. Without it getJSONArray throws and false is
            // returned, even though title and range have already been updated. On success, the
            // result is whatever the array overload returns.
            return toObject(jsonObject.getJSONArray(RESPONSE));

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArray) {
        try {
            // The new list replaces filterData only after every element is read. Each
            // FilterDataModel.toObject result is ignored, so an element that fails is still kept.
            List<FilterDataModel> data = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                FilterDataModel filterDataModel = new FilterDataModel();
                filterDataModel.toObject(dataObject.toString());
                data.add(filterDataModel);
            }
            this.filterData = data;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Sets status true on every option whose id matches one of the comma-separated ids, ignoring
     * case. It never clears a status, so options already selected stay selected. Parts are not
     * trimmed: "3,7" marks options 3 and 7, while "3, 7" marks only 3. A null ids string changes
     * nothing.
     */
    public void setIDS(String ids) {
        try {
            if (ids != null) {
                List<FilterDataModel> filterData = this.filterData;
                String[] splitIDS = ids.split(",");

                for (int i = 0; i < filterData.size(); i++) {
                    FilterDataModel filterModel = filterData.get(i);
                    for (int j = 0; j < splitIDS.length; j++) {
                        // A null option id throws here. The empty catch swallows it, so options
                        // after that one are left unmarked.
                        if (filterModel.getId().equalsIgnoreCase(splitIDS[j])) {
                            filterModel.setStatus(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Joins option ids with commas in list order. For example, with ids 3, 5 and 8 and only 5 and
     * 8 selected, the result is "5,8" when selectedOnly is true and "3,5,8" otherwise. It returns
     * null, not an empty string, when the list is empty or nothing qualifies.
     */
    public String toIDS(boolean selectedOnly) {
        String object = null;
        try {
            List<FilterDataModel> filterData = this.filterData;
            for (int i = 0; i < filterData.size(); i++) {
                if (selectedOnly) {
                    if (filterData.get(i).isStatus()) {
                        if (object != null)
                            object = object + "," + filterData.get(i).getId();
                        else object = filterData.get(i).getId();
                    }

                } else {
                    if (object != null)
                        object = object + "," + filterData.get(i).getId();
                    else object = filterData.get(i).getId();
                }
            }
            return object;
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            // On failure, returns the ids joined so far, which may be null.
            return object;
        }
    }


    @Override
    public String toString() {
        String object = null;
        try {
            JSONObject body = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<FilterDataModel> filterData = this.filterData;
            for (int i = 0; i < filterData.size(); i++) {
                JSONObject dataObject = new JSONObject(filterData.get(i).toString());
                jsonArray.put(dataObject);
            }
            // An empty list puts null, which removes the key, so the output then has no response
            // entry at all instead of an empty array.
            body.put(RESPONSE, jsonArray.length() > 0 ? jsonArray : null);
            body.put(TITLE, this.title);
            body.put(MIN_VALUE, this.minValue);
            body.put(MAX_VALUE, this.maxValue);
            body.put(MIN_SELECTED_VALUE, this.minSelectedValue);
            body.put(MAX_SELECTED_VALUE, this.maxSelectedValue);
            object = body.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return object;
    }


    /**
     * justSelected keeps only options whose status is set, serializing each with
     * FilterDataModel.toString(true); otherwise every option uses its plain toString. justArray
     * returns only the array text, which is [] when nothing qualifies.
     */
    public String toString(boolean justArray, boolean justSelected) {
        String object = null;
        try {
            JSONObject body = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<FilterDataModel> filterData = this.filterData;
            for (int i = 0; i < filterData.size(); i++) {
                if (justSelected) {
                    if (filterData.get(i).isStatus()) {
                        JSONObject dataObject = new JSONObject(filterData.get(i).toString(true));
                        jsonArray.put(dataObject);
                    }
                } else {
                    JSONObject dataObject = new JSONObject(filterData.get(i).toString());
                    jsonArray.put(dataObject);
                }

            }
            if (justArray) {
                object = jsonArray.toString();
            } else {
                // As in toString(), an empty array leaves out the response key entirely.
                body.put(RESPONSE, jsonArray.length() > 0 ? jsonArray : null);
                body.put(TITLE, this.title);
                body.put(MIN_VALUE, this.minValue);
                body.put(MAX_VALUE, this.maxValue);
                body.put(MIN_SELECTED_VALUE, this.minSelectedValue);
                body.put(MAX_SELECTED_VALUE, this.maxSelectedValue);
                object = body.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return object;
    }

}
