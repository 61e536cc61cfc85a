/*
 * Represents one employee, with name, image, branch, type and a feedback summary, and converts it
 * to and from JSON. Parsing reads the flat strings directly and delegates the nested type and
 * feedback objects to KeyValueModel and FeedbackTotalModel. Serializing calls their toString and
 * nests the parsed result.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class EmployeeModel implements Serializable {

    private final String TAG = "EmployeeModel";

    private final String ID = "id";
    private final String FIRST_NAME = "first_name";
    private final String LAST_NAME = "last_name";
    private final String IMAGE = "image";
    private final String FEED_BACK = "feedback";
    private final String BRANCH_ID = "branch_id";

    private final String EMPLOYEE_TYPE = "employee_type";
    String id = null;
    String firstName = null;
    String lastName = null;
    String image = null;
    String branchID = null;
    /**
     * After a successful toObject, both this and feedBack are always non-null, because the method
     * assigns new models even when the keys are absent.
     */
    KeyValueModel employeeType;
    FeedbackTotalModel feedBack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public FeedbackTotalModel getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(FeedbackTotalModel feedBack) {
        this.feedBack = feedBack;
    }

    public KeyValueModel getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(KeyValueModel employeeType) {
        this.employeeType = employeeType;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);

            // Every key is optional here; a missing one keeps the field's current value.
            if (object.has(ID)) this.id = object.getString(ID);
            if (object.has(FIRST_NAME)) this.firstName = object.getString(FIRST_NAME);
            if (object.has(LAST_NAME)) this.lastName = object.getString(LAST_NAME);
            if (object.has(IMAGE)) this.image = object.getString(IMAGE);
            if (object.has(BRANCH_ID)) this.branchID = object.getString(BRANCH_ID);

            KeyValueModel empType = new KeyValueModel();
            // Defaults to an empty object when employee_type is absent, so a KeyValueModel is
            // still created, parsed from {} and assigned.
            JSONObject type = new JSONObject();
            // A non-object value under employee_type makes getJSONObject throw. The parse then
            // ends with false, after the plain string fields are already set.
            if (object.has(EMPLOYEE_TYPE)) type = object.getJSONObject(EMPLOYEE_TYPE);

            if (type != null) {
                empType.toObject(type.toString());
            }
            this.employeeType = empType;

            FeedbackTotalModel fModel = new FeedbackTotalModel();
            JSONObject fModelObject = new JSONObject();
            // Same pattern for feedback. With no feedback key, the model is parsed from {} and
            // ends with 0 votes and a 0.0 average.
            if (object.has(FEED_BACK)) fModelObject = object.getJSONObject(FEED_BACK);

            if (fModelObject != null) {
                fModel.toObject(fModelObject.toString());
            }
            this.feedBack = fModel;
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
            // Null string fields drop out of the output, since putting null removes the key.
            object.put(ID, this.id);
            object.put(FIRST_NAME, this.firstName);
            object.put(LAST_NAME, this.lastName);
            object.put(IMAGE, this.image);
            object.put(BRANCH_ID, this.branchID);
            // Requires employeeType and feedBack to be set. On an instance never filled by
            // toObject or the setters they are null, and the method returns null.
            object.put(EMPLOYEE_TYPE, new JSONObject(this.employeeType.toString()));
            object.put(FEED_BACK, new JSONObject(feedBack.toString()));

            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
