/*
 * Maps a product discount between JSON, where its type is a numeric code, and the
 * STATUS.DISCOUNT_TYPE enum. toObject turns the code into the enum and reads the value as a
 * double. Neither key is required, so toObject fails only when the text is not JSON. toString
 * reverses the mapping, so a parsed object written back gives the same codes.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.global.STATUS;

/**
 * The discount of a product. "discount_type" is a code: 1 is a percentage, 2 is a price; any other
 * value, or none, leaves the type null and no discount is shown.
 */
public class OfferPriceModel implements Serializable {
    private final String TAG = "OfferPriceModel";

    private final String DISCOUNT_TYPE = "discount_type";
    private final String DISCOUNT_VALUE = "discount_value";

    /**
     * Both toObject and toString use these two codes, so editing a code here keeps both directions
     * in step.
     */
    private final int CODE_PERCENTAGE = 1;
    private final int CODE_PRICE = 2;

    STATUS.DISCOUNT_TYPE discountType = null;
    double discountValue = 0;

    public STATUS.DISCOUNT_TYPE getDiscountType() {
        return discountType;
    }

    public void setDiscountType(STATUS.DISCOUNT_TYPE discountType) {
        this.discountType = discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public boolean toObject(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            if (object.has(DISCOUNT_TYPE)) {
                try {
                    // Example: {"discount_type":2,"discount_value":15} gives PRICE and 15.0. A
                    // code of 3 leaves the type null, and a non-numeric code lands in the catch
                    // with the same result.
                    int code = object.getInt(DISCOUNT_TYPE);
                    if (code == CODE_PERCENTAGE) this.discountType = STATUS.DISCOUNT_TYPE.PERCENTAGE;
                    else if (code == CODE_PRICE) this.discountType = STATUS.DISCOUNT_TYPE.PRICE;
                    else this.discountType = null;
                } catch (Exception e) {
                    this.discountType = null;
                }
            }
            // A missing key keeps the previous value, while an unreadable one resets it to 0.
            if (object.has(DISCOUNT_VALUE)) {
                try {
                    this.discountValue = object.getDouble(DISCOUNT_VALUE);
                } catch (Exception e) {
                    this.discountValue = 0;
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
        try {
            JSONObject object = new JSONObject();
            // A null type writes no "discount_type" key, and toObject then leaves the type
            // unchanged.
            if (this.discountType == STATUS.DISCOUNT_TYPE.PERCENTAGE) object.put(DISCOUNT_TYPE, CODE_PERCENTAGE);
            else if (this.discountType == STATUS.DISCOUNT_TYPE.PRICE) object.put(DISCOUNT_TYPE, CODE_PRICE);
            object.put(DISCOUNT_VALUE, this.discountValue);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
