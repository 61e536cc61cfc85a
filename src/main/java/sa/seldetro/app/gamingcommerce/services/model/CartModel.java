/*
 * Holds one cart with its amounts, coupon, shipping address and line details, and converts it to
 * and from JSON. toObject requires only "id"; for a fresh instance, a missing optional key leaves
 * the field null or 0.0. Nested parts are handed to their own models: cart_details to
 * CartDetailListModel and shipping_address to AddressModel. toString calls those models'
 * serializers and reparses their text. cityID, userID and deleting are not part of the JSON form
 * and change only through their setters.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartModel implements Serializable {

    private final String TAG = "CartModel";

    private final String ID = "id";
    /**
     * The gst field is read from and written under the "vat" key.
     */
    private final String GST = "vat";
    /**
     * totalPrice maps to "sub_total", while grandTotal has its own "grand_total" key.
     */
    private final String TOTAL_PRICE = "sub_total";
    private final String COUPON_OFFER = "coupon_offer";
    private final String COUPON_CODE = "coupon_code";
    private final String COUPON_DISCOUNT_PRICE = "discount_total";
    private final String GRAND_TOTAL = "grand_total";
    private final String SHIPPING_CHARGES = "shipping_charges";

    private final String USER_ADDRESS = "shipping_address";

    private final String COD_CHARGES = "cod_fee";

    private final String CART_DETAIL = "cart_details";

    private String id = null;

    private String cityID = null;
    private String userID = null;
    private String couponCode = null;
    private String couponOffer = null;

    double gst = 0.0;
    double totalPrice = 0.0;
    double couponDiscountPrice = 0.0;
    double grandTotal = 0.0;
    double codCharges = 0.0;
    double shippingCharge = 0.0;

    private CartDetailListModel cartDetailList = null;

    private AddressModel userAddress = null;

    private boolean deleting = false;

    public CartModel() {

    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCouponOffer() {
        return couponOffer;
    }

    public void setCouponOffer(String couponOffer) {
        this.couponOffer = couponOffer;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public void setCouponDiscountPrice(double couponDiscountPrice) {
        this.couponDiscountPrice = couponDiscountPrice;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public double getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(double shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public CartDetailListModel getCartDetailList() {
        return cartDetailList;
    }

    public void setCartDetailList(CartDetailListModel cartDetailList) {
        this.cartDetailList = cartDetailList;
    }

    public AddressModel getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(AddressModel userAddress) {
        this.userAddress = userAddress;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getCodCharges() {
        return codCharges;
    }

    public void setCodCharges(double codCharges) {
        this.codCharges = codCharges;
    }

    /**
     * Returns false and logs when data is not a JSON object or a nested value has the wrong type.
     * Fields assigned before the failing step keep their new values.
     */
    public boolean toObject(String data) {

        try {

            JSONObject cartObject = new JSONObject(data);

            // getString throws when "id" is absent, which ends the parse with false before any
            // other field is touched.
            id = cartObject.getString(ID);

            if (cartObject.has(COUPON_OFFER)) {couponOffer = cartObject.getString(COUPON_OFFER);}

            if (cartObject.has(COUPON_CODE)) {couponCode = cartObject.getString(COUPON_CODE);}

            // Normalizes the coupon. The text "null", which is what getString returns for a JSON
            // null, becomes null, and so does a blank value such as "  ". If couponCode is still
            // null, the equalsIgnoreCase call throws and the catch also leaves null.
            try {
                if (couponCode.equalsIgnoreCase("null") || couponCode.trim().isEmpty()) {
                    couponCode = null;
                }
            }catch (Exception excp) {
                couponCode = null;
            }

            // getDouble coerces numeric strings, so "12.5" gives 12.5. A value such as "abc", or a
            // JSON null, makes it throw and sets the field to 0.0. The same rule holds for each
            // amount below.
            if (cartObject.has(TOTAL_PRICE)) {
                try {
                    totalPrice = cartObject.getDouble(TOTAL_PRICE);
                } catch (Exception excp) {
                    totalPrice = 0.0;
                }
            }

            if (cartObject.has(GST)) {
                try {
                    gst = cartObject.getDouble(GST);
                } catch (Exception excp) {
                    gst = 0.0;
                }
            }

            if (cartObject.has(COD_CHARGES)) {
                try {
                    codCharges = cartObject.getDouble(COD_CHARGES);
                } catch (Exception excp) {
                    codCharges = 0.0;
                }
            }

            if (cartObject.has(COUPON_DISCOUNT_PRICE)) {
                try {
                    couponDiscountPrice = cartObject.getDouble(COUPON_DISCOUNT_PRICE);
                } catch (Exception excp) {
                    couponDiscountPrice = 0.0;
                }
            }

            if (cartObject.has(GRAND_TOTAL)) {
                try {
                    grandTotal = cartObject.getDouble(GRAND_TOTAL);
                } catch (Exception excp) {
                    grandTotal = 0.0;
                }
            }

            if (cartObject.has(SHIPPING_CHARGES)) {
                try {
                    shippingCharge = cartObject.getDouble(SHIPPING_CHARGES);
                } catch (Exception excp) {
                    shippingCharge = 0.0;
                }
            }

            // A non-array value under cart_details makes getJSONArray throw and fails the whole
            // parse.
            if (cartObject.has(CART_DETAIL)) {

                JSONArray cartDetailArray = cartObject.getJSONArray(CART_DETAIL);

                // An empty array leaves cartDetailList unchanged, which is null on a fresh
                // instance. The detail parser runs only when there is at least one entry.
                if (cartDetailArray.length() > 0) {

                    CartDetailListModel tempCartDetailListModel = new CartDetailListModel();

                    if (tempCartDetailListModel.toObject(cartDetailArray)) {

                        cartDetailList = tempCartDetailListModel;
                    } else {

                        cartDetailList = null;
                    }
                }
            }

            // Unlike the other optional keys, an absent shipping_address clears userAddress. A
            // value that is not a JSON object also sets it to null without failing the parse.
            if (cartObject.has(USER_ADDRESS)) {

                try {

                    JSONObject userAddressObject = new JSONObject();
                    userAddressObject = cartObject.getJSONObject(USER_ADDRESS);

                    AddressModel tempAddressModel = new AddressModel();

                    if (userAddressObject != null) tempAddressModel.toObject(userAddressObject.toString());

                    userAddress = tempAddressModel;
                } catch (Exception excp) {
                    userAddress = null;
                }

            } else {

                userAddress = null;
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        // Stays null when any step below throws, including reparsing a nested model's text.
        String data = null;

        try {
            JSONObject cartObject = new JSONObject();

            cartObject.put(ID, id);
            cartObject.put(GST, gst);
            cartObject.put(COD_CHARGES, codCharges);
            cartObject.put(GRAND_TOTAL, grandTotal);
            cartObject.put(TOTAL_PRICE, totalPrice);
            // JSONObject.put with a null value removes the key. A null coupon code, coupon offer
            // or address is therefore left out of the output rather than written as JSON null.
            cartObject.put(COUPON_CODE, couponCode);
            cartObject.put(COUPON_OFFER, couponOffer);
            cartObject.put(SHIPPING_CHARGES, shippingCharge);
            cartObject.put(COUPON_DISCOUNT_PRICE, couponDiscountPrice);
            cartObject.put(USER_ADDRESS, userAddress != null ? new JSONObject(userAddress.toString()) : null);
            // A missing detail list is written as an empty array, so cart_details is present
            // whenever serialization succeeds. The list's toString(true) text is parsed as a JSON
            // array.
            cartObject.put(CART_DETAIL, cartDetailList != null ? new JSONArray(cartDetailList.toString(true)) : new JSONArray());

            data = cartObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
