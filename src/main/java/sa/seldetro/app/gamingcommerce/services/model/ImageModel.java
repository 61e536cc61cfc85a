/*
 * Wraps one image reference under the key "image", which toObject reads and toString writes back.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageModel implements Serializable {
    private final String TAG = "ImageModel";

    private final String IMAGE = "image";

    String image = null;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // The key is required: without it the method returns false and image keeps its
            // previous value.
            this.image = object.getString(IMAGE);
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
            object.put(IMAGE, this.image);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            // Null is the failure signal. With image null, put drops the key and the result is an
            // empty object, {}.
            return null;
        }
    }
}
