/*
 * Converts the banner list reply, a "response" array of objects, to and from a list of
 * BannerModel. Each array entry is re-serialized to text and parsed by BannerModel.toObject. The
 * wrapped form toString writes is the form the String overload of toObject reads back.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListModel implements Serializable {
    private final String TAG = "BannerListModel";
    private final String RESPONSE = "response";
    List<BannerModel> bannerList = new ArrayList<>();

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerModel> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Returns false when the text is not JSON or has no "response" array.
     */
    public boolean toObject(String data_obj) {
        try {
            JSONObject json = new JSONObject(data_obj);
            return toObject(json.getJSONArray(RESPONSE));
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Builds a new list and swaps it in only after every entry is read, so a failure keeps the
     * previous list. BannerModel.toObject's result is not checked, so an entry without "id" is
     * still added, with both fields null.
     */
    public boolean toObject(JSONArray result) {
        try {
            List<BannerModel> l_bannerList = new ArrayList<>();
            for (int i_index = 0; i_index < result.length(); i_index++) {
                JSONObject result_obj = result.getJSONObject(i_index);
                BannerModel model = new BannerModel();
                model.toObject(result_obj.toString());
                l_bannerList.add(model);
            }
            bannerList = l_bannerList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * With pure true the result is the bare array, such as [{"id":"1"}]. With pure false it is
     * {"response":[...]}. If any banner's toString gives null, building its JSONObject throws and
     * the whole result is null.
     */
    public String toString(boolean pure) {
        String result = null;
        try {
            JSONArray array = new JSONArray();
            for (int i_index = 0; i_index < bannerList.size(); i_index++) {
                array.put(new JSONObject(bannerList.get(i_index).toString()));
            }
            if (pure) {
                result = array.toString();
            } else {
                JSONObject bannerListObject = new JSONObject();
                bannerListObject.put(RESPONSE, array);
                result = bannerListObject.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
            result = null;
        }
        return result;
    }
}
