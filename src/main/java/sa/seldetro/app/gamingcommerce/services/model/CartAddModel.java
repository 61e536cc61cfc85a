/*
 * Carries a city id, a product id and a quantity and converts them to and from a flat JSON object
 * under the keys "city", "product" and "quantity". Parsing needs both ids but not the quantity.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CartAddModel implements Serializable {
    private final String TAG = "CartAddModel";

    public final String CITY = "city";
    public final String PRODUCT = "product";
    public final String QUANTITY = "quantity";
    String cityID = null, productID = null;
    int quantity = 0;

    public CartAddModel() {

    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns false when the text is not JSON or either id key is missing. A cityID read before a
     * missing product key stays set.
     */
    public boolean toObject(String data_obj) {
        try {
            JSONObject result_obj = new JSONObject(data_obj);
            this.cityID = result_obj.getString(CITY);
            this.productID = result_obj.getString(PRODUCT);
            // Kept in its own try so that a missing or unreadable quantity becomes 0 instead of
            // failing the whole parse.
            try {
                this.quantity = result_obj.getInt(QUANTITY);
            } catch (Exception ex) {
                this.quantity = 0;
            }
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    public String toString() {
        String result = null;
        try {
            JSONObject cartAddObject = new JSONObject();
            cartAddObject.put(CITY, cityID);
            cartAddObject.put(PRODUCT, productID);
            // The quantity is written as a JSON string, not a number: 3 becomes "quantity":"3".
            cartAddObject.put(QUANTITY, "" + quantity);
            result = cartAddObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
