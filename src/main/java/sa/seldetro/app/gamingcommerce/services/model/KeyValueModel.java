/*
 * Reads and writes one id/value/extra triple as a JSON object. toObject requires "id" and copies
 * "value" and "extra" only when they are present. toString writes all three. KeyValueListModel
 * uses both methods for every list entry.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A search suggestion or other id/text pair. As a suggestion, extra names the filter key the id
 * belongs to ("product_id", "brand_id", "category_id", ...), and value is the text shown.
 */
public class KeyValueModel implements Serializable {
    private final String TAG = "KeyValueModel";

    private final String ID = "id";
    private final String VALUE = "value";
    private final String EXTRA = "extra";

    String id = null;
    String value = null;
    String extra = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            // Without "id" the method returns false before value or extra are read, so those two
            // keep any earlier content.
            this.id = object.getString(ID);
            if (object.has(VALUE)) this.value = object.getString(VALUE);
            if (object.has(EXTRA)) this.extra = object.getString(EXTRA);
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
            object.put(ID, this.id);
            // put drops null fields, so an entry with no extra is written without that key and
            // reads back with extra still null.
            object.put(VALUE, this.value);
            object.put(EXTRA, this.extra);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
