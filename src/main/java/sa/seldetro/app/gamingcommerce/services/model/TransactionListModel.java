/*
 * Holds a list of TransactionModel items and converts it to and from JSON, either wrapped under a
 * response key or as a bare array. Each toObject overload builds a new list and installs it
 * through setTransactionModels only after every element is read, and both toString forms parse
 * each transaction's own JSON text again so it nests as an object.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionListModel implements Serializable  {
    private final String TAG = "TransactionListModel";
    private final String RESPONSE = "response";


    List<TransactionModel> transactionModels = new ArrayList<>();

    public List<TransactionModel> getTransactionModels() {
        return transactionModels;
    }

    public void setTransactionModels(List<TransactionModel> transactionModels) {
        this.transactionModels = transactionModels;
    }

    /**
     * Reads the array under response; a missing key, a non-object element or invalid JSON returns
     * false and keeps the current list. The result of each TransactionModel.toObject is ignored,
     * so an element it rejects is still added.
     */
    public boolean toObject(String resJson) {

        try {
            JSONObject request = new JSONObject(resJson);
            JSONArray transactionArray = request.getJSONArray(RESPONSE);
            List<TransactionModel> transactions = new ArrayList<>();

            for (int a = 0; a < transactionArray.length(); a++) {
                JSONObject transactionObject = transactionArray.getJSONObject(a);

                TransactionModel transaction = new TransactionModel();
                transaction.toObject(transactionObject.toString());
                transactions.add(transaction);
            }
            setTransactionModels(transactions);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }
    /**
     * Same as the string overload but takes the array directly; an empty array installs an empty
     * list and returns true.
     */
    public boolean toObject(JSONArray transactionArray) {

        try {

            List<TransactionModel> transactions = new ArrayList<>();

            for (int a = 0; a < transactionArray.length(); a++) {
                JSONObject transactionObject = transactionArray.getJSONObject(a);

                TransactionModel transaction = new TransactionModel();
                transaction.toObject(transactionObject.toString());
                transactions.add(transaction);
            }
            setTransactionModels(transactions);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }

        return false;
    }

    /**
     * A null list makes size() throw inside the try, so the result is null after the exception is
     * logged.
     */
    @Override
    public String toString() {
        String out = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            List<TransactionModel> transactions = getTransactionModels();
            for (int a = 0; a < transactions.size(); a++) {
                array.put(new JSONObject(transactions.get(a).toString()));
            }
            object.put(RESPONSE, array);
            out = object.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);

        }
        return out;
    }
    /**
     * With justArrays true only the array text is returned, for example [] for an empty list,
     * while false gives the same result as toString().
     */
    public String toString(boolean justArrays) {
        String out = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            List<TransactionModel> transactions = getTransactionModels();
            for (int a = 0; a < transactions.size(); a++) {
                array.put(new JSONObject(transactions.get(a).toString()));
            }
            if(!justArrays) {
                object.put(RESPONSE, array);
                out = object.toString();
            }else {
                out = array.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);

        }
        return out;
    }
}
