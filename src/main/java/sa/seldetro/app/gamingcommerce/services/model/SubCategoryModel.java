/*
 * Maps one subcategory record to and from JSON: an id, a name, a description, an image, a minimum
 * order quantity, a nested brand list and a nested web image. toObject requires the id and reads
 * every other key only if present, handing the brand array to BrandListModel and the web image
 * object to ImageModel. toString writes the plain fields and the brand list back, but neither the
 * web image nor unit.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryModel implements Serializable  {
    private final String TAG="SubCategoryModel";

    private final String ID= "id";
    /**
     * The title field travels under the JSON key name, not title.
     */
    private final String TITLE="name";
    private final String DESCRIPTION="description";
    private final String IMAGE="image";
    private final String WEB_IMAGE="web_image";
    private final String CATEGORY="category";
    private final String BRAND="brand";
    private final String ORDER_MIN_QUANTITY="order_min_quantity";
    String id=null;
    String title=null;
    String description=null;
    String image=null;
    int order_min_quantity=0;

    /**
     * Set only through its setter, since neither JSON method reads or writes it.
     */
    int unit=0;
    ImageModel webImages=null;
    BrandListModel brandList=null;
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

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public BrandListModel getBrandList() {
        return brandList;
    }

    public void setBrandList(BrandListModel brandList) {
        this.brandList = brandList;
    }

    public int getOrder_min_quantity() {
        return order_min_quantity;
    }

    public void setOrder_min_quantity(int order_min_quantity) {
        this.order_min_quantity = order_min_quantity;
    }

    public ImageModel getWebImages() {
        return webImages;
    }

    public void setWebImages(ImageModel webImages) {
        this.webImages = webImages;
    }

    public boolean toObject(String resJson) {

        try {
            JSONObject request = new JSONObject(resJson);

            // id is the only required key; when it is missing getString throws and false is
            // returned before any other field changes.
            id=request.getString(ID);

            if(request.has(TITLE)) {
                title=request.getString(TITLE);
            }
            if(request.has(DESCRIPTION)) {
                description=request.getString(DESCRIPTION);
            }
            if(request.has(IMAGE)) {
                image=request.getString(IMAGE);
            }
            // A present but non-integer order_min_quantity is reset to 0 instead of failing the
            // whole parse.
            if(request.has(ORDER_MIN_QUANTITY)) {
                try {
                    order_min_quantity=request.getInt(ORDER_MIN_QUANTITY);
                }catch (Exception ex){
                    order_min_quantity=0;
                }
            }
            // brand must be an array and web_image an object: the wrong type throws from
            // getJSONArray or getJSONObject and fails the whole call, while a nested model that
            // rejects its input only sets that one field to null.
            if(request.has(BRAND)) {
                JSONArray brandArray=request.getJSONArray(BRAND);
                BrandListModel brandListModel=new BrandListModel();
                if(brandListModel.toObject(brandArray)){
                    brandList=brandListModel;
                }else {
                    brandList=null;
                }

            }
            if(request.has(WEB_IMAGE)) {
                JSONObject webImgObject=request.getJSONObject(WEB_IMAGE);
                ImageModel imageModel=new ImageModel();
                if(imageModel.toObject(webImgObject.toString())){
                    webImages=imageModel;
                }else {
                    webImages=null;
                }

            }

            return true;
        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
        }

        return false;
    }

    @Override
    public String toString() {

        String out=null;
        try {
            JSONObject object=new JSONObject();
            object.put(ID,id);
            object.put(TITLE,title);
            object.put(DESCRIPTION,description);
            object.put(IMAGE,image);
            object.put(ORDER_MIN_QUANTITY,order_min_quantity);
            // The brand list is written from its bare array form, and a null list as []. web_image
            // is not written, so toObject on this output leaves webImages unchanged.
            object.put(BRAND,(brandList!=null)?new JSONArray(brandList.toString(true)):new JSONArray());

            out=object.toString();
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }

        return out;
    }
}
