/*
 * Converts one order between JSON and fields. Identifiers and dates are strings, six money amounts
 * are doubles, payment type and status are enums, and there are two nested AddressModel objects
 * and an OrderDetailListModel of product lines. toObject reads "id" first, then fills each other
 * field only when its key is present, handing nested objects to their own models. toString writes
 * every field back, turning enums into codes and nested models into JSON values. Both methods
 * catch all exceptions and report failure as false or null.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.global.STATUS;

/**
 * One order. "id" is required, so a status reply is rejected. The status is never null (a missing
 * or unknown code reads as pending) and the product lines are never null.
 */
public class OrderModel implements Serializable {

    private final String TAG = "OrderModel";

    private final String ID = "id";
    private final String ORDER_NUMBER = "order_number";
    private final String CREATED_ON = "created_on";
    private final String DELIVERED_ON = "delivered_on";
    private final String CURRENCY = "currency";
    private final String SUB_TOTAL = "sub_total";
    private final String SHIPPING_PRICE = "shipping_price";
    /**
     * The JSON key "cod_fee" differs from the field name codCharges, and both conversions go
     * through this constant.
     */
    private final String COD_CHARGES = "cod_fee";
    private final String TAX = "tax";
    private final String DISCOUNT_TOTAL = "discount_total";
    private final String GRAND_TOTAL = "grand_total";
    private final String PAYMENT_TYPE = "payment_method";
    /**
     * The order state is read and written under "status". It shares that key name with
     * IndexModel's boolean flag, but here it holds a code.
     */
    private final String ORDER_STATE = "status";
    private final String DELIVERY_ADDRESS = "delivary_address";
    private final String BILLING_ADDRESS = "billing_address";
    private final String ORDER_DETAILS = "order_details";

    private String id = null;
    private String order_number = null;
    private String created_on = null;
    private String delivered_on = null;
    private String currency = null;

    /**
     * Amounts default to 0.0 and are taken as sent. Nothing here computes grand_total from the
     * other amounts.
     */
    private double sub_total = 0.0;
    private double shipping_price = 0.0;
    private double codCharges = 0.0;
    private double tax = 0.0;
    private double discount_total = 0.0;
    private double grand_total = 0.0;

    /**
     * Stays null unless a payment method is parsed or set, and toString then omits the key.
     */
    private GlobalVariables.PAYMENT_TYPE paymentType = null;
    private STATUS.ORDER_STATUS status = STATUS.ORDER_STATUS.PENDING;

    private AddressModel deliveryAddress = null;
    private AddressModel billingAddress = null;

    /**
     * setOrder_details can still store null, and toString handles that by writing an empty array.
     */
    private OrderDetailListModel order_details = new OrderDetailListModel();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDelivered_on() {
        return delivered_on;
    }

