package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

public class EvaluateService {

    /**
     * One page of the students' ratings older than createDate ("" from the newest), answered as
     * response {evalList, evalNum}; withContent keeps only ratings that have a text.
     */
    public static void getEvaluates(Context context, String createDate, String evalType, boolean withContent, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("createDate", createDate);
            object.put("evalType", evalType);
            object.put("isContent", withContent ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findEvalListByCoach, object, AppPrefs.getLogin(context), callback);
    }
}
