/*
 * Holds a state's id and name and converts them to and from a JSON object with keys "id" and
 * "name".
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The state a city belongs to, nested under a city's "states".
 */
public class StateModel implements Serializable {

    private final String TAG = "StateModel";

    private final String ID = "id";
    private final String NAME = "name";

    private String id = null;
    private String name = null;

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

    public boolean toObject(String data) {

        try {

            JSONObject stateObject = new JSONObject(data);

            // A missing "id" makes getString throw, so toObject returns false before name is
            // touched. "name" is optional, and when it is absent the previous name is kept.
            id = stateObject.getString(ID);

            if (stateObject.has(NAME)) {
                name = stateObject.getString(NAME);
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        String data = null;

        try {
            JSONObject stateObject = new JSONObject();

            // Null fields are omitted by put, so a state with only an id serializes to an object
            // holding just "id" and reads back with a null name.
            stateObject.put(ID, id);
            stateObject.put(NAME, name);

            data = stateObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
