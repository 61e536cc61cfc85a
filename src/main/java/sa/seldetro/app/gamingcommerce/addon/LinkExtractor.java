/*
 * Parses a shop link into a link type plus the names and IDs it carries, then maps that result to
 * a screen for the main activity. The constructor removes the domain, splits the rest on slashes
 * and fills the fields at once, so each getter reflects the url given at construction.
 * getPageForMainActivity branches again on the same word count and type. Setters change only the
 * named fields, not the word array or the type, which still drive the page choice.
 */
package sa.seldetro.app.gamingcommerce.addon;

import android.content.Context;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.global.STATUS;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.SearchModel;
import sa.seldetro.app.gamingcommerce.services.model.SubCategoryModel;

public class LinkExtractor {
    /**
     * Removed wherever it appears in the url before splitting; only the remaining path words
     * decide the type.
     */
    private String DomainName = "http://shop.example/";
    /**
     * Path keywords, compared without case in extract; BRAND, CATEGORY, SUB_CATEGORY and VARIANT
     * are also reused as SearchModel type strings for five-word links.
     */
    private String BRAND = "brand";
    private String OFFER = "offer";
    private String VARIANT = "variant";
    private String PRODUCT = "product";
    private String CATEGORY = "category";
    private String SUB_CATEGORY = "subcategory";

    /**
     * Path words left after removing the domain; null until extract runs with a non-null url, and
     * read again by getPageForMainActivity.
     */
    String[] tempWords;
    String url;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;

    String category, categoryID = null;
    String subcategory, subcategoryID = null;
    String variant, variantID = null;
    String brand, brandID = null;
    String productName, productID = null;

    /**
     * Stays NONE when the url is null or no path shape below matches.
     */
    STATUS.LINK_TYPE type = STATUS.LINK_TYPE.NONE;

