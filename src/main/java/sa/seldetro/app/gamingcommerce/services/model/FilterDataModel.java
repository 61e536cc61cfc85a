/*
 * Holds one filter option and converts it to and from a JSON object with the keys "id", "name" and
 * "status". toObject fills the fields from text and reports success as a boolean. toString writes
 * the fields back, either in full or, through toString(true), as the id alone. Both methods catch
 * every exception, so callers learn of failure only through false or a null string.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One filter option (a brand or a category) with the flag telling whether it is selected.
 */
public class FilterDataModel implements Serializable {
    private final String TAG = "FilterDataModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String STATUS = "status";

    String id = null;
    String name = null;
    boolean status = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns false with no field changed when the text is not a JSON object or has no "id". Name
     * and status are overwritten only when their keys are present, so a reused object keeps old
     * values for absent keys.
     */
    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            this.id = object.getString(ID);
            if (object.has(NAME)) this.name = object.getString(NAME);
            if (object.has(STATUS)) {
                try {
                    this.status = object.getBoolean(STATUS);
                } catch (Exception e) {
                    // An unreadable status counts as unselected, and the parse still succeeds.
                    this.status = false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * With onlyID true, writes just the id, the form a selected option is sent in.
     */
    public String toString(boolean onlyID) {
        try {
            JSONObject object = new JSONObject();
            object.put(ID, this.id);
            if (!onlyID) {
                object.put(NAME, this.name);
                object.put(STATUS, this.status);
            }
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
