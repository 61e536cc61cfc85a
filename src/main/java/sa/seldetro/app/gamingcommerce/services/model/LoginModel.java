package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * LoginModel class is model class for login data.<br>
 * This class has following parameter<br>.
 *
 * i. otp<br>
 * ii. phone<br>
 * iii. password<br>
 */
public class LoginModel  implements Serializable {
    private final String TAG = "LoginModel";

    private final String OTP = "otp";
    /**
     * The wire key is "mobile_number" although the field is named mobile; toObject and toString
     * both rely on this constant.
     */
    private final String PHONE = "mobile_number";
    private final String PASSWORD = "password";

    //User otp store
    String otp = null;
    String password = null;
    String mobile = null;

    /**
     * getMobile method is used to get user mobile number.
     *
     * @return user mobile number.
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * setMobile method is used to set user mobile number.
     *
     * @param mobile - User mobile number.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * getPassword method is used to get user password.
     *
     * @return user user password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * setPassword method is used to set user password.
     *
     * @param password - User password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * getOtp method is used to get user otp password.
     *
     * @return user otp password.
     */
    public String getOtp() {
        return otp;
    }

    /**
     * setOtp method is used to set user otp object.
     *
     * @param otp - User otp.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * toObject method convert String to LoginModel object.
     *
     * @param loginData -String containing login object.
     * @return boolean - True if data converted successfully otherwise false.
     */
    public boolean toObject(String loginData) {
        try {
            JSONObject jsonObject = new JSONObject(loginData);
            // All three keys are required, since getString throws when a key is missing, so a JSON
            // without "otp" fails the whole conversion and returns false. Fields already assigned
            // before the failing key keep their new values.
            this.password = jsonObject.getString(PASSWORD);
            this.mobile = jsonObject.getString(PHONE);
            this.otp = jsonObject.getString(OTP);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * toString method used to convert LoginModel object into string.
     *
     * @return LoginModel object into string.
     */
    public String toString() {
        String strData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset field is left out of
            // the output. That output then fails toObject on this same model, because each key is
            // read with getString.
            jsonObject.put(PASSWORD, this.password);
            jsonObject.put(PHONE, this.mobile);
            jsonObject.put(OTP, this.otp);
            // Returns null rather than throwing if building the JSON fails, so callers must check
            // for null.
            strData = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return strData;
    }
}
