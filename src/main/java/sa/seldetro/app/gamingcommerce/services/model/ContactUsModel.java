/*
 * Carries a contact message made of name, mail, subject and message, and converts it to and from
 * JSON text. toObject returns false and logs on failure. toString returns null on failure.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ContactUsModel implements Serializable {
    private final String TAG = "ContactUsModel";

    private final String FULL_NAME = "name";
    private final String EMAIL = "mail";
    private final String SUBJECT = "subject";
    private final String MESSAGE = "message";

    String name = null;
    String mail = null;
    String subject = null;
    String message = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // All four keys are required, read in this order. The first missing one throws and
            // false is returned, yet fields assigned before it keep their new values. For example,
            // input with name and subject but no mail sets name and subject, then fails.
            this.name = object.getString(FULL_NAME);
            this.subject = object.getString(SUBJECT);
            this.mail = object.getString(EMAIL);
            this.message = object.getString(MESSAGE);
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
            // Null fields are left out of the output, because putting a null value removes the
            // key.
            object.put(FULL_NAME, this.name);
            object.put(SUBJECT, this.subject);
            object.put(MESSAGE, this.message);
            object.put(EMAIL, this.mail);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
