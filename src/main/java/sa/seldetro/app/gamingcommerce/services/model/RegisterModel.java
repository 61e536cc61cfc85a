/*
 * Carries a sign-up request and converts it to and from a flat JSON object with seven string keys:
 * full name, password, mobile number, email, user type, system info and uuid. toObject fills the
 * fields from JSON text and toString builds the matching JSON text, so output written with every
 * field set can be read back by toObject.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class RegisterModel implements Serializable  {
    private final String TAG="RegisterModel";

    private final String FULL_NAME= "full_name";
    private final String PASSWORD="password";
    private final String EMAIL="email_id";
    private final String USER_TYPE="user_type";
    private final String SYSTEM_INFO="system_info";
    private final String UUID="uuid";
    private final String PHONE="mobile_number";

    /**
     * Each field maps to one constant key above, and the Java name and the JSON key can differ:
     * email travels as email_id and phone as mobile_number.
     */
    String fullName=null;
    String password=null;
    String phone=null;
    String email=null;
    String user_type=null;
    String systemInfo=null;
    String uuid=null;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * All seven keys are required: getString throws on the first missing one, the catch logs it
     * and false is returned. Fields are assigned in order, so a failure at email leaves password,
     * fullName and phone already replaced and the rest unchanged.
     */
    public boolean toObject(String resJson) {
        try {
            JSONObject request = new JSONObject(resJson);

            password=request.getString(PASSWORD);
            fullName=request.getString(FULL_NAME);
            phone=request.getString(PHONE);
            email=request.getString(EMAIL);
            user_type=request.getString(USER_TYPE);
            systemInfo=request.getString(SYSTEM_INFO);
            uuid=request.getString(UUID);
            return true;
        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
        }

        return false;
    }

    @Override
    public String toString() {

        String out=null;
        try {
            JSONObject object=new JSONObject();

            // A null field is dropped from the object by put rather than written as JSON null, so
            // the output can have fewer than seven keys and then fails toObject.
            object.put(FULL_NAME,fullName);
            object.put(PASSWORD,password);
            object.put(PHONE,phone);
            object.put(EMAIL,email);
            object.put(USER_TYPE,user_type);
            object.put(SYSTEM_INFO,systemInfo);
            object.put(UUID,uuid);
            out=object.toString();
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }

        return out;

    }
}
