/*
 * Holds a list of PincodeModel entries and converts it to and from JSON that keeps the list under
 * "response". One toObject overload parses a whole document and the other a bare array. The two
 * toString forms write the list back either wrapped or as a bare array.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PincodeListModel implements Serializable {

    private final String TAG_ = PincodeListModel.class.getSimpleName();

    private final String RESPONSE = "response";

    /**
     * Starts as an empty list; each successful toObject swaps in a new list instead of adding to
     * this one.
     */
    List<PincodeModel> pincodeListModels;

    public List<PincodeModel> getPincodeListModels() {
        return pincodeListModels;
    }

    public void setPincodeListModels(List<PincodeModel> pincodeListModels) {
        this.pincodeListModels = pincodeListModels;
    }

    public PincodeListModel() {
        pincodeListModels = new ArrayList<>();
    }

    /**
     * The new list is assigned only after every element is read. A missing "response" array or a
     * non-object element therefore returns false and leaves the previous list untouched. The
     * result of each PincodeModel.toObject is not checked, so an entry whose own parse fails is
     * still added.
     */
    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<PincodeModel> arrayList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                PincodeModel pincodeModel = new PincodeModel();
                pincodeModel.toObject(jObj.toString());
                arrayList.add(pincodeModel);
            }
            this.pincodeListModels = arrayList;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    /**
     * Same loop as the string form, for callers that already hold the array.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<PincodeModel> arrayList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jObj = jsonArray.getJSONObject(i);
                PincodeModel pincodeModel = new PincodeModel();
                pincodeModel.toObject(jObj.toString());
                arrayList.add(pincodeModel);
            }
            this.pincodeListModels = arrayList;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    /**
     * One entry with codes "1" and "2" gives {"response":[{"pincode":"1,2"}]}, and an empty list
     * gives {"response":[]}. If any entry cannot be rebuilt as a JSON object, the whole result is
     * null.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray();
            List<PincodeModel> pincodeListModels = this.pincodeListModels;
            for (int i = 0; i < pincodeListModels.size(); i++) {
                JSONObject jObj = new JSONObject(pincodeListModels.get(i).toString());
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
     * With children true, only the array is returned, without the "response" wrapper; with false,
     * the output matches toString().
     */
    public String toString(boolean children) {
        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray();
            List<PincodeModel> pincodeListModels = this.pincodeListModels;
            for (int i = 0; i < pincodeListModels.size(); i++) {
                JSONObject jObj = new JSONObject(pincodeListModels.get(i).toString());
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
