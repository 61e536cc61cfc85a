/*
 * Holds an order confirmation: item total, delivery cost, grand total, timestamp and order lines
 * held in an OrderDetailListModel. Amounts are kept as strings, and null means absent. toObject
 * reads every field except the grand total, which it computes from the item total and the delivery
 * cost. setOrderDetailListModel recomputes the item total and grand total from the lines. toString
 * writes all five fields back.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderConfirmationMainModel implements Serializable {
    private final String TAG = "OrderConfMainModel";

    /**
     * GRAND_TOTAL is only written by toString; toObject never reads it.
     */
    private final String TIMESTAMP = "timestamp";
    private final String TOTAL_PRICE = "total_price";
    private final String DELIVERY_COST = "delivery_cost";
    private final String GRAND_TOTAL = "grand_total";
    private final String ORDER_CONFIRM = "order_confirm";

    /**
     * On parse, amount strings equal to "null", "0" or "0.00" (any case) are stored as null.
     */
    private String total_price = null;
    private String deliveryCost = null;
    private String grandTotal = null;
    /**
     * Starts as an empty model, so the getter returns non-null until a null is passed to the
     * setter.
     */
    private OrderDetailListModel orderDetailListModel = new OrderDetailListModel();
    private long timeStamp = 0L;

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
    /**
     * Adds up each line's getPrice() after turning it into text, so a null or unparsable price
     * counts as 0; prices 10 and 5.5 give "15.5", and a null or empty list gives "0.0".
     */
    public void setTotal_price(List<OrderDetailModel> orderDetailModelList) {

        int length = 0;

        double totalPrice=0;

        if (orderDetailModelList != null) {
            length = orderDetailModelList.size();
            if (orderDetailModelList != null) {
                for (int i=0; i<length; i++) {
                    double offerOldPrice = 0;
                    try {
                        offerOldPrice = Double.parseDouble(""+orderDetailModelList.get(i).getPrice());
                    } catch (Exception ex) {

                    }
                    totalPrice +=offerOldPrice;
                }
            }
        }

        // Double-to-string concatenation keeps a decimal part, so a whole sum of 15 is stored as
        // "15.0".
        total_price = ""+totalPrice;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(String deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    /**
     * Adds up each line's getPrice() the same way setTotal_price(List) does and stores the sum as
     * deliveryCost; prices 3 and 2 give "5.0".
     */
    public void setDeliveryCost(List<OrderDetailModel> orderDetailModelList) {

        int length = 0;

        double deliveryCoast=0;

        if (orderDetailModelList != null) {
            length = orderDetailModelList.size();
            if (orderDetailModelList != null) {
                for (int i=0; i<length; i++) {
                    double offerOldPrice = 0;
                    try {
                        offerOldPrice = Double.parseDouble(""+orderDetailModelList.get(i).getPrice());
                    } catch (Exception ex) {

                    }
                    deliveryCoast +=offerOldPrice;
                }
            }
        }

        deliveryCost = ""+deliveryCoast;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }




    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public OrderDetailListModel getOrderDetailListModel() {
        return orderDetailListModel;
    }

    /**
     * Recomputes the item sum and the grand total from the new lines; the delivery cost is kept,
     * and a null one counts as 0. For example, a sum of 10.5 and a delivery cost of 4.5 give
     * "15.0". A null model leaves all three totals unchanged.
     */
    public void setOrderDetailListModel(OrderDetailListModel orderDetailListModel) {
        this.orderDetailListModel = orderDetailListModel;
        if (this.orderDetailListModel != null) {
            setTotal_price(this.orderDetailListModel.getOrderDetailModels());
            try {
                // total_price always parses here because setTotal_price just produced it, so only
                // a non-numeric deliveryCost reaches the catch; for example "abc" sets the grand
                // total to "0".
                setGrandTotal("" + ((deliveryCost != null ? Double.parseDouble(deliveryCost) : 0) + Double.parseDouble(total_price)));
            } catch (Exception ex) {
                setGrandTotal("0");
            }
        }
    }

    /**
     * Absent keys keep their previous values. Fields are assigned in order, so an exception
     * partway through returns false but keeps the totals already read.
     */
    public boolean toObject(String jsonStr) {
        boolean success = false;

        try {

            JSONObject jsObject = new JSONObject(jsonStr);

            if (jsObject.has(TOTAL_PRICE))
                total_price = jsObject.getString(TOTAL_PRICE);

            // For example, a total of "0.00" becomes null, and the grand total then comes from the
            // delivery cost alone.
            if (total_price != null && (total_price.equalsIgnoreCase("null") || total_price.equalsIgnoreCase("0.00") || total_price.equalsIgnoreCase("0"))) {
                total_price = null;
            }

            if (jsObject.has(DELIVERY_COST))
                deliveryCost = jsObject.getString(DELIVERY_COST);

            if (deliveryCost != null && (deliveryCost.equalsIgnoreCase("null") || deliveryCost.equalsIgnoreCase("0.00") || deliveryCost.equalsIgnoreCase("0"))) {
                deliveryCost = null;
            }


            // getLong throws if "timestamp" is missing or not numeric, which skips the order lines
            // and the grand total and makes the method return false.
            timeStamp = jsObject.getLong(TIMESTAMP);

            if (jsObject.has(ORDER_CONFIRM)) {
                JSONArray jsArray = new JSONArray();
                jsArray = jsObject.getJSONArray(ORDER_CONFIRM);

                // The model is reset to empty first, so if the array fails to parse the old lines
                // are replaced by no lines.
                orderDetailListModel = new OrderDetailListModel();
                OrderDetailListModel orderDetailListModelTemp = new OrderDetailListModel();

                if (orderDetailListModelTemp.toObject(jsArray)) {
                    orderDetailListModel = orderDetailListModelTemp;
                }

            }

            // For example, a null total with delivery "4.5" gives a grand total of "4.5".
            if (total_price == null) {
                double price = 0;

                // Without a total price the grand total is only updated when a delivery cost exists
                if (deliveryCost != null) {
                    try {
                        price = Double.parseDouble(deliveryCost);
                    } catch (Exception exception) {
                    }
                    grandTotal = ""+price;
                }
            } else {
                // Unparsable parts count as 0: total "10" with delivery "2.5" gives "12.5", and
                // total "abc" with no delivery gives "0.0".
                double price = 0;
                try {
                    price = Double.parseDouble(total_price);
                } catch (Exception exception) {
                }

                if (deliveryCost != null) {
                    try {
                        price += Double.parseDouble(deliveryCost);
                    } catch (Exception exception) {
                    }
                }
                grandTotal = ""+price;
            }
            // Reached even if the order lines failed to parse.
            success = true;

        } catch (Exception ex) {
            success = false;
            Log.d(TAG, "Json Exception : " + ex);
        }

        return success;
    }


    /**
     * Android's JSONObject.put removes the key when the value is null, so absent amounts are
     * omitted from the output; any exception makes the method return null.
     */
    public String toString() {
        String toString = null;

        try {

            JSONObject jsObject = new JSONObject();

            jsObject.put(TOTAL_PRICE, total_price);
            jsObject.put(DELIVERY_COST, deliveryCost);
            jsObject.put(TIMESTAMP, timeStamp);
            jsObject.put(GRAND_TOTAL, grandTotal);
            // The lines are written as a bare array via toString(true) and re-parsed so they nest
            // as a JSON array.
            jsObject.put(ORDER_CONFIRM, orderDetailListModel!= null ? new JSONArray(orderDetailListModel.toString(true)) : new JSONArray());

            toString = jsObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }

        return toString;
    }
}