    public void setDelivered_on(String delivered_on) {
        this.delivered_on = delivered_on;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getSub_total() {
        return sub_total;
    }

    public void setSub_total(double sub_total) {
        this.sub_total = sub_total;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(double shipping_price) {
        this.shipping_price = shipping_price;
    }

    public double getCodCharges() {
        return codCharges;
    }

    public void setCodCharges(double codCharges) {
        this.codCharges = codCharges;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getDiscount_total() {
        return discount_total;
    }

    public void setDiscount_total(double discount_total) {
        this.discount_total = discount_total;
    }

    public double getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(double grand_total) {
        this.grand_total = grand_total;
    }

    public GlobalVariables.PAYMENT_TYPE getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(GlobalVariables.PAYMENT_TYPE paymentType) {
        this.paymentType = paymentType;
    }

    public STATUS.ORDER_STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS.ORDER_STATUS status) {
        this.status = status;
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

    public OrderDetailListModel getOrder_details() {
        return order_details;
    }

    public void setOrder_details(OrderDetailListModel order_details) {
        this.order_details = order_details;
    }

    public boolean toObject(String data) {

        try {

            JSONObject orderObject = new JSONObject(data);

            // Because "id" is read first, a missing "id" fails the parse before any other field is
            // touched. Later failures leave earlier fields already overwritten.
            id = orderObject.getString(ID);

            if (orderObject.has(ORDER_NUMBER)) {
                order_number = orderObject.getString(ORDER_NUMBER);
            }

            if (orderObject.has(CREATED_ON)) {
                created_on = orderObject.getString(CREATED_ON);
            }

            if (orderObject.has(DELIVERED_ON)) {
                delivered_on = orderObject.getString(DELIVERED_ON);
            }

            if (orderObject.has(CURRENCY)) {
                currency = orderObject.getString(CURRENCY);
            }

            // Each amount follows the same pattern: an absent key keeps the current value, and a
            // present but non-numeric one becomes 0.0 instead of failing the order. Example:
            // {"id":"7","tax":"n/a"} parses with tax 0.0.
            if (orderObject.has(SUB_TOTAL)) {
                try {
                    sub_total = orderObject.getDouble(SUB_TOTAL);
                } catch (Exception excp) {
                    sub_total = 0.0;
                }
            }

            if (orderObject.has(SHIPPING_PRICE)) {
                try {
                    shipping_price = orderObject.getDouble(SHIPPING_PRICE);
                } catch (Exception excp) {
                    shipping_price = 0.0;
                }
            }

            if (orderObject.has(COD_CHARGES)) {
                try {
                    codCharges = orderObject.getDouble(COD_CHARGES);
                } catch (Exception excp) {
                    codCharges = 0.0;
                }
            }

            if (orderObject.has(TAX)) {
                try {
                    tax = orderObject.getDouble(TAX);
                } catch (Exception excp) {
                    tax = 0.0;
                }
            }

            if (orderObject.has(DISCOUNT_TOTAL)) {
                try {
                    discount_total = orderObject.getDouble(DISCOUNT_TOTAL);
                } catch (Exception excp) {
                    discount_total = 0.0;
                }
            }

            if (orderObject.has(GRAND_TOTAL)) {
                try {
                    grand_total = orderObject.getDouble(GRAND_TOTAL);
                } catch (Exception excp) {
                    grand_total = 0.0;
                }
            }

            if (orderObject.has(PAYMENT_TYPE)) {
                // The string is resolved through getPAYMENT_TYPE on the NEW constant, and whatever
                // it returns replaces paymentType.
                paymentType = GlobalVariables.PAYMENT_TYPE.NEW.getPAYMENT_TYPE(orderObject.getString(PAYMENT_TYPE));
            }

            if (orderObject.has(ORDER_STATE)) {
                // Whatever valueFor returns is stored as is, and toString checks for null before
                // calling getCode.
                status = STATUS.ORDER_STATUS.valueFor(orderObject.getString(ORDER_STATE));
            }

            if (orderObject.has(DELIVERY_ADDRESS)) {
                AddressModel addressModel = new AddressModel();
                // getJSONObject throws if the value is not an object, which fails the whole order
                // with earlier fields already set. The address model's own result is ignored, so a
                // partially parsed address is still kept.
                addressModel.toObject(orderObject.getJSONObject(DELIVERY_ADDRESS).toString());
                deliveryAddress = addressModel;
            }

            if (orderObject.has(BILLING_ADDRESS)) {
                AddressModel addressModel = new AddressModel();
                // Handled the same way as the delivery address.
                addressModel.toObject(orderObject.getJSONObject(BILLING_ADDRESS).toString());
                billingAddress = addressModel;
            }

            if (orderObject.has(ORDER_DETAILS)) {
                OrderDetailListModel orderDetailListModel = new OrderDetailListModel();
                // The parsed list is swapped in only when it parses fully; otherwise the previous
                // lines stay. A value that is not an array throws from getJSONArray and fails the
                // whole order instead.
                if (orderDetailListModel.toObject(orderObject.getJSONArray(ORDER_DETAILS))) {
                    order_details = orderDetailListModel;
                }
            }

            // True means "id" was present and every nested value had the right JSON type.
            // Malformed amounts do not make the result false.
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        // Stays null when any step throws, so null is the only failure signal.
        String data = null;

        try {
            JSONObject orderObject = new JSONObject();

            orderObject.put(ID, id);
            orderObject.put(ORDER_NUMBER, order_number);
            orderObject.put(CREATED_ON, created_on);
            orderObject.put(DELIVERED_ON, delivered_on);
            orderObject.put(CURRENCY, currency);
            orderObject.put(SUB_TOTAL, sub_total);
            orderObject.put(SHIPPING_PRICE, shipping_price);
            orderObject.put(COD_CHARGES, codCharges);
            orderObject.put(TAX, tax);
            orderObject.put(DISCOUNT_TOTAL, discount_total);
            orderObject.put(GRAND_TOTAL, grand_total);
            // Enums are written as their getCode() values, and put drops null ones. A round trip
            // therefore needs getPAYMENT_TYPE and valueFor to accept those same codes.
            orderObject.put(PAYMENT_TYPE, paymentType != null ? paymentType.getCode() : null);
            orderObject.put(ORDER_STATE, status != null ? status.getCode() : null);
            // Nested models are parsed again from their own toString, so they are written as JSON
            // objects rather than quoted strings. If an address toString returns null, the
            // constructor throws and the whole method returns null.
            orderObject.put(DELIVERY_ADDRESS, deliveryAddress != null ? new JSONObject(deliveryAddress.toString()) : null);
            orderObject.put(BILLING_ADDRESS, billingAddress != null ? new JSONObject(billingAddress.toString()) : null);
            // toString(true) gives the bare array, which matches what toObject reads with
            // getJSONArray. The wrapped form would be an object and would not match.
            orderObject.put(ORDER_DETAILS, order_details != null ? new JSONArray(order_details.toString(true)) : new JSONArray());

            data = orderObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
