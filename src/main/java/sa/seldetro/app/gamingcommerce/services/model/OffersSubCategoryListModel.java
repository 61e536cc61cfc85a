/*
 * Converts between JSON text and a list of OfferPriceModel entries, in either of two shapes: an
 * object whose "response" key holds an array, or a bare array. Reading passes each array element
 * to a fresh OfferPriceModel as text and swaps in the new list only after the whole loop ends
 * without an exception. Writing re-parses each entry's toString() into a JSONObject, then emits
 * either the wrapped object or the bare array.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersSubCategoryListModel implements Serializable {

    private final String TAG = "OfrsSubCtgListModel";


    /**
     * Key for the array in both the wrapped form that toObject(String) reads and the form that
     * toString() writes.
     */
    private final String RESPONSE = "response";

    /**
     * The setter stores the caller's list reference, so later changes to that list show here until
     * a toObject call replaces it.
     */
    List<OfferPriceModel> offerSubCategoryList = new ArrayList<OfferPriceModel>();

    public List<OfferPriceModel> getOfferSubCategoryList() {
        return offerSubCategoryList;
    }

    public void setOfferSubCategoryList(List<OfferPriceModel> offerSubCategoryList) {
        this.offerSubCategoryList = offerSubCategoryList;
    }

    /**
     * Returns false and keeps the previous list if the text is not a JSON object, has no
     * "response" array, or holds an element that is not an object; for example
     * {"response":[{},{}]} gives two entries and {"response":[]} gives an empty list and true.
     */
    public boolean toObject(String jsonStr) {
        boolean success = false;

        try {

            JSONObject mainJsObject = new JSONObject(jsonStr);
            JSONArray jsonArray = mainJsObject.getJSONArray(RESPONSE);

            // Entries are built in a separate list so that a failure partway through leaves
            // offerSubCategoryList unchanged.
            List<OfferPriceModel> offerSubCategoryListTemp = new ArrayList<OfferPriceModel>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OfferPriceModel offerPriceModel = new OfferPriceModel();
                // Each element is added whatever its own toObject returns.
                offerPriceModel.toObject(jsonObject.toString());
                offerSubCategoryListTemp.add(offerPriceModel);

            }

            offerSubCategoryList = offerSubCategoryListTemp;

            success = true;

        } catch (Exception ex) {
            success = false;
            Log.d(TAG, "Json Exception : " + ex);
        }

        return success;
    }


    /**
     * Same loop as toObject(String), but on an array the caller has already extracted; a null
     * array makes length() throw, which is caught and reported as false.
     */
    public boolean toObject(JSONArray jsonArray) {
        boolean success = false;

        try {

            List<OfferPriceModel> offerSubCategoryListTemp = new ArrayList<OfferPriceModel>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OfferPriceModel offerPriceModel = new OfferPriceModel();
                offerPriceModel.toObject(jsonObject.toString());
                offerSubCategoryListTemp.add(offerPriceModel);

            }

            offerSubCategoryList = offerSubCategoryListTemp;

            success = true;

        } catch (Exception ex) {
            success = false;
            Log.d(TAG, "Json Exception : " + ex);
        }

        return success;
    }



    /**
     * Returns {"response":[...]}, or null if anything throws, for example a null list or an entry
     * whose toString() is not JSON object text.
     */
    public String toString() {
        String toString = null;

        try {

            JSONObject jsObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<OfferPriceModel> offerSubCategoryListTemp = offerSubCategoryList;

            for (int i = 0; i < offerSubCategoryListTemp.size(); i++) {
                // Re-parsing makes each entry nest as a JSON object rather than as a quoted
                // string.
                jsonArray.put(new JSONObject(offerSubCategoryListTemp.get(i).toString()));
            }

            jsObject.put(RESPONSE, jsonArray);

            toString = jsObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }

        return toString;
    }

    /**
     * With onlyArray true the result is just "[...]" without the "response" wrapper; failures give
     * null, as in toString().
     */
    public String toString(boolean onlyArray) {
        String toString = null;

        try {

            JSONObject jsObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            List<OfferPriceModel> offerSubCategoryListTemp = offerSubCategoryList;

            for (int i = 0; i < offerSubCategoryListTemp.size(); i++) {
                jsonArray.put(new JSONObject(offerSubCategoryListTemp.get(i).toString()));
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
