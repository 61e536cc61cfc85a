/*
 * Builds the parameter set for a filtered, paged product query: search phrase, category,
 * sub-category, brand, offer and search tag IDs, page size and index, a price range and a sort
 * order. It can be filled from a FilterModel, from a JSON string through toObject(String), or by
 * setters, and toString turns it into the JSON request body. The search text travels under the
 * "phrase" key even though the field is called search.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

public class FilterSetModel implements Serializable {
    private final String TAG = "FilterSetModel";

    private String search = null, categoryID = null, subCategoryID=null ,brandID = null, offerID = null,searchTagID=null;
    /**
     * size and index default to 0 and toString always writes them, so an unset page still sends 0
     * for both.
     */
    private int size = 0, index = 0;
    /**
     * Prices default to 0 and are always written, and toObject(FilterModel) only overwrites them
     * with values above 0.
     */
    private double minPrice = 0, maxPrice = 0;
    private GlobalVariables.SORTING sorting = null;

    private final String BRAND_ID = "brand_id", INDEX = "index", SIZE = "size", SEARCH = "phrase", CATEGORY_ID = "category_id",
            SUB_CATEGORY_ID="sub_category_id",OFFER_ID = "offer_id", SORT = "sort", MIN_PRICE = "min_price", MAX_PRICE = "max_price";
    /**
     * Mutable key name: setSEARCH_TAG changes the key used by both toObject(String) and toString.
     */
    private String SEARCH_TAG="search_tag";

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }
    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }


    public GlobalVariables.SORTING getSorting() {
        return sorting;
    }

    public void setSorting(GlobalVariables.SORTING sorting) {
        this.sorting = sorting;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getOfferID() {
        return offerID;
    }

    public void setOfferID(String offerID) {
        this.offerID = offerID;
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
     * Copies the lists as ID strings through toIDS(true), and copies the prices only when they are
     * above 0. So a filter price of 0 keeps the current value: with maxPrice 500 and a filter max
     * of 0, maxPrice stays 500. A null filterModel throws on the first call and lands in the
     * catch, which returns false with nothing changed. Search, offer, size, index and sort are not
     * touched.
     */
    public boolean toObject(FilterModel filterModel) {
        try {
            if (filterModel.getCategories() != null)
                this.categoryID = filterModel.getCategories().toIDS(true);

            if (filterModel.getBrands() != null)
                this.brandID = filterModel.getBrands().toIDS(true);


            if (filterModel.getMinPrice() > 0)
                this.minPrice = filterModel.getMinPrice();
            if (filterModel.getMaxPrice() > 0)
                this.maxPrice = filterModel.getMaxPrice();

            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reads each key only if it is present and leaves absent fields as they are. A string ID that
     * fails getString ends in the outer catch and returns false, with earlier fields already set.
     * Numeric keys and sort have their own catch, so a bad value resets only that field.
     */
    public boolean toObject(String postResponse) {
        try {
            JSONObject jsonObject = new JSONObject(postResponse);
            if (jsonObject.has(SEARCH))
                this.search = jsonObject.getString(SEARCH);
            if (jsonObject.has(CATEGORY_ID))
                this.categoryID = jsonObject.getString(CATEGORY_ID);
            if (jsonObject.has(SUB_CATEGORY_ID))
                this.subCategoryID = jsonObject.getString(SUB_CATEGORY_ID);
            if (jsonObject.has(BRAND_ID))
                this.brandID = jsonObject.getString(BRAND_ID);
            if (jsonObject.has(OFFER_ID))
                this.offerID = jsonObject.getString(OFFER_ID);

            if (jsonObject.has(SEARCH_TAG))
                this.searchTagID = jsonObject.getString(SEARCH_TAG);


            // A non-integer size such as "ten" becomes 0 instead of failing the parse; index and
            // the prices follow the same rule.
            if (jsonObject.has(SIZE))
                try {
                    this.size = jsonObject.getInt(SIZE);
                } catch (Exception e) {
                    this.size = 0;
                }

            if (jsonObject.has(INDEX))
                try {
                    this.index = jsonObject.getInt(INDEX);
                } catch (Exception e) {
                    this.index = 0;
                }

            if (jsonObject.has(MIN_PRICE))
                try {
                    this.minPrice = jsonObject.getDouble(MIN_PRICE);
                } catch (Exception e) {
                    this.minPrice = 0.0;
                }

            if (jsonObject.has(MAX_PRICE))
                try {
                    this.maxPrice = jsonObject.getDouble(MAX_PRICE);
                } catch (Exception e) {
                    this.maxPrice = 0.0;
                }

            // The sort is read as a string and resolved through getSORTING called on NEWEST. Any
            // failure there falls back to NEWEST, so a present but unusable sort key still sets a
            // sort.
            if (jsonObject.has(SORT))
                try {
                    String sorting = jsonObject.getString(SORT);
                    this.sorting = GlobalVariables.SORTING.NEWEST.getSORTING(sorting);
                } catch (Exception e) {
                    this.sorting = GlobalVariables.SORTING.NEWEST;
                }

            return true;
        } catch (Exception e) {

            return false;
        }
    }

    @Override
    public String toString() {
        String postResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // search and searchTagID are put without a check, but org.json removes a key for a
            // null value, so both drop out when unset, like the guarded IDs below.
            jsonObject.put(SEARCH, search);
            jsonObject.put(SEARCH_TAG, searchTagID);

            if (brandID != null)
                jsonObject.put(BRAND_ID, brandID);
            if (offerID != null)
                jsonObject.put(OFFER_ID, offerID);
            if (categoryID != null)
                jsonObject.put(CATEGORY_ID, categoryID);
            if (subCategoryID != null)
                jsonObject.put(SUB_CATEGORY_ID, subCategoryID);

            jsonObject.put(SIZE, size);
            jsonObject.put(INDEX, index);
            // sorting starts out null; the sort is left out until one was set or parsed.
            if (sorting != null)
                jsonObject.put(SORT, sorting.toInt());
            jsonObject.put(MIN_PRICE, minPrice);
            jsonObject.put(MAX_PRICE, maxPrice);
            postResponse = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return postResponse;
    }

}
