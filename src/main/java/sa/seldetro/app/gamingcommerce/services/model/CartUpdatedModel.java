/*
 * Parses a server reply to a cart change into a status flag, a message, an optional extra text and
 * the updated cart, and writes the same shape back out. The cart under "response" is parsed by
 * CartModel.toObject and kept only when that parse returns true.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CartUpdatedModel implements Serializable {

    private final String TAG = "CartUpdatedModel";

    private final String CART_MODEL = "response";
    private final String STATUS = "status";
    private final String MESSAGE = "message";
    private final String EXTRA = "extra";

    private String message = null;
    private String extra = null;

    private CartModel cartModel = null;

    private boolean status = false;

    public CartUpdatedModel() {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public CartModel getCartModel() {
        return cartModel;
    }

    public void setCartModel(CartModel cartModel) {
        this.cartModel = cartModel;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean toObject(String data) {

        try {

            JSONObject cartUpdatedObject = new JSONObject(data);

            try {
                // A missing status, or one that cannot be read as a boolean, counts as false
                // instead of failing the parse.
                status = cartUpdatedObject.getBoolean(STATUS);
            } catch (Exception excp) {
                status = false;
            }

            // "message" is required. Without it getString throws and toObject returns false,
            // although status has already been set.
            message = cartUpdatedObject.getString(MESSAGE);

            if (cartUpdatedObject.has(EXTRA)) {
                extra = cartUpdatedObject.getString(EXTRA);
            }

            // Same normalization as the coupon code in CartModel: the text "null" or a blank value
            // becomes null. A null extra throws inside the try and also ends as null.
            try {
                if (extra.equalsIgnoreCase("null") || extra.trim().isEmpty()) {
                    extra = null;
                }
            } catch (Exception excp) {
                extra = null;
            }

            JSONObject cartModelObject = new JSONObject();

            // "response" must be a JSON object. If it is absent or of another type, getJSONObject
            // throws and the method returns false.
            cartModelObject = cartUpdatedObject.getJSONObject(CART_MODEL);

            CartModel tempCartModel = new CartModel();

            if (cartModelObject != null) {

                if (tempCartModel.toObject(cartModelObject.toString())) {

                    cartModel = tempCartModel;
                } else {

                    // A cart that fails to parse clears cartModel while toObject still returns
                    // true, so callers must check getCartModel for null.
                    cartModel = null;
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
            JSONObject cartUpdatedObject = new JSONObject();

            cartUpdatedObject.put(STATUS, status);
            cartUpdatedObject.put(MESSAGE, message);
            cartUpdatedObject.put(EXTRA, extra);
            // A null cart is written as an empty object rather than left out, whereas a null
            // message or extra drops its key.
            cartUpdatedObject.put(CART_MODEL, cartModel != null ? new JSONObject(cartModel.toString()) : new JSONObject());

            data = cartUpdatedObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
