/*
 * Covers order code verification, day and month order lists, order groups, scan sign-in, order
 * detail and payment reminders. getOrderList, fetchOrders and getOrders read schoolId from the
 * bean they are given. A null bean in those three throws a NullPointerException before anything is
 * posted, and the JSONException handler does not catch it. Several bodies use short server keys
 * that differ from the parameter names, for example rltId for the order number.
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

/**
 * Static request builders for order records. Each method fills a JSON body and passes it to
 * ApiClient.postJson with its ApiConfig path, and results arrive only through the callback.
 * Methods without a LoginBean parameter read the stored login from AppPrefs at call time.
 */
public class OrderApi {
    /**
     * The arguments map onto the server keys as follows: stuSid to sid, orderNo to rltId and
     * verCode to vldCode.
     */
    public static void verifyCode(Context context, String stuSid, String orderNo, String verCode, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("sid", stuSid);
            object.put("rltId", orderNo);
            object.put("vldCode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.signOrderVerifyCode, object, bean, callback);
    }

    public static void getMonthStatistics(Context context, String coachId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("page", coachId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachMonthTotalList, object, bean, callback);
    }

    /**
     * The bean's schoolId is sent with the date as planDate. A null date leaves planDate out of
     * the body.
     */
    public static void getOrderList(Context context, LoginBean bean, String date, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", bean.getSchoolId());
            object.put("planDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachOrderByDayList, object, bean, callback);
    }

    /**
     * No body is built, and null goes to postJson as the JSON argument.
     */
    public static void getOrderGroups(Context context, LoginBean bean, ApiClient.ResultCallback<ApiResponse> callback) {
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachOrderGroupList, null, bean, callback);
    }


    /**
     * page and month are both Strings passed through unchanged, so the caller must format any page
     * number.
     */
    public static void fetchOrders(Context context, String month, String page, LoginBean bean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", bean.getSchoolId());
            object.put("page", page);
            object.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachMonthOrderList, object, bean, callback);
    }



    public static void getOrders(Context context, String orderType, String month, LoginBean bean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("typeCd", orderType);
            object.put("schoolId", bean.getSchoolId());
            object.put("page", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachOrderListByType, object, bean, callback);
    }

    /**
     * The scanned value arrives as partnerId and is sent under scanCode, with the stored login.
     */
    public static void signInByCode(Context context, String partnerId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("scanCode", partnerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.scanOrderCode, object, bean, callback);
    }

    /**
     * getOrderDetail and submitOrderAction both send only rltId. They differ in path and in where the
     * login comes from.
     */
    public static void getOrderDetail(Context context, String orderNo, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("rltId", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getCoachOrderDetail, object, bean, callback);
    }

    /**
     * The order number is sent as rltId to remindStudentToPay, using the caller's bean.
     */
    public static void submitOrderAction(Context context, LoginBean bean, String orderNo, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("rltId", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.remindStudentToPay, object, bean, callback);
    }

}
