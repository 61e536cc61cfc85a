/*
 * Converts the city list to and from JSON. The String overload unwraps the "response" array, and
 * the JSONArray overload builds CityModel entries from it. toString(false) writes the wrapped
 * shape that toObject(String) reads back.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cities from city_list.php, under "response".
 */
public class CityListModel implements Serializable {

    private final String TAG = "CityListModel";

    private final String RESPONSE = "response";

    List<CityModel> cityList = new ArrayList<>();

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public boolean toObject(String data) {

        try {
            JSONObject cityListObject = new JSONObject(data);
            JSONArray cityArray = cityListObject.getJSONArray(RESPONSE);

            return toObject(cityArray);
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Cities are gathered into a new list that replaces cityList only when the whole array is
     * read, so a failure keeps the old list. CityModel.toObject's result is not checked, so an
     * entry it rejects is still added.
     */
    public boolean toObject(JSONArray cityArray) {

        try {
            List<CityModel> cities = new ArrayList<>();

            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject cityObject = cityArray.getJSONObject(i);
                CityModel city = new CityModel();
                city.toObject(cityObject.toString());
                cities.add(city);
            }

            cityList = cities;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * pure true gives the bare array, for example [{...},{...}]; pure false gives
     * {"response":[...]}.
     */
    public String toString(boolean pure) {

        String data = null;

        try {
            JSONArray cityArray = new JSONArray();

            for (int i = 0; i < cityList.size(); i++) {
                cityArray.put(new JSONObject(cityList.get(i).toString()));
            }

            if (pure) {
                data = cityArray.toString();
            } else {
                JSONObject cityListObject = new JSONObject();
                cityListObject.put(RESPONSE, cityArray);
                data = cityListObject.toString();
            }
        } catch (Exception e) {
            // On any failure data stays null, so callers get null instead of partial JSON.
            Log.d(TAG, " To String Exception : " + e);
        }

        return data;
    }
}
