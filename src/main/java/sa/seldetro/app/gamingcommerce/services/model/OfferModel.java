/*
 * Maps one offer, with an id, a name and an image, to and from a JSON object. toObject needs "id"
 * and fills name and image only from keys that are present. toString writes every non-null field
 * and returns null if building the JSON fails.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OfferModel implements Serializable {
    private final String TAG = "OfferModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String IMAGE = "image";

    String id = null;
    String name = null;
    String image = null;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // A missing "id" throws before name and image are read, so the method returns false
            // with all three fields unchanged.
            this.id = object.getString(ID);
            if (object.has(NAME)) this.name = object.getString(NAME);
            if (object.has(IMAGE)) this.image = object.getString(IMAGE);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put(ID, this.id);
            // put removes the key for a null value, so an offer without an image is written with
            // no "image" key.
            object.put(NAME, this.name);
            object.put(IMAGE, this.image);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
