/*
 * Turns a device position, with an optional uuid and system info, into JSON text and back.
 * toObject requires both coordinates and takes the two strings only when they are present.
 * toString writes all four keys and returns null when the body cannot be built.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Body of get_city_geo.php: the device position with its id and system info.
 */
public class InfoModel implements Serializable {

    private final String TAG = "InfoModel";

    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";
    private final String UUID = "uuid";
    private final String SYSTEM_INFO = "system_info";

    /**
     * Coordinates default to 0.0, so an object that is never filled serialises as a position at
     * 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String uuid = null;
    private String systemInfo = null;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public boolean toObject(String data) {

        try {

            JSONObject infoObject = new JSONObject(data);

            // getDouble throws when a coordinate is absent or not numeric, so both coordinates are
            // required. If latitude parses but longitude fails, latitude stays overwritten while
            // false is returned.
            latitude = infoObject.getDouble(LATITUDE);
            longitude = infoObject.getDouble(LONGITUDE);

            if (infoObject.has(UUID)) {
                uuid = infoObject.getString(UUID);
            }

            if (infoObject.has(SYSTEM_INFO)) {
                systemInfo = infoObject.getString(SYSTEM_INFO);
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
            JSONObject infoObject = new JSONObject();

            // put throws for NaN or infinite doubles, so such a coordinate makes the method return
            // null.
            infoObject.put(LATITUDE, latitude);
            infoObject.put(LONGITUDE, longitude);
            infoObject.put(UUID, uuid);
            infoObject.put(SYSTEM_INFO, systemInfo);

            data = infoObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
