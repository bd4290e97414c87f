/*
 * Builds student detail and order cancellation requests and posts each one through
 * ApiClient.postJson. getStudentDetail uses the caller's LoginBean, and the other three methods
 * read the stored login from AppPrefs at call time. No state is shared between the methods.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.prefs.AppPrefs;

import app.config.ApiConfig;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentApi2 {
    /**
     * useType is sent as text, so 2 becomes "2". reason and remark go to simpleNote and
     * explainNote, and a null remark leaves explainNote out of the body.
     */
    public static void cancelOrder(Context context, int useType, String orderId, String reason, String remark, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("typeCd", String.valueOf(useType));
            object.put("rltId", orderId);
            object.put("simpleNote", reason);
            object.put("explainNote", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.cancelOrder, object, bean, callback);
    }

    /**
     * getStudentDetail and getTradeStatistic send the sid (the latter with the user id) to two paths.
     */
    public static void getStudentDetail(Context context, String sid, LoginBean bean, ApiClient.ResultCallback<ApiResponse> callback) {
        // The caller's bean is used here, not the stored one, so the request runs under whatever
        // login the caller passes.
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getStudentHours, object, bean, callback);
    }

    public static void getTradeStatistic(Context context, String sid, String userId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findStudentExamInfo, object, bean, callback);
    }

    /**
     * Fetches the cancellation data for one order by rltId, the same key cancelOrder uses for the
     * order id.
     */
    public static void getCancelInfo(Context context, String rltId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("rltId", rltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getCancelOrder, object, bean, callback);
    }

}
