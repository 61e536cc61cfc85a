/*
 * Carries the filter values sent in a post request as plain strings: offer, search, brand,
 * category and a search tag ID. Values come from a JSON string through toObject(String), or, for
 * brand and category, from a FilterModel's lists through toIDS(true). toString writes them back
 * under the same keys.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterPostModel implements Serializable {

    private final String TAG = "FilterPostModel";

    /**
     * Every value starts null, and toString leaves a null value out because org.json's put removes
     * the key for null.
     */
    private String offer = null, search = null, brand = null, category = null,searchTagID=null;

    private final String SEARCH = "search", BRAND = "brand", OFFER = "offer", CATEGORY = "category";
    /**
     * Unlike the other keys this one is mutable, so setSEARCH_TAG changes the key name that
     * toObject looks up and that toString writes.
     */
    private String SEARCH_TAG="search_tag";

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getSEARCH_TAG() {
        return SEARCH_TAG;
    }

    public void setSEARCH_TAG(String SEARCH_TAG) {
        this.SEARCH_TAG = SEARCH_TAG;
    }

    public String getSearchTagID() {
        return searchTagID;
    }

    public void setSearchTagID(String searchTagID) {
        this.searchTagID = searchTagID;
    }
    /**
     * Fields whose key is absent keep their value. A parse failure returns false, and any fields
     * assigned before it keep their new values. The search tag ID is read from whatever key
     * SEARCH_TAG holds.
     */
    public boolean toObject(String postResponse) {
        try {
            JSONObject jsonObject = new JSONObject(postResponse);
            if (jsonObject.has(CATEGORY))
                this.category = jsonObject.getString(CATEGORY);
            if (jsonObject.has(BRAND))
                this.brand = jsonObject.getString(BRAND);
            if (jsonObject.has(OFFER))
                this.offer = jsonObject.getString(OFFER);
            if (jsonObject.has(SEARCH))
                this.search = jsonObject.getString(SEARCH);

            if (jsonObject.has(SEARCH_TAG))
                this.searchTagID = jsonObject.getString(SEARCH_TAG);

            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Overwrites only brand and category, each only when the matching list is non-null. Offer,
     * search and the search tag ID are left alone, and a null filterModel changes nothing.
     */
    public void toObject(FilterModel filterModel) {
        if (filterModel != null) {
            if (filterModel.getBrands() != null)
                this.brand = filterModel.getBrands().toIDS(true);

            if (filterModel.getCategories() != null)
                this.category = filterModel.getCategories().toIDS(true);
        }
    }

    @Override
    public String toString() {
        String postResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(OFFER, offer);
            jsonObject.put(CATEGORY, category);
            jsonObject.put(BRAND, brand);
            jsonObject.put(SEARCH, search);

            jsonObject.put(SEARCH_TAG, searchTagID);

            postResponse = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return postResponse;
    }

}
