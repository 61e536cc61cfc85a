/*
 * Holds a transaction's id and grand total as text and converts them to and from a JSON object
 * with keys "id" and "grand_total".
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One payment transaction. "id" is required, so a status reply is rejected.
 */
public class TransactionModel implements Serializable {

    private final String TAG = "TransactionModel";

    private final String ID = "id";
    private final String GRAND_TOTAL = "grand_total";

    private String id = null;
    /**
     * Kept as the raw string from JSON; no numeric parsing is done here.
     */
    private String grandTotal = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public boolean toObject(String data) {

        try {

            JSONObject transactionObject = new JSONObject(data);

            id = transactionObject.getString(ID);

            if (transactionObject.has(GRAND_TOTAL)) {
                // grand_total is optional; when it is absent the field keeps whatever it held,
                // which is null on a new instance.
                grandTotal = transactionObject.getString(GRAND_TOTAL);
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
            JSONObject transactionObject = new JSONObject();

            // Null values are dropped by put, so an unset grand total is simply absent from the
            // output.
            transactionObject.put(ID, id);
            transactionObject.put(GRAND_TOTAL, grandTotal);

            data = transactionObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
