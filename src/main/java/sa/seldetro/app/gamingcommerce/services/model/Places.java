/*
 * Holds one place suggestion, an id and a description, read from and written to a JSON object with
 * those two keys.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class Places implements Serializable {

    private final String TAG_ = Places.class.getSimpleName();

    private final String PLACE_ID = "place_id";
    private final String DESCRIPTION = "description";

    String place_id = null;
    String description = null;

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Both keys are required. getString throws when either is missing, so the method returns
     * false, possibly after place_id was already set.
     */
    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.place_id = jsonObject.getString(PLACE_ID);
            this.description = jsonObject.getString(DESCRIPTION);
            return true;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
    }

    /**
     * A null field is left out of the output, because put with a null value removes the key.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put(PLACE_ID, place_id);
            jsonObject.put(DESCRIPTION, description);

            return jsonObject.toString();

        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }
}
