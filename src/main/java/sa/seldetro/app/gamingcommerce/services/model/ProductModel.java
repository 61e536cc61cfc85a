/*
 * Holds one product's names, prices, stock, cart and wishlist flags, gallery images and an
 * optional offer, and converts them to and from a JSON object. toObject requires only "id". Every
 * other key is read when present, with numeric and boolean keys falling back to their defaults on
 * a bad value, and the nested offer is parsed by OfferPriceModel. toString writes each field back
 * under the same key constants.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModel implements Serializable {

    private final String TAG_ = ProductModel.class.getSimpleName();
    private final String ID = "id";
    private final String NAME = "name";
    private final String IMAGE = "image";
    private final String ISCART = "isCart";
    private final String CATEGORY_TITLE = "category_title";
    private final String BRAND_TITLE = "brand_title";
    private final String PRICE = "price";
    private final String CURRENCY = "currency";
    private final String SPECIFICATION = "specification";
    private final String OFFER_PRICE = "offer_price";
    private final String WISHLIST = "wishlist";
    private final String QUANTITY = "available_quantity";
    private final String DESCRIPTION = "description";
    private final String OFFER = "offer";
    private final String GALLERY = "gallery";

    /**
     * These defaults are what a field keeps when toObject finds no key for it.
     */
    String id = null;
    String name = null;
    String image = null;
    String category_title = null;
    String specification = null;
    String brand_title = null;
    String currency = null;
    String description = null;
    OfferPriceModel offer = null;
    boolean isCart = false;

    /**
     * Read from and written to "available_quantity", not "quantity".
     */
    private int quantity = 0;
    double price = 0;
    double offer_price = 0;

    /**
     * Starts empty rather than null, so toString writes [] when no gallery was read.
     */
    List<String> galleryList = new ArrayList<>();

    boolean isWishList = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public double getOffer_price() { return offer_price; }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    public List getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List galleryList) {
        this.galleryList = galleryList;
    }

    public boolean isWishList() {
        return isWishList;
    }

    public void setWishList(boolean wishList) {
        isWishList = wishList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public OfferPriceModel getOffer() {
        return offer;
    }

    public void setOffer(OfferPriceModel offer) {
        this.offer = offer;
    }

    public boolean isCart() {
        return isCart;
    }

    public void setCart(boolean cart) {
        isCart = cart;
    }

    public ProductModel() {

    }

    /**
     * Returns false when json is not an object or has no "id". Because id is read first, a missing
     * id leaves every other field untouched. A later failure, such as a gallery that is not an
     * array, returns false with earlier fields already overwritten.
     */
    public boolean toObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.id = jsonObject.getString(ID);
            if(jsonObject.has(NAME)) this.name = jsonObject.getString(NAME);
            if(jsonObject.has(IMAGE)) this.image = jsonObject.getString(IMAGE);
            if (jsonObject.has(SPECIFICATION)) this.specification = jsonObject.getString(SPECIFICATION);
            if (jsonObject.has(CATEGORY_TITLE)) this.category_title = jsonObject.getString(CATEGORY_TITLE);
            if (jsonObject.has(BRAND_TITLE)) this.brand_title = jsonObject.getString(BRAND_TITLE);
            if (jsonObject.has(CURRENCY)) this.currency = jsonObject.getString(CURRENCY);
            if (jsonObject.has(DESCRIPTION)) this.description = jsonObject.getString(DESCRIPTION);
            // Each typed read has its own catch, so one bad value does not fail the parse.
            // "price":"19.99" becomes 19.99 through org.json coercion, while "price":"free" gives
            // 0; quantity likewise turns "5" into 5.
            if (jsonObject.has(PRICE)) try { this.price = jsonObject.getDouble(PRICE); } catch (Exception e) { this.price = 0; }
            if (jsonObject.has(OFFER_PRICE)) try { this.offer_price = jsonObject.getDouble(OFFER_PRICE); } catch (Exception e) { this.offer_price = 0; }
            if (jsonObject.has(WISHLIST)) try { this.isWishList = jsonObject.getBoolean(WISHLIST); } catch (Exception e) { this.isWishList = false; }
            if (jsonObject.has(QUANTITY)) try { this.quantity = jsonObject.getInt(QUANTITY); } catch (Exception e) { this.quantity = 0; }
            if (jsonObject.has(ISCART)) try { this.isCart = jsonObject.getBoolean(ISCART); } catch (Exception e) { this.isCart = false; }
            // A present gallery replaces the whole list. Elements are read with getString, so
            // numbers are stored as their text form.
            if (jsonObject.has(GALLERY)) {
                JSONArray jArray = jsonObject.getJSONArray(GALLERY);
                List<String> list = new ArrayList<>();
                for(int i=0;i<jArray.length();i++){
                    list.add(jArray.getString(i));
                }
                this.galleryList = list;
            }
            // A present offer key yields a new OfferPriceModel even for {}. Since toString writes
            // {} for a null offer, reading that output back gives a non-null offer.
            if(jsonObject.has(OFFER)) {
                OfferPriceModel offerModel = new OfferPriceModel();
                JSONObject jObj = new JSONObject();
                jObj = jsonObject.getJSONObject(OFFER);
                if(jObj != null) {
                    offerModel.toObject(jObj.toString());
                }
                this.offer = offerModel;
            }
            return true;
        } catch (Exception je) {
            Log.d(TAG_, "Json Exception : " + je);
            return false;
        }
    }

    /**
     * Returns null if any put fails, such as for a NaN or infinite price, or if the offer text
     * cannot be reparsed. Null strings such as a missing name are left out, since put with null
     * removes the key. Numbers and flags are written even when zero or false.
     */
    @Override
    public String toString() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(ID, id);
            jsonObject.put(NAME, name);
            jsonObject.put(IMAGE, image);
            jsonObject.put(SPECIFICATION, specification);
            jsonObject.put(CURRENCY, currency);
            jsonObject.put(CATEGORY_TITLE, category_title);
            jsonObject.put(BRAND_TITLE, brand_title);
            jsonObject.put(DESCRIPTION, description);
            jsonObject.put(ISCART, isCart);
            jsonObject.put(QUANTITY, quantity);
            jsonObject.put(PRICE, price);
            jsonObject.put(OFFER_PRICE, offer_price);
            jsonObject.put(WISHLIST, isWishList);
            // The gallery list is written as an array, the form toObject reads.
            jsonObject.put(GALLERY, new JSONArray(galleryList));
            jsonObject.put(OFFER,(offer!=null)?new JSONObject(offer.toString()):new JSONObject());
            return jsonObject.toString();

        } catch (Exception ex) {
            Log.d(TAG_, " To String Exception : " + ex);
            return null;
        }
    }
}
