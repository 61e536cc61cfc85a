/*
 * Holds the user's id, name, email, phone and address and converts them to and from a flat JSON
 * object keyed by the constants below. toObject fills the fields from text and toString writes
 * them back with the same keys, so one instance's output can be parsed by another.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The logged-in user. Keys follow RegisterModel. "id" is required, so a status reply is rejected;
 * the same text is stored in SharedPreferences and read back with toObject.
 */
public class ProfileModel implements Serializable {

    private final String TAG = "ProfileModel";

    private final String ID = "id";
    private final String FULL_NAME = "full_name";
    private final String EMAIL = "email_id";
    private final String PHONE = "mobile_number";
    private final String ADDRESS = "address";

    private String id = null;
    private String fullname = null;
    private String email = null;
    private String phone = null;
    private String address = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean toObject(String data) {

        try {

            JSONObject profileObject = new JSONObject(data);

            // getString throws when "id" is absent, which jumps to the catch and returns false
            // before any field has changed.
            id = profileObject.getString(ID);

            // Optional keys overwrite a field only when present, so on an instance that already
            // holds data a missing key keeps the old value.
            if (profileObject.has(FULL_NAME)) {
                fullname = profileObject.getString(FULL_NAME);
            }

            if (profileObject.has(EMAIL)) {
                email = profileObject.getString(EMAIL);
            }

            if (profileObject.has(PHONE)) {
                phone = profileObject.getString(PHONE);
            }

            if (profileObject.has(ADDRESS)) {
                address = profileObject.getString(ADDRESS);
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
            JSONObject profileObject = new JSONObject();

            // org.json drops a key whose value is null, so unset fields are left out of the text.
            // Because toObject treats them as optional, they read back as null, except a null id,
            // whose text toObject then rejects.
            profileObject.put(ID, id);
            profileObject.put(FULL_NAME, fullname);
            profileObject.put(EMAIL, email);
            profileObject.put(PHONE, phone);
            profileObject.put(ADDRESS, address);

            // On failure data stays null, so callers receive null instead of an exception.
            data = profileObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
