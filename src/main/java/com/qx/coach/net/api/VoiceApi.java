/*
 * Sends coach voice item and voice plan edits, deletions and text-to-speech settings. Each method
 * takes its LoginBean from the caller instead of AppPrefs. Each builds one body, posts it to its
 * own ApiConfig path, and gets the outcome only through the callback.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;

import app.config.ApiConfig;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for coach voice items and plans. The int type is put as a JSON number in every method
 * except saveTtsSetting.
 */
public class VoiceApi {
    /**
     * The id is sent as plid whether it names a voice item or a plan, and type goes with it.
     */
    public static void delete(Context context, String id, int type, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("plid", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.deleteCoachVoiceOrPlan, object, loginBean, callback);
    }
    /**
     * An empty object is posted here, not null, unlike the null body that getCoachCfg and
     * getOrderGroups send.
     */
    public static void getVoiceData(Context context, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        ApiClient.postJson(context, ApiConfig.ApiPath.loadCoachVoice, object, loginBean, callback);
    }

    /**
     * The id goes under lid and the text under content.
     */
    public static void saveVoice(Context context, String id, int type, String title, String content, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("lid", id);
            object.put("title", title);
            object.put("type", type);
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachVoice, object, loginBean, callback);
    }

    /**
     * This has the same shape as saveVoice, but the id goes under pid and the text under plan.
     */
    public static void saveLine(Context context, String id, int type, String title, String content, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("pid", id);
            object.put("title", title);
            object.put("type", type);
            object.put("plan", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachVoicePlan, object, loginBean, callback);
    }

    public static void saveTtsSetting(Context context, String speed, int type, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("speed", speed);
            // type 0 is sent as "F", and every other value, for example 1 or -1, is sent as "M".
            object.put("type", type == 0 ? "F" : "M");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateVoiceCfg, object, loginBean, callback);
    }
}
