/*
 * Holds a set of pincodes that travel in JSON as one comma-separated string under "pincode". The
 * string is split into an array when read and joined again when written.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PincodeModel implements Serializable {

    private final String TAG_ = PincodeModel.class.getSimpleName();

    private final String PINCODE = "pincode";

    private String[] pincode = null;

    public String[] getPincode() {
        return pincode;
    }

    public void setPincode(String[] pincode) {
        this.pincode = pincode;
    }


    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(PINCODE)) {
                try {
                    // split keeps the pieces exactly as given: "1, 2" yields "1" and " 2". A read
                    // failure is swallowed and keeps the previous array.
                    pincode = jsonObject.getString(PINCODE).split(",");
                } catch (Exception e) { }
            }
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();

            // Joins the codes with commas, so ["1","2"] gives "1,2". An empty array leaves pin
            // null, and put with null removes the key, giving {}. A null array makes the length
            // read throw, so the method returns null.
            String pin = null;
            for (int i = 0; i < pincode.length; i++) {
                if (pin != null) {
                    pin = pin + "," + pincode[i];
                } else {
                    pin = pincode[i];
                }
            }
            jsonObject.put(PINCODE, pin);

            return jsonObject.toString();

        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }
}
