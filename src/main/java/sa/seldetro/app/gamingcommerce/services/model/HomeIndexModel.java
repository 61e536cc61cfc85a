/*
 * Carries the guest user's "uid" and "system_info" as JSON. It overrides both conversions of
 * IndexModel, so they read and write these two keys instead of the inherited status keys. toObject
 * needs "uid" and takes "system_info" only when it is present. toString writes both and returns
 * null if building the JSON fails.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * Body of guest-user creation. It extends IndexModel so that ServicesMethodsManager parses the
 * reply as an IndexModel and the callback fires.
 */
public class HomeIndexModel extends IndexModel {

    private final String TAG = "HomeIndexModel";

    private final String SYSTEM_INFO = "system_info";
    private final String UID = "uid";

    private String system_info = null;
    private String uid = null;

    public String getSystem_info() {
        return system_info;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean toObject(String data) {

        try {

            JSONObject homeIndexObject = new JSONObject(data);

            // A missing "uid" throws here, so the method returns false before system_info is
            // touched.
            uid = homeIndexObject.getString(UID);

            if (homeIndexObject.has(SYSTEM_INFO)) {
                system_info = homeIndexObject.getString(SYSTEM_INFO);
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
            JSONObject homeIndexObject = new JSONObject();

            // put drops a null value instead of writing it, so an unset system_info leaves no key
            // in the output.
            homeIndexObject.put(SYSTEM_INFO, system_info);
            homeIndexObject.put(UID, uid);

            data = homeIndexObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
