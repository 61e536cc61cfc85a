/*
 * Holds the offered app version as a numeric code and a display name, converted to and from a JSON
 * object with keys "version_code" and "version_name".
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The "utility" block of the home page: the newest app version the store offers.
 */
public class UtilityModel implements Serializable {
    private final String TAG = "UtilityModel";

    private final String VERSION_CODE = "version_code";
    private final String VERSION_NAME = "version_name";

    /**
     * Stays 0 until toObject succeeds.
     */
    int versionCode = 0;
    String versionName = null;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // getInt throws when version_code is missing or cannot be read as an int, so the reply
            // is rejected and nothing changes. version_name is optional.
            this.versionCode = object.getInt(VERSION_CODE);
            if (object.has(VERSION_NAME)) this.versionName = object.getString(VERSION_NAME);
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
            // The int code is always written, while a null name is left out by put, so a fresh
            // instance produces an object holding only version_code with the value 0.
            object.put(VERSION_CODE, this.versionCode);
            object.put(VERSION_NAME, this.versionName);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
