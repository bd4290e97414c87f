/*
 * Builds a reply object from JSON with the static parse, which reads code, message, the resultData
 * array and the success flag. isSuccess gates use of the data, and parseList maps each resultData
 * element to a given class through Gson.
 */
package com.qx.coach.common.api.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillResponse {

    private String message;
    private String code;
    private JSONArray resultData;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultData(JSONArray resultData) {
        this.resultData = resultData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    // Successful only when the flag is set and the code is "000"
    public boolean isSuccess() {
        return success && code.equals("000");
    }

    public <T> ArrayList<T> parseList(Class<T> clazz) throws JSONException {
        Gson gson = new Gson();
        ArrayList<T> array = new ArrayList<>();
        for (int i = 0; i < resultData.length(); i++) {
            try {
                // Each element is mapped on its own, and one that Gson rejects is skipped, so
                // three elements with one bad one give a list of two.
                array.add(gson.fromJson(resultData.get(i).toString(), clazz));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static BillResponse parse(String json) {
        BillResponse response = new BillResponse();
        try {
            // Keys are read in this order and the first missing one stops the reads, so with no
            // "message" the code is set, resultData stays null and success stays false.
            JSONObject object = new JSONObject(json);
            response.setCode(object.getString("code"));
            response.setMessage(object.getString("message"));
            response.setResultData(object.getJSONArray("resultData"));
            response.setSuccess(object.getBoolean("success"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
