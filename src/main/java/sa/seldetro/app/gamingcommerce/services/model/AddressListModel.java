/*
 * Converts between JSON text and a list of AddressModel entries. Both toObject overloads walk a
 * JSON array and pass each element's text to AddressModel.toObject. Each entry is added whatever
 * that call returns, and the finished list is swapped in at the end. The String form first takes
 * the array from a "response" key. The two toString methods go the other way, turning each
 * address's own toString output back into a JSON object, so every AddressModel must give valid
 * object text for the list to serialise.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListModel implements Serializable {
    private final String TAG = "AddressListModel";
    private final String RESPONSE = "response";
    /**
     * Starts as an empty list. toObject replaces it with a new list rather than adding to it, and
     * the setter stores the caller's list as given.
     */
    List<AddressModel> addressList;

    public AddressListModel() {
        this.addressList = new ArrayList<>();
    }

    public List<AddressModel> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressModel> addressList) {
        this.addressList = addressList;
    }


    /**
     * Returns false and keeps the old list when the text is not JSON, has no "response" array, or
     * has an element that is not an object. {"response":[{...},{...}]} leaves two entries;
     * {"response":[]} leaves an empty list and returns true.
     */
    public boolean toObject(String data_obj) {

        try {
            JSONObject json = new JSONObject(data_obj);
            JSONArray result = json.getJSONArray(RESPONSE);

            List<AddressModel> l_addresses = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                AddressModel address = new AddressModel();
                address.toObject(result_obj.toString());
                l_addresses.add(address);
            }
            addressList = l_addresses;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Takes an array that is already unwrapped. A null array throws inside the try and comes back
     * as false.
     */
    public boolean toObject(JSONArray result) {

        try {
            List<AddressModel> l_addresses = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                AddressModel address = new AddressModel();
                address.toObject(result_obj.toString());
                l_addresses.add(address);
            }
            addressList = l_addresses;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Wraps the addresses under "response", the shape toObject(String) reads. Returns null if any
     * step throws, for example when the list itself is null.
     */
    @Override
    public String toString() {
        String result = null;
        try {
            JSONObject addressListObject = new JSONObject();
            JSONArray l_addresses = new JSONArray();
            List<AddressModel> addresses = getAddressList();
            for (int i_index = 0; i_index < addresses.size(); i_index++) {
                AddressModel address = addresses.get(i_index);
                l_addresses.put(new JSONObject(address.toString()));
            }
            addressListObject.put(RESPONSE, l_addresses);
            result = addressListObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }

    /**
     * With pure true the bare array, such as [{...}], is returned and can go to
     * toObject(JSONArray) once parsed. With false the output matches toString().
     */
    public String toString(boolean pure) {
        String result = null;
        try {
            JSONObject addressListObject = new JSONObject();
            JSONArray l_addresses = new JSONArray();
            List<AddressModel> addresses = getAddressList();
            for (int i_index = 0; i_index < addresses.size(); i_index++) {
                AddressModel address = addresses.get(i_index);
                l_addresses.put(new JSONObject(address.toString()));
            }
            if (pure == false) {
                addressListObject.put(RESPONSE, l_addresses);
                result = addressListObject.toString();
            } else {
                result = l_addresses.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
