/*
 * Parses and writes a list of KeyValueModel entries, either wrapped as {"response": [...]} or as a
 * bare array. toObject(String) unwraps "response" and hands the array to toObject(JSONArray),
 * which builds each entry through KeyValueModel.toObject. toString(pure) rebuilds the array from
 * each entry's own JSON, so toObject(String) can parse the output of toString() back.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyValueListModel implements Serializable {
    private final String TAG = "KeyValueListModel";
    private final String RESPONSE = "response";
    List<KeyValueModel> keyValueList = new ArrayList<>();

    public List<KeyValueModel> getKeyValueList() {
        return keyValueList;
    }

    public void setKeyValueList(List<KeyValueModel> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public boolean toObject(String data_obj) {
        try {
            JSONObject json = new JSONObject(data_obj);
            return toObject(json.getJSONArray(RESPONSE));
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    public boolean toObject(JSONArray result) {
        try {
            // Entries are collected in a fresh list that replaces the field only after every
            // element is read, so a failing element leaves the old list intact.
            List<KeyValueModel> l_keyValueList = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                KeyValueModel model = new KeyValueModel();
                // The entry's own result is ignored, so an element without "id" is still added,
                // with its id null.
                model.toObject(result_obj.toString());
                l_keyValueList.add(model);
            }
            keyValueList = l_keyValueList;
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

    public String toString(boolean pure) {
        String result = null;
        try {
            JSONArray array = new JSONArray();
            for (int i_index = 0; i_index < keyValueList.size(); i_index++) {
                // If an entry's toString returns null, this constructor throws and the whole
                // method returns null.
                array.put(new JSONObject(keyValueList.get(i_index).toString()));
            }
            if (pure) {
                result = array.toString();
            } else {
                JSONObject keyValueListObject = new JSONObject();
                keyValueListObject.put(RESPONSE, array);
                result = keyValueListObject.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
