/*
 * Maps one banner between JSON and its id and image fields. "id" is required on input; "image" is
 * optional and left unchanged when absent.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerModel implements Serializable {
    private final String TAG = "BannerModel";

    private final String ID = "id";
    private final String IMAGE = "image";

    String id = null;
    String image = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
            // If "id" can't be read, the method returns false before image is looked at.
            this.id = object.getString(ID);
            if (object.has(IMAGE)) this.image = object.getString(IMAGE);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * A null id or image is left out of the output, because put with a null value removes the key.
     */
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put(ID, this.id);
            object.put(IMAGE, this.image);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
