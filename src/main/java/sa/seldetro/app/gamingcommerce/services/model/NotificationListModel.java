/*
 * Keeps the notification array as JSON text, taken either from a {"response": [...]} reply or
 * straight from a JSONArray. It writes the array back either bare or wrapped. The text starts as
 * "[]", so a model that was never filled serialises as an empty list instead of failing.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of get_notifications.php: the notifications under "response". No screen reads single
 * notifications, so the array is kept as its JSON text.
 */
public class NotificationListModel implements Serializable {

    private final String TAG = "NotificationListModel";

    private final String RESPONSE = "response";

    private String notifications = "[]";

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public boolean toObject(String data) {

        try {
            JSONObject notificationObject = new JSONObject(data);
            JSONArray notificationArray = notificationObject.getJSONArray(RESPONSE);

            // Only a present, array-valued "response" reaches this line. Anything else leaves the
            // previous text unchanged and returns false.
            notifications = notificationArray.toString();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray notificationArray) {

        try {
            notifications = notificationArray.toString();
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

    public String toString(boolean pure) {

        String data = null;

        try {
            // The stored text is parsed again here, so text from setNotifications that is not a
            // JSON array makes the method return null.
            JSONArray notificationArray = new JSONArray(notifications);

            if (pure) {
                data = notificationArray.toString();
            } else {
                JSONObject notificationObject = new JSONObject();
                notificationObject.put(RESPONSE, notificationArray);
                data = notificationObject.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
