/*
 * Converts the single on/off notification flag to and from JSON under the key "notification".
 * toObject returns false and leaves the flag as it was when the text is not JSON, or the key is
 * missing or not a boolean. toString returns null only if building the JSON fails.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's notification preference, kept in SharedPreferences only. Notifications are on until
 * switched off.
 */
public class NotificationSettingsModel implements Serializable {

    private final String TAG = "NotificationSettingsModel";

    private final String NOTIFICATION = "notification";

    /**
     * Because the default is true, a model that was never loaded reports notifications as on.
     */
    private boolean notification = true;

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean toObject(String data) {

        try {

            JSONObject settingsObject = new JSONObject(data);

            notification = settingsObject.getBoolean(NOTIFICATION);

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
            JSONObject settingsObject = new JSONObject();

            settingsObject.put(NOTIFICATION, notification);

            data = settingsObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
