/*
 * Represents one cart line, holding an id, a quantity, price totals and a nested product, and
 * converts it to and from a JSON object. Only "id" is required when parsing. Each numeric key has
 * its own fallback to 0, the savings figure has its minus signs removed, and the product object is
 * rebuilt through ProductModel. The deleting flag sits outside the JSON mapping: neither toObject
 * nor toString touches it.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CartDetailModel implements Serializable {
    private final String TAG = "CartDetailModel";
    /**
     * Three fields use different JSON keys: gst is stored under "tax", selling_price under
     * "total_price" and savings under "total_offer_price".
     */
    private final String GST = "tax";
    private final String ID = "id";
    private final String PRODUCT = "product";
    private final String QUANTITY = "quantity";
    private final String SELLING_PRICE = "total_price";
    private final String SAVINGS = "total_offer_price";
    private final String SHIPPING_CHARGES = "shipping_charges";
    String id = null;
    private ProductModel product = null;
    private int quantity = 0;
    double selling_price = 0.0, gst = 0.0, savings = 0.0, shipping_charge = 0.0;
    /**
     * Not part of the JSON, so it is false on every instance built by toObject and is never
     * written out by toString.
     */
    private boolean deleting = false;

    public CartDetailModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(double selling_price) {
        this.selling_price = selling_price;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getShipping_charge() {
        return shipping_charge;
    }

    public void setShipping_charge(double shipping_charge) {
        this.shipping_charge = shipping_charge;
    }

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public double getSavings() {
        return savings;
    }

    public void setSavings(double savings) {
        this.savings = savings;
    }

    /**
     * Returns false when the text is not JSON or has no "id". Fields set before a later failure
     * keep their new values.
     */
    public boolean toObject(String data_obj) {
        try {
            JSONObject result_obj = new JSONObject(data_obj);
            this.id = result_obj.getString(ID);
            // Every numeric key is read in its own try, so a single malformed value, such as a
            // non-numeric quantity, zeroes only that field.
            if (result_obj.has(QUANTITY) == true) {
                try {
                    this.quantity = result_obj.getInt(QUANTITY);
                } catch (Exception ex) {
                    this.quantity = 0;
                }
            }
            if (result_obj.has(SELLING_PRICE) == true) {
                try {
                    this.selling_price = result_obj.getDouble(SELLING_PRICE);
                } catch (Exception ex) {
                    this.selling_price = 0.0;
                }
            }
            // Read as text and stripped of every '-', so "-25.50" becomes "25.50" and is stored as
            // 25.5. Text that still will not parse gives 0.0.
            if (result_obj.has(SAVINGS) == true) {
                try {
                    String saving = result_obj.getString(SAVINGS);
                    saving = saving.replace("-", "");
                    this.savings = Double.parseDouble(saving);
                } catch (Exception ex) {
                    this.savings = 0.0;
                }
            }
            if (result_obj.has(GST) == true) {
                try {
                    this.gst = result_obj.getDouble(GST);
                } catch (Exception ex) {
                    this.gst = 0.0;
                }
            }
            if (result_obj.has(SHIPPING_CHARGES) == true) {
                try {
                    this.shipping_charge = result_obj.getDouble(SHIPPING_CHARGES);
                } catch (Exception ex) {
                    this.shipping_charge = 0.0;
                }
            }
            // The product is read with getJSONObject, so a "product" key whose value is not an
            // object throws, and the whole parse then returns false. A product whose own parse
            // reports false leaves the field null while this parse still succeeds.
            if (result_obj.has(PRODUCT) == true) {
                JSONObject product = result_obj.getJSONObject(PRODUCT);
                ProductModel pm = new ProductModel();
                boolean is_valid = pm.toObject(product.toString());
                if (is_valid == true) {
                    this.product = pm;
                } else {
                    this.product = null;
                }
            }
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Writes every JSON field. A null id is dropped by org.json's put, so toObject would reject
     * the output.
     */
    public String toString() {
        String result = null;
        try {
            JSONObject cartDetailObject = new JSONObject();
            cartDetailObject.put(GST, gst);
            cartDetailObject.put(ID, id);
            cartDetailObject.put(QUANTITY, quantity);
            cartDetailObject.put(SELLING_PRICE, selling_price);
            cartDetailObject.put(SHIPPING_CHARGES, shipping_charge);
            cartDetailObject.put(SAVINGS, savings);
            if (product != null) {
                cartDetailObject.put(PRODUCT, new JSONObject(product.toString()));
            } else {
                // A missing product is written as {}, and on a read back that empty object is
                // passed to ProductModel.toObject.
                cartDetailObject.put(PRODUCT, new JSONObject());
            }
            result = cartDetailObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
