/*
 * Holds one city record and converts it to and from JSON text. toObject parses a JSON string into
 * the fields and reports success as a boolean, logging any failure. A nested state object is
 * handed to StateModel.toObject. toString writes back only id, name, index and pincode, so a
 * parsed state does not appear in its output.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CityModel implements Serializable {
    private final String TAG = "CityModel";

    private final String ID = "id";
    private final String STATES = "states";
    private final String CITY_PINCODE = "pincode";
    private final String TITLE = "name";

    private final String INDEX = "index";
    private String id = null;
    private String title = null;
    private String pincode = null;
    private StateModel state = null;
    /**
     * Stays -1 when the parsed JSON has no index key.
     */
    private int index = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StateModel getState() {
        return state;
    }

    public void setState(StateModel state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // Only id is mandatory. A missing id throws before any field changes, and the method
            // returns false. The other keys are read only when present, so absent ones keep their
            // current values.
            this.id = object.getString(ID);

            if (object.has(TITLE)) this.title = object.getString(TITLE);
            if (object.has(INDEX)) this.index = object.getInt(INDEX);

            if (object.has(STATES)) {
                StateModel state = new StateModel();
                // The state is kept only when StateModel.toObject reports success; otherwise an
                // earlier state is cleared to null. With no states key at all, the existing state
                // is left untouched.
                if (state.toObject(object.getJSONObject(STATES).toString())) this.state = state;
                else this.state = null;
            }
            if (object.has(CITY_PINCODE)) this.pincode = object.getString(CITY_PINCODE);
            return true;

        } catch (Exception e) {
            // Any later failure, such as a non-numeric index, also lands here, but fields assigned
            // before it keep their new values.
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            // Putting a null value removes the key, so an unset title or pincode is simply absent
            // from the output.
            object.put(ID, this.id);
            object.put(TITLE, this.title);
            object.put(INDEX, this.index);
            object.put(CITY_PINCODE, this.pincode);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