    public LinkExtractor(String url){
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        this.url = url;
        extract();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getSubcategoryID() {
        return subcategoryID;
    }

    public void setSubcategoryID(String subcategoryID) {
        this.subcategoryID = subcategoryID;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getVariantID() {
        return variantID;
    }

    public void setVariantID(String variantID) {
        this.variantID = variantID;
    }

    public STATUS.LINK_TYPE getType() {
        return type;
    }

    private void extract(){
        if(url == null) return;

        // String.split drops trailing empty strings, so "brand/acme/" still gives two words; a url
        // without the domain is split as a whole.
        tempWords = url.replace(DomainName, "").split("/");

        // Only the first word is tested for the offer, brand and product keywords; an offer link
        // sets the type but no names.
        if(tempWords[0].equalsIgnoreCase(OFFER)){
            type = STATUS.LINK_TYPE.OFFER;
        } else if(tempWords[0].equalsIgnoreCase(BRAND)){
            type = STATUS.LINK_TYPE.BRAND;
            // "brand/acme" gives type BRAND and brand acme, with brandID left null.
            if(tempWords.length >= 2){
                if(tempWords[1] != null)
                    brand = tempWords[1];
            }
        } else if(tempWords[0].equalsIgnoreCase(PRODUCT)){//for products
            // Product words are read by position: "product/c/s/name/X" gives category c,
            // subcategory s, productName name, and productID decoded from X by
            // getStringFromBase64; missing trailing words leave those fields null.
            type = STATUS.LINK_TYPE.PRODUCT;
            if(tempWords.length >= 2){
                if(tempWords[1] != null)
                    category = tempWords[1];
            }
            if(tempWords.length >= 3){
                if(tempWords[2] != null)
                    subcategory = tempWords[2];
            }
            if(tempWords.length >= 4){
                if(tempWords[3] != null)
                    productName = tempWords[3];
            }

            if(tempWords.length >= 5){
                if(tempWords[4] != null)
                    productID = globalFunctions.getStringFromBase64(tempWords[4]);
            }
        } else {//for category
            // Links not starting with a keyword are matched by word count, with the second-to-last
            // word marking the kind.
            if(tempWords.length == 5) {
                // "c/s/acme/brand/7" gives BRAND with category c, subcategory s, brand acme and
                // brandID 7; the fourth word serves only as the marker.
                if (tempWords[tempWords.length - 2].equalsIgnoreCase(BRAND)){//this is brand
                    type = STATUS.LINK_TYPE.BRAND;
                    if(tempWords[0] != null)
                        category = tempWords[0];
                    if(tempWords[1] != null)
                        subcategory = tempWords[1];
                    if(tempWords[2] != null)
                        brand = tempWords[2];
                    if(tempWords[4] != null)
                        brandID = tempWords[4];
                } else if (tempWords[tempWords.length - 2].equalsIgnoreCase(VARIANT)){//this is variant
                    // "c/s/red/variant/4" likewise gives VARIANT with variant red and variantID 4.
                    type = STATUS.LINK_TYPE.VARIANT;
                    if(tempWords[0] != null)
                        category = tempWords[0];
                    if(tempWords[1] != null)
                        subcategory = tempWords[1];
                    if(tempWords[2] != null)
                        variant = tempWords[2];
                    if(tempWords[4] != null)
                        variantID = tempWords[4];
                } else
                    type = STATUS.LINK_TYPE.NONE;
            } else if(tempWords.length == 4) {
                // "c/s/subcategory/9" gives SUBCATEGORY with category c, subcategory s and
                // subcategoryID 9; the third word is the marker.
                if (tempWords[tempWords.length - 2].equalsIgnoreCase(SUB_CATEGORY)){//this is subcategory
                    type = STATUS.LINK_TYPE.SUBCATEGORY;
                    if(tempWords[0] != null)
                        category = tempWords[0];
                    if(tempWords[1] != null)
                        subcategory = tempWords[1];
                    if(tempWords[3] != null)
                        subcategoryID = tempWords[3];
                } else
                    type = STATUS.LINK_TYPE.NONE;
            } else if(tempWords.length == 2) {
                // "cat/3" has 2 words, so it yields category cat and categoryID 3.
                type = STATUS.LINK_TYPE.CATEGORY;
                category = tempWords[0];
                categoryID = tempWords[1];
            } else
                type = STATUS.LINK_TYPE.NONE;
        }
    }

    /**
     * Must only be called when the constructor got a non-null url, since the word array is read
     * without a check. Returns a ProductListFragment, a ProductDetailActivity intent for a product
     * link, or null when the word count or type has no matching page.
     */
    public Object getPageForMainActivity(Context context){
        Object object = null;

        SearchModel searchModel = new SearchModel();
        // Every list page built here requests LIST_REQUEST_SIZE items.
        searchModel.setCount(globalVariables.LIST_REQUEST_SIZE);

        // For two words, "cat/3" searches with title cat and type category, and "brand/acme"
        // searches acme with the BRAND list type; other types, such as OFFER, return null.
        if(tempWords.length == 2){
            if(type == STATUS.LINK_TYPE.CATEGORY){
                searchModel.setTitle(category);
                searchModel.setType(CATEGORY);
            } else if(type == STATUS.LINK_TYPE.SUBCATEGORY){
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                subCategoryModel.setId(subcategoryID);
                subCategoryModel.setTitle(subcategory);

                searchModel.setTitle(subcategory);
                searchModel.setType(GlobalVariables.PRODUCT_LIST_TYPE.SUBCATEGORY.toString());
            } else if( type == STATUS.LINK_TYPE.VARIANT){
                searchModel.setTitle(variant);
                searchModel.setType(GlobalVariables.PRODUCT_LIST_TYPE.VARIANT.toString());
            } else if(type == STATUS.LINK_TYPE.BRAND){
                searchModel.setTitle(brand);
                searchModel.setType(GlobalVariables.PRODUCT_LIST_TYPE.BRAND.toString());
            } else
                return object;

            // Two-word pages use the SEARCH flag and five-word pages use OTHERS, each sent as its
            // integer in string form.
            searchModel.setFlag(GlobalVariables.PRODUCT_LIST_FLAG.SEARCH.toInt()+"");
            object = ProductListFragment.newInstance(null, searchModel , searchModel.getTitle());
        } else if(tempWords.length == 5){
            // For five words the ID, not the name, becomes the search title and the lower-case
            // keyword becomes the type, while the fragment title is the third word:
            // "c/s/acme/brand/7" searches brand 7 and shows acme.
            if(type == STATUS.LINK_TYPE.CATEGORY){
                searchModel.setTitle(categoryID);
                searchModel.setType(CATEGORY);
            } else if(type == STATUS.LINK_TYPE.SUBCATEGORY){
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                subCategoryModel.setId(subcategoryID);
                subCategoryModel.setTitle(subcategory);

                searchModel.setTitle(subcategoryID);
                searchModel.setType(SUB_CATEGORY);
            } else if( type == STATUS.LINK_TYPE.VARIANT){
                searchModel.setTitle(variantID);
                searchModel.setType(VARIANT);
            } else if(type == STATUS.LINK_TYPE.BRAND){
                searchModel.setTitle(brandID);
                searchModel.setType(BRAND);
            } else if(type == STATUS.LINK_TYPE.PRODUCT){
                // Product links skip the list setup and pass the productID decoded in extract.
                return ProductDetailActivity.newInstance(context, productID);
            } else
                return object;

            searchModel.setFlag(GlobalVariables.PRODUCT_LIST_FLAG.OTHERS.toInt()+"");
            object = ProductListFragment.newInstance(null, searchModel , tempWords[2]);
        } else if(tempWords.length == 4){
            // Four-word subcategory links pass a SubCategoryModel holding name and ID instead of a
            // SearchModel; any other four-word type is set to NONE and null is returned.
            if(type == STATUS.LINK_TYPE.SUBCATEGORY){
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                subCategoryModel.setTitle(subcategory);
                subCategoryModel.setId(subcategoryID);
                object = ProductListFragment.newInstance(subCategoryModel, null, null);
            } else
                type = STATUS.LINK_TYPE.NONE;
        } else
            if(tempWords.length > 5) {

            }

        // Null for every word count or type without a branch above, including one- and three-word
        // links.
        return object;
    }
}
