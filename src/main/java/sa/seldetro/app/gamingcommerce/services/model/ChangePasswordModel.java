/*
 * Converts the change-password request to and from JSON, with new_password required on input and
 * the other two fields read only when present.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Body of change_password.php; the three passwords are md5 hex strings.
 */
public class ChangePasswordModel implements Serializable {

    private final String TAG = "ChangePasswordModel";

    private final String CURRENT_PASSWORD = "current_password";
    private final String NEW_PASSWORD = "new_password";
    private final String CONFIRM_PASSWORD = "confirm_password";

    private String currentPassword = null;
    private String newPassword = null;
    private String confirmPassword = null;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    /**
     * Fails only when data is not JSON or new_password can't be read. current_password and
     * confirm_password keep their old values if absent.
     */
    public boolean toObject(String data) {

        try {

            JSONObject passwordObject = new JSONObject(data);

            newPassword = passwordObject.getString(NEW_PASSWORD);

            if (passwordObject.has(CURRENT_PASSWORD)) {
                currentPassword = passwordObject.getString(CURRENT_PASSWORD);
            }

            if (passwordObject.has(CONFIRM_PASSWORD)) {
                confirmPassword = passwordObject.getString(CONFIRM_PASSWORD);
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * A null field is left out of the body, because put with a null value removes the key. Setting
     * only newPassword therefore sends just {"new_password":"..."}.
     */
    @Override
    public String toString() {

        String data = null;

        try {
            JSONObject passwordObject = new JSONObject();

            passwordObject.put(CURRENT_PASSWORD, currentPassword);
            passwordObject.put(NEW_PASSWORD, newPassword);
            passwordObject.put(CONFIRM_PASSWORD, confirmPassword);

            data = passwordObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
