/*
 * Sends the coach's feedback text and a version string as a JSON body to the submitUserOpinion
 * path, passing the login read from AppPrefs; the result reaches only the callback.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

public class FeedbackApi {

    public static void submit(Context context, String content, String version, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            object.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.submitUserOpinion, object, AppPrefs.getLogin(context), callback);
    }
}
