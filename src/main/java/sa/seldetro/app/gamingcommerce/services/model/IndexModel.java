/*
 * Converts the server's status reply between JSON text and three fields: a boolean status, a
 * message and an optional extra. toObject reads them in that order and returns false if the text
 * is not JSON or lacks "message". toString writes all three. HomeIndexModel overrides both methods
 * to carry other keys.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply of guest-user creation, in the status shape: "status", "message" (required), "extra".
 */
public class IndexModel implements Serializable {

    private final String TAG = "IndexModel";

    private final String STATUS = "status";
    private final String MESSAGE = "message";
    private final String EXTRA = "extra";

    private String message = null;
    private String extra = null;

    private boolean status = false;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean toObject(String data) {

        try {

            JSONObject indexObject = new JSONObject(data);

            try {
                // Any status that is not a readable boolean, including a missing key, becomes
                // false instead of failing the parse.
                status = indexObject.getBoolean(STATUS);
            } catch (Exception excp) {
                status = false;
            }

            // Status is already set above, so a reply without "message" returns false but leaves
            // status changed.
            message = indexObject.getString(MESSAGE);

            if (indexObject.has(EXTRA)) {
                extra = indexObject.getString(EXTRA);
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
            JSONObject indexObject = new JSONObject();

            indexObject.put(STATUS, status);
            indexObject.put(MESSAGE, message);
            indexObject.put(EXTRA, extra);

            data = indexObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
