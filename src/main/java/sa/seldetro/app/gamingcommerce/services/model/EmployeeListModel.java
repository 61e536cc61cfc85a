/*
 * Wraps a list of employees for JSON exchange. Input arrives either as an object whose response
 * key holds the array, or as the bare array. Each element is parsed by EmployeeModel.toObject.
 * Output reverses this: each employee's own JSON is nested into an array, which is wrapped in a
 * response object unless only the array is wanted.
 */
package sa.seldetro.app.gamingcommerce.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeListModel implements Serializable {

    private final String TAG = "EmployeeListModel";
    private final String RESPONSE = "response";
    /**
     * Starts empty, so toString yields an empty response array before any parse.
     */
    List<EmployeeModel> employeeList = new ArrayList<>();

    public List<EmployeeModel> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeModel> employeeList) {
        this.employeeList = employeeList;
    }

    public boolean toObject(String stringObject) {
        try {
            JSONObject jsonObject = new JSONObject(stringObject);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            // Results collect in a fresh list that replaces employeeList only after every element
            // is read, so a failure partway leaves the previous list in place.
            List<EmployeeModel> data = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                EmployeeModel emp = new EmployeeModel();
                // The boolean from EmployeeModel.toObject is not checked. An element that fails to
                // parse is still added with whatever fields it got.
                emp.toObject(dataObject.toString());
                data.add(emp);
            }
            this.employeeList = data;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Same element loop as the string overload, for callers that already hold the array without
     * the response wrapper.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {

            List<EmployeeModel> data = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                EmployeeModel emp = new EmployeeModel();
                emp.toObject(dataObject.toString());
                data.add(emp);
            }
            this.employeeList = data;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<EmployeeModel> data = employeeList;
            for (int i = 0; i < data.size(); i++) {
                // Each employee's JSON text is parsed back into a JSONObject so it nests as an
                // object rather than a quoted string. If an employee's toString returns null, this
                // step fails and the whole method returns null.
                JSONObject dataObject = new JSONObject(data.get(i).toString());
                jsonArray.put(dataObject);
            }
            object.put(RESPONSE, jsonArray);
            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }

    public String toString(boolean holdArray) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<EmployeeModel> employees = employeeList;
            for (int i = 0; i < employees.size(); i++) {
                JSONObject dataObject = new JSONObject(employees.get(i).toString());
                jsonArray.put(dataObject);
            }
            // With holdArray true, only the array text such as [{...},{...}] is returned.
            // Otherwise the result is wrapped under response, the shape the string toObject reads.
            if (holdArray)
                return jsonArray.toString();
            object.put(RESPONSE, jsonArray);

            return object.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            return null;
        }
    }
}
