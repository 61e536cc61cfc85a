/*
 * Reads and writes a status reply as a JSON object of a boolean "status", a text "message" and an
 * optional "extra". toString writes the same three keys that toObject reads.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply of the status-type requests: a flag, a message and an extra text (cart count, result code
 * or user id, depending on the request). "message" is required, so entity replies are rejected.
 */
public class StatusModel implements Serializable {

    private final String TAG = "StatusModel";

    private final String STATUS = "status";
    private final String MESSAGE = "message";
    private final String EXTRA = "extra";

    private String message = null;
    /**
     * Starts as an empty string, so on a fresh instance a reply without "extra" gives "" rather
     * than null.
     */
    private String extra = "";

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

            JSONObject statusObject = new JSONObject(data);

            // Status is read in its own try, so a missing or non-boolean value falls back to false
            // instead of failing the whole parse.
            try {
                status = statusObject.getBoolean(STATUS);
            } catch (Exception excp) {
                status = false;
            }

            // Status has already been assigned at this point, so a reply without "message" still
            // changes status even though toObject returns false.
            message = statusObject.getString(MESSAGE);

            if (statusObject.has(EXTRA)) {
                extra = statusObject.getString(EXTRA);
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
            JSONObject statusObject = new JSONObject();

            // status is a primitive and is always written, while a null message is dropped by put.
            statusObject.put(STATUS, status);
            statusObject.put(MESSAGE, message);
            statusObject.put(EXTRA, extra);

            data = statusObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
