package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferListModel {
    private final String TAG = "OfferListModel";

    private final String RESPONSE = "offers";

    List<OfferModel> offerList = new ArrayList<>();

    public List<OfferModel> getOfferList() {
        return offerList;
    }

    /**
     * setOfferList method used to set list of offers.
     * @param offerList - offer list array.
     */
    public void setOfferList(List<OfferModel> offerList) {
        this.offerList = offerList;
    }

    /**
     * toObject method convert String to list of OfferModel objects.
     *
     * @param dataArray - String containing Offer object.
     * @return boolean - True if data converted successfully otherwise false.
     */
    public boolean toObject(String dataArray) {
        try {
            // The text must be an object holding an "offers" array. A bare array, or an object
            // without that key, returns false.
            return toObject(new JSONObject(dataArray).getJSONArray(RESPONSE));
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return false;
    }

    /**
     * toObject method convert JSONArray to list of OfferModel objects.
     *
     * @param dataArray - JSONArray containing Offer objects.
     * @return boolean - True if data converted successfully otherwise false.
     */
    public boolean toObject(JSONArray dataArray) {
        // The list is built separately and only assigned once every item has been read, so a
        // failure part way leaves the previous offerList untouched.
        try {
            List<OfferModel> modelList = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itmObject = dataArray.getJSONObject(i);
                OfferModel model = new OfferModel();
                // The boolean returned by OfferModel.toObject is ignored, so an item that fails to
                // convert is still added and the overall result stays true.
                model.toObject(itmObject.toString());
                modelList.add(model);
            }
            this.offerList = modelList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * toString method used to convert OfferModel array into string.
     *
     * @return OfferModel array into string.
     */
    public String toString() {
        String strElement = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray array =  new JSONArray();
            // A null offerList throws here, which is caught and gives null. An empty list gives
            // {"offers":[]}.
            for(int i = 0 ; i < offerList.size();i++){
                // Each offer is round-tripped through its own toString. If that returns null or
                // text that is not a JSON object, the loop stops and this method returns null.
                array.put(new JSONObject(offerList.get(i).toString()));
            }
            object.put(RESPONSE,array);
            strElement = object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return strElement;
    }
    /**
     * toString method used to convert OfferModel array into string.
     *
     * @param isOnlyArray - True to return only the array, otherwise the array wrapped in an object.
     * @return OfferModel array into string.
     */
    public String toString(boolean isOnlyArray) {
        String strElement = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray array =  new JSONArray();
            for(int i = 0 ; i < offerList.size();i++){
                array.put(new JSONObject(offerList.get(i).toString()));
            }
            // With isOnlyArray true the bare array is returned, which the String toObject would
            // not accept; pass that text as a JSONArray to the other toObject instead.
            if(!isOnlyArray) {
                object.put(RESPONSE,array);
                strElement = object.toString();
            } else
                strElement = array.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return strElement;
    }
}
