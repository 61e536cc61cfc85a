/*
 * Holds a list of SubCategoryModel items and converts it to and from JSON, either wrapped as an
 * object under a response key or as a bare array. Both toObject overloads build a fresh list item
 * by item and swap it in only at the end, and both toString forms parse each item's own JSON text
 * again so it nests as an object.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryListModel implements Serializable  {
    private final String TAG="SubCategoryListModel";
    private final String RESPONSE="response";
    List<SubCategoryModel> SubCategoryModels=new ArrayList<>();

    public List<SubCategoryModel> getSubCategoryModels() {
        return SubCategoryModels;
    }

    public void setSubCategoryModels(List<SubCategoryModel> SubCategoryModels) {
        this.SubCategoryModels = SubCategoryModels;
    }

    /**
     * Expects an object whose response key holds an array of objects. Each item's own toObject
     * result is ignored, so an item it rejects is still added with whatever fields it filled; only
     * a failure reading the wrapper or the array returns false and keeps the old list.
     */
    public boolean toObject(String resJson) {

        try {
            JSONObject request = new JSONObject(resJson);
            JSONArray catArray=request.getJSONArray(RESPONSE);
            List<SubCategoryModel> unitModels=new ArrayList<>();

            for(int a=0;a<catArray.length();a++){
                JSONObject unitObject=catArray.getJSONObject(a);

                SubCategoryModel unitModel=new SubCategoryModel();
                unitModel.toObject(unitObject.toString());

                unitModels.add(unitModel);
            }

            SubCategoryModels =unitModels;
            return true;
        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
        }

        return false;
    }

    /**
     * Runs the same loop as the string overload on an already parsed array, so no response wrapper
     * is needed; a null array throws inside the try and returns false.
     */
    public boolean toObject(JSONArray catArray) {

        try {

            List<SubCategoryModel> unitModels=new ArrayList<>();

            for(int a=0;a<catArray.length();a++){
                JSONObject unitObject=catArray.getJSONObject(a);

                SubCategoryModel unitModel=new SubCategoryModel();
                unitModel.toObject(unitObject.toString());

                unitModels.add(unitModel);
            }

            SubCategoryModels =unitModels;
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

            JSONArray array=new JSONArray();
            List<SubCategoryModel> unitModels=SubCategoryModels;
            for(int a=0;a<unitModels.size();a++){
                array.put(new JSONObject(unitModels.get(a).toString()));
            }
            object.put(RESPONSE,array);
            out=object.toString();
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }

        return out;
    }
    /**
     * With justArrayReq false the output matches toString(); with true it is only the array text,
     * so two items give [{...},{...}] with no response key.
     */
    public String toString(boolean justArrayReq) {

        String out=null;
        try {
            JSONObject object=new JSONObject();

            JSONArray array=new JSONArray();
            List<SubCategoryModel> unitModels=SubCategoryModels;
            for(int a=0;a<unitModels.size();a++){
                array.put(new JSONObject(unitModels.get(a).toString()));
            }

            if(!justArrayReq) {
                object.put(RESPONSE, array);
                out = object.toString();
            }else {
                out = array.toString();
            }
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }

        return out;
    }
}
