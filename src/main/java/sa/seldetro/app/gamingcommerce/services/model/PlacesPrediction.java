/*
 * Holds the list of place suggestions found in the "predictions" array of a JSON document and
 * writes it back in the same shape. The string form of toObject rejects any entry that Places
 * cannot parse. The array form keeps such entries.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;

public class PlacesPrediction implements Serializable {

    private final String TAG_ = PlacesPrediction.class.getSimpleName();

    private final String RESPONSE = "predictions";

    List<Places> placesList;

    public List<Places> getPlacesList() {
        return placesList;
    }

    public void setPlacesList(List<Places> placesList) {
        this.placesList = placesList;
    }

    public PlacesPrediction() {
        placesList = new ArrayList<>();
    }

    /**
     * The list is replaced only after every entry succeeds. A missing "predictions" key, or any
     * entry lacking place_id or description, returns false and leaves the old list in place.
     */
    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<Places> arrayList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                Places places = new Places();
                // The failure is raised as an exception so the outer catch logs it and returns
                // false. The message is looked up through MainActivity.mainContext, and whatever
                // that lookup throws also ends in the same false.
                if (!places.toObject(jObj.toString()))
                    throw new Exception(new Throwable(MainActivity.mainContext.getString(R.string.not_valid_model)));
                arrayList.add(places);
            }
            this.placesList = arrayList;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    /**
     * Unlike the string form, this overload ignores the result of Places.toObject, so an entry
     * missing either key is still added with whatever fields it got.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<Places> arrayList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                Places places = new Places();
                places.toObject(jObj.toString());
                arrayList.add(places);
            }
            this.placesList = arrayList;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    /**
     * One place gives {"predictions":[{"place_id":...,"description":...}]}; a failure on any entry
     * makes the whole result null.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray();
            List<Places> placesList = this.placesList;
            for (int i = 0; i < placesList.size(); i++) {
                JSONObject jObj = new JSONObject(placesList.get(i).toString());
                jsonArray.put(jObj);
            }

            jsonObject = new JSONObject();
            jsonObject.put(RESPONSE,jsonArray);
            return jsonObject.toString();

        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }
    /**
     * With children true, the wrapper is dropped and only the array is returned.
     */
    public String toString(boolean children) {
        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray();
            List<Places> placesList = this.placesList;
            for (int i = 0; i < placesList.size(); i++) {
                JSONObject jObj = new JSONObject(placesList.get(i).toString());
                jsonArray.put(jObj);
            }

            if (children) {
                return jsonArray.toString();
            }else {
                jsonObject = new JSONObject();
                jsonObject.put(RESPONSE, jsonArray);
                return jsonObject.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }
}
