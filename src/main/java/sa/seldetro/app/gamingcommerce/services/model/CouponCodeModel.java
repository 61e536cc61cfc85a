/*
 * Pairs a coupon code with a city and moves both to and from JSON text. toObject logs and returns
 * false when parsing fails, and toString returns null on failure.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponCodeModel implements Serializable {
    private final String TAG = "CouponCodeModel";

    private final String TITLE = "coupon_code";
    private final String CITY = "city";

    String title = null;
    String city = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // Both keys are required. If city is missing, title has already been overwritten by
            // the time false is returned.
            this.title = object.getString(TITLE);
            this.city = object.getString(CITY);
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
            object.put(TITLE, this.title);
            object.put(CITY, this.city);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
