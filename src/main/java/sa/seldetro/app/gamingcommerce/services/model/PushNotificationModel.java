/*
 * Wraps the push registration token in a one-key JSON object, reading it with toObject and writing
 * it with toString.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Body of push.php: the device's push registration token.
 */
public class PushNotificationModel implements Serializable {

    private final String TAG = "PushNotificationModel";

    private final String REGISTRATION_ID = "registration_id";

    private String registration_id = null;

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public boolean toObject(String data) {

        try {

            JSONObject pushObject = new JSONObject(data);

            // The token key is required: without it getString throws, and toObject returns false
            // with the old token kept.
            registration_id = pushObject.getString(REGISTRATION_ID);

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
            JSONObject pushObject = new JSONObject();

            // A null token is dropped by put, giving "{}", which toObject would then reject.
            pushObject.put(REGISTRATION_ID, registration_id);

            data = pushObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
