/*
 * Maps one brand record to and from a JSON object. toObject needs "id" and "name" and reads every
 * other key only when it is present. Flag and number keys that cannot be read fall back to false
 * or 0. The nested "sub_category" and "web_image" objects are handed to SubCategoryModel and
 * ImageModel. toString writes every field back, encoding the menu flag as 1 or 0 and writing an
 * absent nested model as an empty object.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class BrandModel implements Serializable {
    private final String TAG = "BrandModel";
    private final String ID = "id";
    /**
     * The title field is stored under the JSON key "name".
     */
    private final String TITLE = "name";
    private final String DESCRIPTION = "description";
    private final String PRODUCT_TYPE = "product_type";
    private final String IMAGE = "image";
    private final String WEB_IMAGE = "web_image";
    private final String PREFIX = "prefix";
    private final String IS_MENU = "is_menu";
    private final String TOP_BRAND = "top_brand";
    private final String MENU_ORDER = "menu_order";
    private final String SUB_CATEGORY = "sub_category";
    /**
     * toObject overwrites only fields whose keys are present, so parsing into a reused instance
     * keeps earlier values for absent keys.
     */
    String id = null, title = null, description = null, image = null, prefix = null, productType = null;
    int menuOrder = 0;
    boolean menu = false, topBrand = false;
    SubCategoryModel subCategory = null;
    ImageModel web_image = null;

    public BrandModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(int menuOrder) {
        this.menuOrder = menuOrder;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public boolean isTopBrand() {
        return topBrand;
    }

    public void setTopBrand(boolean topBrand) {
        this.topBrand = topBrand;
    }

    public SubCategoryModel getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(SubCategoryModel subCategory) {
        this.subCategory = subCategory;
    }

    public ImageModel getWeb_image() {
        return web_image;
    }

    public void setWeb_image(ImageModel web_image) {
        this.web_image = web_image;
    }

    /**
     * Returns false when the text is not JSON or lacks "id" or "name". Fields assigned before the
     * failing read stay set, so a record with an id but no name leaves id filled in while
     * returning false.
     */
    public boolean toObject(String data_obj) {
        try {
            JSONObject result_obj = new JSONObject(data_obj);
            this.id = result_obj.getString(ID);
            this.title = result_obj.getString(TITLE);
            if (result_obj.has(DESCRIPTION) == true) {
                this.description = result_obj.getString(DESCRIPTION);
            }
            if (result_obj.has(IMAGE) == true) {
                this.image = result_obj.getString(IMAGE);
            }
            if (result_obj.has(PREFIX) == true) {
                this.prefix = result_obj.getString(PREFIX);
            }
            if (result_obj.has(PRODUCT_TYPE) == true) {
                this.productType = result_obj.getString(PRODUCT_TYPE);
            }
            // Read as a number: 0 gives false and any other integer, such as 1 or 5, gives true. A
            // value getInt cannot read gives false instead of failing the whole parse.
            if (result_obj.has(IS_MENU) == true) {
                try {
                    int menu = result_obj.getInt(IS_MENU);
                    if (menu == 0) {
                        this.menu = false;
                    } else {
                        this.menu = true;
                    }
                } catch (Exception ex) {
                    this.menu = false;
                }

            }
            // Unlike is_menu, this key is read as a JSON boolean, and anything unreadable becomes
            // false.
            if (result_obj.has(TOP_BRAND) == true) {
                try {
                    this.topBrand = result_obj.getBoolean(TOP_BRAND);
                } catch (Exception ex) {
                    this.topBrand = false;
                }
            }
            // An unreadable menu_order falls back to 0 without failing the parse.
            if (result_obj.has(MENU_ORDER) == true) {
                try {
                    this.menuOrder = result_obj.getInt(MENU_ORDER);
                } catch (Exception ex) {
                    this.menuOrder = 0;
                }
            }
            // A value here that is not an object, such as null, is skipped and keeps the
            // default. A nested parse that returns false only clears the sub-category.
            if (result_obj.optJSONObject(SUB_CATEGORY) != null) {
                JSONObject sub_category = result_obj.getJSONObject(SUB_CATEGORY);
                SubCategoryModel scm = new SubCategoryModel();
                boolean is_valid = scm.toObject(sub_category.toString());
                if (is_valid == true) {
                    this.subCategory = scm;
                } else {
                    this.subCategory = null;
                }
            }
            // Follows the same rule as the sub-category above: a non-object value is skipped, and
            // a nested parse that reports false sets the field to null.
            if (result_obj.optJSONObject(WEB_IMAGE) != null) {
                JSONObject web_image = result_obj.getJSONObject(WEB_IMAGE);
                ImageModel imageModel = new ImageModel();
                boolean is_valid = imageModel.toObject(web_image.toString());
                if (is_valid == true) {
                    this.web_image = imageModel;
                } else {
                    this.web_image = null;
                }
            }
            // Reports success even when a nested model was dropped, since only the required keys
            // and malformed JSON can make it fail.
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * org.json drops a key whose value is put as null, so a null id or title is missing from the
     * output. Feeding that output back to toObject then returns false.
     */
    public String toString() {
        String result = null;
        try {
            JSONObject brandObject = new JSONObject();
            brandObject.put(ID, id);
            brandObject.put(TITLE, title);
            brandObject.put(DESCRIPTION, description);
            brandObject.put(IMAGE, image);
            brandObject.put(PREFIX, prefix);
            brandObject.put(PRODUCT_TYPE, productType);
            // Written as 1 or 0 because toObject reads is_menu as a number, so the flag survives a
            // round trip.
            int ismenu = isMenu() == true ? 1 : 0;
            brandObject.put(IS_MENU, ismenu);
            brandObject.put(TOP_BRAND, isTopBrand());
            brandObject.put(MENU_ORDER, getMenuOrder());
            if (subCategory != null) {
                brandObject.put(SUB_CATEGORY, new JSONObject(subCategory.toString()));
            } else {
                // The empty object counts as present for optJSONObject, so on a read back "{}"
                // goes to SubCategoryModel.toObject, and the field ends null if that parse reports
                // false.
                brandObject.put(SUB_CATEGORY, new JSONObject());
            }
            if (web_image != null) {
                brandObject.put(WEB_IMAGE, new JSONObject(web_image.toString()));
            } else {
                // The same read-back rule as sub_category applies: "{}" is passed to
                // ImageModel.toObject.
                brandObject.put(WEB_IMAGE, new JSONObject());
            }
            result = brandObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
