/*
 * Holds the data for the home screen: banners, offers, featured products, home category products,
 * category and brand lists, utility data and the cart count. toObject parses one response JSON and
 * hands each array to its list model's toObject and the utility object to UtilityModel. toString
 * rebuilds a JSON object under the same keys. Each section is optional, and an absent key keeps
 * the current value.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageModel {
    private final String TAG = "HomePageModel";

    BannerListModel bannerList = null;
    OfferListModel offerList = null;
    CategoryListModel categoryList = null, homeCategoryproductsList = null;
    BrandListModel brandList = null, homeBrandproductsList = null;
    ProductListModel featuredProductsList = null;
    UtilityModel utility = null;
    /**
     * Defaults to 0, and toString always writes it, even when no response has set it.
     */
    private int cartCount = 0;

    /**
     * Both the parse and the output rely on the "utility" key string.
     */
    private final String BANNERS = "banners", OFFERS = "offers", FEATURED_PRODUCTS = "featured_products", CATEGORY_HOME_PRODUCTS = "category_home_product",
            UTILITY = "utility", CART_COUNT = "cart_count", CATEGORY = "category", BRAND = "brand";

    public BannerListModel getBannerList() {
        return bannerList;
    }

    public void setBannerList(BannerListModel bannerList) {
        this.bannerList = bannerList;
    }

    public OfferListModel getOfferList() {
        return offerList;
    }

    public void setOfferList(OfferListModel offerList) {
        this.offerList = offerList;
    }

    public CategoryListModel getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(CategoryListModel categoryList) {
        this.categoryList = categoryList;
    }

    public BrandListModel getBrandList() {
        return brandList;
    }

    public void setBrandList(BrandListModel brandList) {
        this.brandList = brandList;
    }

    public CategoryListModel getHomeCategoryproductsList() {
        return homeCategoryproductsList;
    }

    public void setHomeCategoryproductsList(CategoryListModel homeCategoryproductsList) {
        this.homeCategoryproductsList = homeCategoryproductsList;
    }

    public BrandListModel getHomeBrandproductsList() {
        return homeBrandproductsList;
    }

    public void setHomeBrandproductsList(BrandListModel homeBrandproductsList) {
        this.homeBrandproductsList = homeBrandproductsList;
    }

    public ProductListModel getFeaturedProductsList() {
        return featuredProductsList;
    }

    public void setFeaturedProductsList(ProductListModel featuredProductsList) {
        this.featuredProductsList = featuredProductsList;
    }

    public UtilityModel getUtility() {
        return utility;
    }

    public void setUtility(UtilityModel utility) {
        this.utility = utility;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * Sections are handled in the order below. An exception, such as a key holding an object where
     * an array is expected, is logged and returns false; the earlier sections are already replaced
     * and the later ones stay as they were.
     */
    public boolean toObject(String postResponse) {
        try {
            JSONObject jsonObject = new JSONObject(postResponse);
            if (jsonObject.has(BANNERS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(BANNERS);
                BannerListModel bannerModels = new BannerListModel();
                // A sub-parse that returns false clears the section to null instead of keeping old
                // data, unlike FilterModel, which keeps its previous list in the same case.
                if (bannerModels.toObject(jsonArray))
                    this.bannerList = bannerModels;
                else
                    this.bannerList = null;
            }

            if (jsonObject.has(OFFERS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(OFFERS);
                OfferListModel offerModels = new OfferListModel();
                if (offerModels.toObject(jsonArray))
                    this.offerList = offerModels;
                else
                    this.offerList = null;
            }
            if (jsonObject.has(FEATURED_PRODUCTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(FEATURED_PRODUCTS);
                ProductListModel productListModels = new ProductListModel();
                if (productListModels.toObject(jsonArray))
                    this.featuredProductsList = productListModels;
                else
                    this.featuredProductsList = null;
            }


            if (jsonObject.has(CATEGORY_HOME_PRODUCTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(CATEGORY_HOME_PRODUCTS);
                CategoryListModel categoryModels = new CategoryListModel();
                if (categoryModels.toObject(jsonArray))
                    this.homeCategoryproductsList = categoryModels;
                else
                    this.homeCategoryproductsList = null;
            }


            if (jsonObject.has(CATEGORY)) {
                JSONArray jsonArray = jsonObject.getJSONArray(CATEGORY);
                CategoryListModel categoryModels = new CategoryListModel();
                if (categoryModels.toObject(jsonArray))
                    this.categoryList = categoryModels;
                else
                    this.categoryList = null;
            }

            if (jsonObject.has(BRAND)) {
                JSONArray jsonArray = jsonObject.getJSONArray(BRAND);
                BrandListModel brandModels = new BrandListModel();
                if (brandModels.toObject(jsonArray))
                    this.brandList = brandModels;
                else
                    this.brandList = null;
            }


            // UtilityModel.toObject takes a string, so the nested object is turned back into text
            // before parsing; toString does the reverse by parsing utility.toString() back into an
            // object.
            if (jsonObject.has(UTILITY)) {
                JSONObject utilityObj = jsonObject.getJSONObject(UTILITY);
                UtilityModel utilityModel = new UtilityModel();
                if (utilityModel.toObject(utilityObj.toString()))
                    this.utility = utilityModel;
                else
                    this.utility = null;
            }

            // A present cart_count that is not an integer, e.g. "two", becomes 0 without failing
            // the rest of the parse.
            if (jsonObject.has(CART_COUNT))
                try {
                    this.cartCount = jsonObject.getInt(CART_COUNT);
                } catch (Exception e) {
                    this.cartCount = 0;
                }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /**
     * Each list is serialized with toString(true) and parsed back into a JSONArray so that it
     * nests as an array rather than as a quoted string. A null section is dropped because
     * org.json's put removes a key for a null value. If any list's text is not valid array JSON,
     * the exception is logged and null is returned.
     */
    @Override
    public String toString() {
        String postResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(CART_COUNT, this.cartCount);
            jsonObject.put(BANNERS, bannerList != null ? new JSONArray(bannerList.toString(true)) : null);
            jsonObject.put(OFFERS, offerList != null ? new JSONArray(offerList.toString(true)) : null);
            jsonObject.put(FEATURED_PRODUCTS, featuredProductsList != null ? new JSONArray(featuredProductsList.toString(true)) : null);
            jsonObject.put(CATEGORY_HOME_PRODUCTS, homeCategoryproductsList != null ? new JSONArray(homeCategoryproductsList.toString(true)) : null);
            jsonObject.put(CATEGORY, categoryList != null ? new JSONArray(categoryList.toString(true)) : null);
            jsonObject.put(BRAND, brandList != null ? new JSONArray(brandList.toString(true)) : null);
            // utility must serialize to a JSON object; otherwise the JSONObject constructor throws
            // and the whole output becomes null.
            jsonObject.put(UTILITY, utility != null ? new JSONObject(utility.toString()) : null);

            postResponse = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return postResponse;
    }

}
