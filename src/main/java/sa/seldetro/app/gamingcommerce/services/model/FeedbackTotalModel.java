/*
 * Holds a vote count and an average rating and converts them to and from JSON. Both keys are
 * optional on input.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedbackTotalModel implements Serializable {

    private final String TAG = "FeedbackTotalModel";

    private final String VOTE = "votes";
    private final String AVERAGE = "average";
    /**
     * Zero defaults remain when the JSON omits votes or average, so parsing {} gives 0 and 0.0.
     */
    int vote = 0;
    double average = 0d;

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);

            // getInt coerces numeric values, so a vote value of 12.9 is stored as 12.
            if (object.has(VOTE)) this.vote = object.getInt(VOTE);
            // If average is not numeric, the method returns false, but vote has already been
            // updated.
            if (object.has(AVERAGE)) this.average = object.getDouble(AVERAGE);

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

            object.put(VOTE, this.vote);
            object.put(AVERAGE, this.average);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
