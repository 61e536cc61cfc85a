/*
 * Carries one address between JSON text and fields. toObject fills fields from a reply, and
 * toString writes them back under the same keys. The Serializable form lets the whole object,
 * including the local deleting flag, be passed between screens.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One address. "id" is required, so a status reply is not taken for an address. "city" holds the
 * city id, "city_name" its display name, and "type" "1" marks a delete request. getPhone and
 * getPincode give the same values as getMobileNumber and getPostalCode. "deleting" is local state
 * and not on the wire.
 */
public class AddressModel implements Serializable {

    /**
     * These key constants are instance fields, not static, so each serialized copy carries them.
     */
    private final String TAG = "AddressModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String ADDRESS = "address";
    private final String CITY = "city";
    private final String CITY_NAME = "city_name";
    private final String POSTAL_CODE = "pincode";
    private final String LANDMARK = "landmark";
    private final String MOBILE_NUMBER = "mobile_number";
    private final String EMAIL_ID = "email_id";
    private final String DEFAULTS = "is_default";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";
    private final String TYPE = "type";

    private String id = null;
    private String name = null;
    private String address = null;
    private String city = null;
    private String city_name = null;
    private String postalCode = null;
    private String landmark = null;
    private String mobileNumber = null;
    private String emailID = null;
    private String type = null;

    /**
     * 0.0 is the value both when the key is absent and when it can't be read as a number.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private boolean defaults = false;
    private boolean deleting = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPincode() {
        return postalCode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPhone() {
        return mobileNumber;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public boolean isDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    /**
     * Returns false only when data is not a JSON object or "id" can't be read. A key that is
     * absent leaves its field as it was, so reusing an instance for a second parse can mix values
     * from both replies.
     */
    public boolean toObject(String data) {

        try {

            JSONObject addressObject = new JSONObject(data);

            id = addressObject.getString(ID);

            if (addressObject.has(NAME)) {
                name = addressObject.getString(NAME);
            }

            if (addressObject.has(ADDRESS)) {
                address = addressObject.getString(ADDRESS);
            }

            if (addressObject.has(CITY)) {
                city = addressObject.getString(CITY);
            }

            if (addressObject.has(CITY_NAME)) {
                city_name = addressObject.getString(CITY_NAME);
            }

            if (addressObject.has(POSTAL_CODE)) {
                postalCode = addressObject.getString(POSTAL_CODE);
            }

            if (addressObject.has(LANDMARK)) {
                landmark = addressObject.getString(LANDMARK);
            }

            if (addressObject.has(MOBILE_NUMBER)) {
                mobileNumber = addressObject.getString(MOBILE_NUMBER);
            }

            if (addressObject.has(EMAIL_ID)) {
                emailID = addressObject.getString(EMAIL_ID);
            }

            if (addressObject.has(TYPE)) {
                type = addressObject.getString(TYPE);
            }

            // A value getBoolean can't read falls back to false instead of failing the whole
            // parse.
            if (addressObject.has(DEFAULTS)) {
                try {
                    defaults = addressObject.getBoolean(DEFAULTS);
                } catch (Exception excp) {
                    defaults = false;
                }
            }

            // Latitude and longitude each fall back to 0.0 on their own, so a bad latitude doesn't
            // stop longitude from being read.
            if (addressObject.has(LATITUDE)) {
                try {
                    latitude = addressObject.getDouble(LATITUDE);
                } catch (Exception excp) {
                    latitude = 0.0;
                }
            }

            if (addressObject.has(LONGITUDE)) {
                try {
                    longitude = addressObject.getDouble(LONGITUDE);
                } catch (Exception excp) {
                    longitude = 0.0;
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so unset string fields are left out of the
     * output. The deleting flag is never written. Returns null if a put throws, for example on a
     * NaN coordinate.
     */
    @Override
    public String toString() {

        String data = null;

        try {
            JSONObject addressObject = new JSONObject();

            addressObject.put(ID, id);
            addressObject.put(NAME, name);
            addressObject.put(ADDRESS, address);
            addressObject.put(CITY, city);
            addressObject.put(CITY_NAME, city_name);
            addressObject.put(POSTAL_CODE, postalCode);
            addressObject.put(LANDMARK, landmark);
            addressObject.put(MOBILE_NUMBER, mobileNumber);
            addressObject.put(EMAIL_ID, emailID);
            addressObject.put(DEFAULTS, defaults);
            addressObject.put(LATITUDE, latitude);
            addressObject.put(LONGITUDE, longitude);
            addressObject.put(TYPE, type);

            data = addressObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
