/*
 * Holds the details for one order (amounts, payment method, reward type, delivery notes and two
 * addresses) and converts them to and from a JSON object. toObject fills only the fields whose
 * keys appear in the input, so values set earlier through setters or the field defaults survive a
 * partial document. toString writes the current state back under the same key constants, with each
 * address nested as the object AddressModel produces.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

public class OrderSetModel implements Serializable {

    private final String TAG_ = OrderSetModel.class.getSimpleName();

    /**
     * Key names shared by toObject and toString, so changing one constant changes both the reading
     * and the writing side.
     */
    private final String SHIPPING_CHARGE = "shipping_charges";
    private final String REWARD_TYPE = "reward_type";
    private final String DELIVERY_NOTES = "delivery_notes";
    private final String ORDER_TOTAL = "order_total";
    private final String CASH = "cash";
    private final String PAYMENT_TYPE_2 = "payment_method";
    private final String DELIVERY_ADDRESS = "delivary_address";
    private final String BILLING_ADDRESS = "billing_address";

    /**
     * These defaults remain when toObject finds no matching key: amounts stay 0.0 and payment
     * stays COD.
     */
    String rewardType = null;
    double shippingCharge = 0.0;
    double orderTotal = 0.0;
    double cash = 0.0;
    GlobalVariables.PAYMENT_TYPE paymentType = GlobalVariables.PAYMENT_TYPE.COD;
    String deliveryNotes = null;
    AddressModel deliveryAddress;
    AddressModel billingAddress;


    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public double getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(double shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public GlobalVariables.PAYMENT_TYPE getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(GlobalVariables.PAYMENT_TYPE paymentType) {
        this.paymentType = paymentType;
    }

    public String getDeliveryNotes() {
        return deliveryNotes;
    }

    public void setDeliveryNotes(String deliveryNotes) {
        this.deliveryNotes = deliveryNotes;
    }

    public AddressModel getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressModel deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public AddressModel getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Returns true on success. Returns false when the text is not a JSON object, or when a reward
     * type, notes or address value cannot be read. On false, fields assigned before the failing
     * key keep their new values, since nothing is rolled back.
     */
    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // getDouble also accepts numeric strings, so "12.5" gives 12.5. A value such as "abc"
            // throws, and the inner catch resets the field to 0.0 instead of failing the whole
            // parse.
            if(jsonObject.has(SHIPPING_CHARGE)) {
                try{
                    shippingCharge = jsonObject.getDouble(SHIPPING_CHARGE);
                }catch (Exception e){
                    shippingCharge = 0.0;
                }
            }

            if(jsonObject.has(ORDER_TOTAL)) {
                try{
                    orderTotal = jsonObject.getDouble(ORDER_TOTAL);
                }catch (Exception e){
                    orderTotal = 0.0;
                }
            }

            // Any exception while mapping the payment string through the enum helper falls back to
            // COD.
            if(jsonObject.has(PAYMENT_TYPE_2)) {
                try{
                    String payment = jsonObject.getString(PAYMENT_TYPE_2);
                    paymentType = GlobalVariables.PAYMENT_TYPE.NEW.getPAYMENT_TYPE(payment);
                }catch (Exception e){
                    paymentType = GlobalVariables.PAYMENT_TYPE.COD;
                }
            }

            if(jsonObject.has(CASH)) {
                try{
                    cash = jsonObject.getDouble(CASH);
                }catch (Exception e){
                    cash = 0.0;
                }
            }

            // Unlike the amounts, these strings have no inner catch, so a read failure ends the
            // parse and returns false.
            if(jsonObject.has(REWARD_TYPE)) {
                rewardType = jsonObject.getString(REWARD_TYPE);
            }

            if(jsonObject.has(DELIVERY_NOTES)) {
                deliveryNotes = jsonObject.getString(DELIVERY_NOTES);
            }

            // A present address key replaces the field with a new AddressModel whatever the nested
            // object holds. A value that is not an object throws to the outer catch and leaves the
            // field unchanged.
            if(jsonObject.has(DELIVERY_ADDRESS)) {

                AddressModel addressModel = new AddressModel();
                JSONObject jObj = new JSONObject();
                jObj = jsonObject.getJSONObject(DELIVERY_ADDRESS);
                if(jObj != null) {
                    addressModel.toObject(jObj.toString());
                }
                this.deliveryAddress = addressModel;
            }

            if(jsonObject.has(BILLING_ADDRESS)) {

                AddressModel addressModel = new AddressModel();
                JSONObject jObj = new JSONObject();
                jObj = jsonObject.getJSONObject(BILLING_ADDRESS);
                if(jObj != null) {
                    addressModel.toObject(jObj.toString());
                }
                this.billingAddress = addressModel;
            }
            return true;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
    }

    /**
     * Returns null if building fails, for example on a NaN or infinite amount, which put rejects.
     * A null rewardType or deliveryNotes is left out, because put with a null value removes the
     * key.
     */
    @Override
    public String toString() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(ORDER_TOTAL, orderTotal);
            jsonObject.put(SHIPPING_CHARGE, shippingCharge);
            jsonObject.put(PAYMENT_TYPE_2, paymentType.getCode());
            jsonObject.put(CASH, cash);
            jsonObject.put(REWARD_TYPE, rewardType);
            jsonObject.put(DELIVERY_NOTES, deliveryNotes);

            // A missing address is written as an empty object rather than omitted, so reading this
            // output back through toObject sets a fresh AddressModel instead of leaving the field
            // null.
            jsonObject.put(DELIVERY_ADDRESS,(deliveryAddress!=null)?new JSONObject(deliveryAddress.toString()):new JSONObject());
            jsonObject.put(BILLING_ADDRESS,(billingAddress!=null)?new JSONObject(billingAddress.toString()):new JSONObject());

            return jsonObject.toString();

        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }

}
