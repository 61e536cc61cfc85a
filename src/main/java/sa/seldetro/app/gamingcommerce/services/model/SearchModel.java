/*
 * Holds the parameters of a product search, such as phrase, sort, city, brand type, paging and
 * filters, and converts them to and from JSON text. toObject reads only the keys present and
 * leaves the other fields as they were, while toString writes every field, turning the filters
 * text into a nested array and the product id list into a JSON array. The private helpers
 * arrayToList and listToArray move the ids between the list and JSON.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

public class SearchModel implements Serializable  {
    private final String TAG="SearchModel";

    private final String TITLE= "title";
    private final String TYPE="type";
    private final String ID="id";
    private final String IDS="ids";
    private final String FLAG="flag";
    private final String SORT="sort";
    private final String PHRASE="phrase";
    private final String FILTER="filters";
    private final String BRANDTYPE="brand_type";
    private final String CITY="city";
    private final String START="start";
    private final String COUNT="count";

    String title=null;
    String type=null;
    String phrase=null;
    String id=null;
    String flag=null;
    String sort=null;
    /**
     * Stores JSON array text rather than a parsed array, and toString parses it again each time.
     */
    String filters=null;
    /**
     * Neither read by toObject nor written by toString.
     */
    String temp=null;
    String cityID=null;

    /**
     * Defaults to ALL, and toObject falls back to ALL when brand_type cannot be read as an int or
     * converted.
     */
    GlobalVariables.BRAND_TYPE brandType=GlobalVariables.BRAND_TYPE.ALL;
    List<String> productIds=new ArrayList<>();

    /**
     * start and count default to 0, and toObject resets either one to 0 when its value cannot be
     * read as an int.
     */
    int start=0;
    int count=0;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public GlobalVariables.BRAND_TYPE getBrandType() {
        return brandType;
    }

    public void setBrandType(GlobalVariables.BRAND_TYPE brandType) {
        this.brandType = brandType;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    /**
     * Every key is optional, so an absent key leaves that field's earlier value in place. The call
     * returns false only when resJson is not a JSON object or a present key has the wrong type,
     * for example ids that is not an array; fields read before that point stay updated.
     */
    public boolean toObject(String resJson) {

        try {
            JSONObject request = new JSONObject(resJson);


                if(request.has(TITLE)) {
                    title=request.getString(TITLE);
                }
                if(request.has(TYPE)) {
                    type=request.getString(TYPE);
                }
                if(request.has(PHRASE)) {
                    phrase=request.getString(PHRASE);
                }
                if(request.has(ID)) {
                    id=request.getString(ID);
                }
                if(request.has(FLAG)) {
                    flag=request.getString(FLAG);
                }
                if(request.has(SORT)) {
                    sort=request.getString(SORT);
                }
                if(request.has(CITY)) {
                    cityID=request.getString(CITY);
                }
                if(request.has(FILTER)) { filters=request.getString(FILTER);}

                if(request.has(START)) {
                    try {
                        start= request.getInt(START);
                    }catch (Exception ex){
                        start=0;
                    }
                }
                if(request.has(COUNT)) {
                    try {
                        count=request.getInt(COUNT);
                    }catch (Exception ex){
                        count=0;
                    }
                }
                if(request.has(BRANDTYPE)) {
                    try {
                        brandType= GlobalVariables.BRAND_TYPE.toObj(request.getInt(BRANDTYPE));
                    }catch (Exception ex){
                        brandType= GlobalVariables.BRAND_TYPE.ALL;
                    }
                }

                if(request.has(IDS)) {
                   arrayToList(request.getJSONArray(IDS));
                }

            return true;
        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
        }

        return false;
    }
    /**
     * Appends each element to productIds instead of replacing the list, so ids from an earlier
     * toObject call stay at the front. An element that getString cannot read is stored as "0", so
     * each index still adds exactly one entry.
     */
    private void arrayToList(JSONArray request)
    {
        List<String> list=new ArrayList<>();
        for (int a = 0; a < request.length(); a++) {
            try {

                list.add(request.getString(a));
            } catch (JSONException ex) {
                list.add("0");
            }
        }
        productIds.addAll(list);
    }

    /**
     * Concatenation with an empty string turns each entry into its string form, so ids "12" and
     * "7" give ["12","7"] and a null entry gives "null"; a null list yields [].
     */
    private JSONArray listToArray( )
    {
        JSONArray array=new JSONArray();
        if(productIds!=null) {
            for (int a =0;a<productIds.size();a++) {
                array.put("" + productIds.get(a));
            }
        }

        return array;
    }
    @Override
    public String toString() {

        String res=null;

        try {
            JSONObject object=new JSONObject();

            object.put(TITLE,title);
            object.put(TYPE,type);
            object.put(PHRASE,phrase);
            object.put(FLAG,flag);
            object.put(SORT,sort);
            object.put(CITY,cityID);
            // A null brandType passes null to put, which drops the brand_type key.
            object.put(BRANDTYPE,(brandType!=null)?brandType.toString():null);
            // filters must hold JSON array text; anything else makes this throw, and toString
            // returns null. A null or empty filters value is written as [].
            object.put(FILTER,(filters!=null && !filters.isEmpty())? new JSONArray(filters):new JSONArray());
            object.put(ID,id);
            // Both start and count are written only when start is zero or more; with start at -1
            // neither key appears.
            if(start>=0) {
                object.put(START, start );
            }
            if(start>=0) {
                object.put(COUNT, count);
            }
            // ids is written only for a non-empty list, so an empty or null list leaves the key
            // out instead of writing [].
            if(productIds!=null && productIds.size()>0) {
                object.put(IDS, (productIds != null) ? listToArray() : new JSONArray());
                // When IDs are present and filters is the empty string, "filters" is removed,
                // since put with null drops the key.
                if(filters!=null && filters.isEmpty()){
                    object.put(FILTER,null);
                }

            }

            res=object.toString();
        }catch (Exception e){
            Log.d(TAG," To String Exception : "+e);
        }
        
        // Null when any put or the filters parse threw, after the exception was logged.
        return res;
    }
}
