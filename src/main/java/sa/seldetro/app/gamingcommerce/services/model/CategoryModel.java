/*
 * Holds one category with its id, names, image texts, an optional web image and optional lists of
 * products and subcategories, and converts it to and from JSON. toObject requires "id" and "name".
 * It hands each nested value to the matching model's parser and keeps that model only when the
 * parse returns true. toString writes the same keys and reparses each nested model's output, so a
 * failing nested serializer makes the whole result null.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryModel implements Serializable {

    private final String TAG = "CategoryModel";

    private final String ID = "id";
    private final String NAME = "name";
    private final String TITLE = "title";
    /**
     * The image field is stored under the "extra" key.
     */
    private final String IMAGE = "extra";
    private final String WEB_IMAGE = "web_image";
    private final String SUB_CATEGORY = "sub_category";
    private final String PRODUCTS = "products";
    /**
     * The icon field is stored under the "mobile_icon" key.
     */
    private final String ICON = "mobile_icon";

    String id = null;
    String name = null;
    String title = null;
    String image = null;
    String icon = null;

    private ProductListModel products = null;
    SubCategoryListModel subCategoryList = null;

    ImageModel web_image = null;

    public CategoryModel() {

    }

    public ImageModel getWeb_image() {
        return web_image;
    }

    public void setWeb_image(ImageModel web_image) {
        this.web_image = web_image;
    }

    public SubCategoryListModel getSubCategoryList() {
        return subCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubCategoryList(SubCategoryListModel subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductListModel getProducts() {
        return products;
    }

    public void setProducts(ProductListModel products) {
        this.products = products;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns false and logs on malformed text, a missing "id" or "name", or a nested value of the
     * wrong type. Absent optional keys leave their fields unchanged.
     */
    public boolean toObject(String data) {

        try {

            JSONObject categoryObject = new JSONObject(data);

            id = categoryObject.getString(ID);

            if (categoryObject.has(TITLE)) {title = categoryObject.getString(TITLE);}

            // Read after title, so a missing name returns false with id and title already
            // assigned.
            name = categoryObject.getString(NAME);

            if (categoryObject.has(IMAGE)) {image = categoryObject.getString(IMAGE);}

            if (categoryObject.has(ICON)) {icon = categoryObject.getString(ICON);}

            // web_image must be a JSON object when present. Any other type throws and fails the
            // whole parse.
            if (categoryObject.has(WEB_IMAGE)) {

                JSONObject webImageObject = categoryObject.getJSONObject(WEB_IMAGE);

                ImageModel tempImageModel = new ImageModel();

                if (tempImageModel.toObject(webImageObject.toString())) {

                    web_image = tempImageModel;
                } else {

                    web_image = null;
                }
            }

            if (categoryObject.has(PRODUCTS)) {

                JSONArray productArry = categoryObject.getJSONArray(PRODUCTS);
                ProductListModel tempProductListModel = new ProductListModel();

                // If the list model rejects the product array, products becomes null but the
                // category still parses as true. The subcategory block below follows the same
                // rule.
                if (tempProductListModel.toObject(productArry)) {

                    products = tempProductListModel;
                } else {

                    products = null;
                }
            }

            if (categoryObject.has(SUB_CATEGORY)) {

                JSONArray subCategoryArray = categoryObject.getJSONArray(SUB_CATEGORY);

                SubCategoryListModel tempSubCategoryListModel = new SubCategoryListModel();

                if (tempSubCategoryListModel.toObject(subCategoryArray)) {

                    subCategoryList = tempSubCategoryListModel;
                } else {

                    subCategoryList = null;
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        String data = null;

        try {
            JSONObject categoryObject = new JSONObject();

            categoryObject.put(ID, id);
            categoryObject.put(TITLE, title);
            categoryObject.put(NAME, name);
            // A null title, name, image or icon drops its key, because put with a null value
            // removes the mapping.
            categoryObject.put(IMAGE, image);
            categoryObject.put(ICON, icon);
            // Absent subcategory or product lists are left out of the output, while a missing web
            // image is written as an empty object.
            categoryObject.put(SUB_CATEGORY, subCategoryList != null ? new JSONArray(subCategoryList.toString(true)) : null);
            categoryObject.put(WEB_IMAGE, web_image != null ? new JSONObject(web_image.toString()) : new JSONObject());
            categoryObject.put(PRODUCTS, products != null ? new JSONArray(products.toString(true)) : null);

            data = categoryObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
