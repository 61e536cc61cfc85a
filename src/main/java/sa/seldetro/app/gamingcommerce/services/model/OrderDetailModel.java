/*
 * Converts one order line, with name, image, currency, quantity and price, between JSON and
 * fields. toObject reads each key only when it is present and replaces an unreadable quantity or
 * price with 0. It therefore returns false only when the text itself is not a JSON object.
 * toString writes all five fields and leaves out null strings.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One product line of an order. Every key is optional.
 */
public class OrderDetailModel implements Serializable {

    private final String TAG = "OrderDetailModel";

    private final String NAME = "name";
    private final String IMAGE = "image";
    private final String QUANTITY = "quantity";
    private final String PRICE = "price";
    private final String CURRENCY = "currency";

    private String name = null;
    private String image = null;
    private String currency = null;

    /**
     * Quantity and price default to 0, which is also the value a line reads as when those keys are
     * missing or malformed.
     */
    private int quantity = 0;

    private double price = 0.0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean toObject(String data) {

        try {

            JSONObject detailObject = new JSONObject(data);

            if (detailObject.has(NAME)) {
                name = detailObject.getString(NAME);
            }

            if (detailObject.has(IMAGE)) {
                image = detailObject.getString(IMAGE);
            }

            if (detailObject.has(CURRENCY)) {
                currency = detailObject.getString(CURRENCY);
            }

            if (detailObject.has(QUANTITY)) {
                try {
                    // A quantity that cannot be read as an int falls into the catch and becomes 0
                    // instead of failing the line.
                    quantity = detailObject.getInt(QUANTITY);
                } catch (Exception excp) {
                    quantity = 0;
                }
            }

            if (detailObject.has(PRICE)) {
                try {
                    // Price is stored as a double with no rounding. Currency is kept separately
                    // and is not applied here.
                    price = detailObject.getDouble(PRICE);
                } catch (Exception excp) {
                    price = 0.0;
                }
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
            JSONObject detailObject = new JSONObject();

            detailObject.put(NAME, name);
            detailObject.put(IMAGE, image);
            detailObject.put(CURRENCY, currency);
            detailObject.put(QUANTITY, quantity);
            // Numbers are always written, so a line parsed from {"name":"X","quantity":"two"}
            // comes back out with quantity 0 and price 0 alongside the name.
            detailObject.put(PRICE, price);

            data = detailObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
