/*
 * Requests about the coach's students. Each method reads the stored login from AppPrefs at call
 * time, builds a JSON body and posts it to one ApiConfig path, with results going only to the
 * callback. Group changes and removal name a student by rltId. Bind answers name the student by
 * sid and the request by its id. No state is kept between calls.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

/**
 * The coach's students: the list with its version, groups, removal, and the students who ask to
 * be bound.
 */
public class StudentApi {

    /**
     * Answers response {list, relationVersion}; relationVersion is the version to send next time.
     */
    public static void getStudents(Context context, String relationVersion, ApiClient.ResultCallback<ApiResponse> callback) {
        // The login is read on every call, so a re-login between calls changes the login that is
        // sent.
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("relationVersion", relationVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachRltList, object, bean, callback);
    }

    public static void updateGroup(Context context, String rltId, String groupCd, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            // groupCd is sent unchecked, exactly as the caller passes it.
            object.put("rltId", rltId);
            object.put("groupCd", groupCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachRltGroupCd, object, bean, callback);
    }

    public static void deleteStudent(Context context, String rltId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            // Only rltId is sent, the same key updateGroup uses, so both act on the same relation
            // record.
            object.put("rltId", rltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.removeCoachRlt, object, bean, callback);
    }

    /**
     * statusCd "1" lists the requests still waiting.
     */
    public static void getBindStudents(Context context, String statusCd, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            // statusCd is passed through as a string, so a caller passing any other value gets
            // whatever the server returns for it.
            object.put("statusCd", statusCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachBindList, object, bean, callback);
    }

    /**
     * Accepts or refuses a bind request; typeCd is the answer.
     */
    public static void unbind(Context context, String sid, String bindId, String typeCd, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
            // The bind request's id goes under the plain key "id", separate from the student's
            // sid.
            object.put("id", bindId);
            object.put("typeCd", typeCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.operateCoachBind, object, bean, callback);
    }
}
