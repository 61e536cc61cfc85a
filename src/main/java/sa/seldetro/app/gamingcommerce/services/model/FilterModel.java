/*
 * Holds the filter choices for a product listing: a price range plus brand and category lists,
 * read from and written to a JSON object. toObject fills the fields from a response string and
 * hands each array to FilterDataListModel.toObject. The two toString forms write the same four
 * keys that toObject reads. FilterSetModel and FilterPostModel turn its lists into request values
 * through toIDS.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterModel implements Serializable {
    private final String TAG = "FilterModel";

    /**
     * Prices default to 0, and FilterSetModel.toObject(FilterModel) treats 0 as unset and skips
     * it.
     */
    private double minPrice = 0, maxPrice = 0;
    private FilterDataListModel brands = null, categories = null;


    /**
     * Key names shared by toObject and both toString forms, so changing one changes both the
     * accepted and the written JSON.
     */
    private final String BRAND = "brand", MIN_PRICE = "min_price", MAX_PRICE = "max_price", CATEGORY = "category";

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public FilterDataListModel getBrands() {
        return brands;
    }

    public void setBrands(FilterDataListModel brands) {
        this.brands = brands;
    }

    public FilterDataListModel getCategories() {
        return categories;
    }

    public void setCategories(FilterDataListModel categories) {
        this.categories = categories;
    }

    /**
     * Keys are applied in order, so a failure such as a non-array "brand" value jumps to the outer
     * catch and returns false after the prices were already set. A missing key leaves the current
     * value, and a failed list parse also keeps the previous list instead of clearing it.
     */
    public boolean toObject(String postResponse) {
        try {
            JSONObject jsonObject = new JSONObject(postResponse);
            // A present but non-numeric price, e.g. "abc", falls back to 0 instead of failing the
            // whole parse.
            if (jsonObject.has(MIN_PRICE))
                try {
                    this.minPrice = jsonObject.getDouble(MIN_PRICE);
                } catch (Exception e) {
                    this.minPrice = 0.0;
                }

            if (jsonObject.has(MAX_PRICE))
                try {
                    this.maxPrice = jsonObject.getDouble(MAX_PRICE);
                } catch (Exception e) {
                    this.maxPrice = 0.0;
                }
            if (jsonObject.has(BRAND)) {
                JSONArray jsonArray = jsonObject.getJSONArray(BRAND);
                FilterDataListModel filterDataModels = new FilterDataListModel();
                if (filterDataModels.toObject(jsonArray))
                    this.brands = filterDataModels;
            }
            if (jsonObject.has(CATEGORY)) {
                JSONArray jsonArray = jsonObject.getJSONArray(CATEGORY);
                FilterDataListModel filterDataModels = new FilterDataListModel();
                if (filterDataModels.toObject(jsonArray))
                    this.categories = filterDataModels;
            }

            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Any exception, such as a list whose text is not a valid JSON array, is logged and null is
     * returned instead of a partial string.
     */
    @Override
    public String toString() {
        String postResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MIN_PRICE, this.minPrice);
            jsonObject.put(MAX_PRICE, this.maxPrice);
            // org.json's put with a null value removes the key, so a missing list is left out of
            // the output rather than written as null.
            jsonObject.put(BRAND, brands != null ? new JSONArray(brands.toString(true, false)) : null);
            jsonObject.put(CATEGORY, categories != null ? new JSONArray(categories.toString(true, false)) : null);

            postResponse = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return postResponse;
    }

    /**
     * Gives the same output as toString() except that isNull is passed as the second flag of each
     * list's toString, where toString() always passes false.
     */
    public String toString(boolean isNull) {
        String postResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MIN_PRICE, this.minPrice);
            jsonObject.put(MAX_PRICE, this.maxPrice);
            jsonObject.put(BRAND, brands != null ? new JSONArray(brands.toString(true, isNull)) : null);
            jsonObject.put(CATEGORY, categories != null ? new JSONArray(categories.toString(true, isNull)) : null);

            postResponse = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return postResponse;
    }


}
