/*
 * Each method builds one request body and hands it to a single ApiClient post call, so no state is
 * shared and the methods can be called in any order. Calls that run without a session (register,
 * both code senders, code login, reset) pass null as the login, while login, changePassword and
 * checkVersion pass the caller's LoginBean. Most bodies are JSON objects sent to ApiConfig paths.
 * getPromoterInfo and loginSchool instead send a form map: the first through postForm with a fixed
 * relative path, the second through postString with a full URL built from AppConfig.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

/**
 * Account requests: register, log in, check codes, passwords, version check and promoter info.
 * The *.do calls answer {code, msg, response}; a login answers the coach as a LoginBean.
 */
public class PasswordApi {

    public static void register(Context context, String phone, String password, String checkCode, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("password", password);
            object.put("checkCode", checkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is passed as the login because the account does not exist yet.
        ApiClient.postJson(context, ApiConfig.ApiPath.registerCoach, object, null, callback);
    }

    /**
     * typeCd tells what the code is for: "1" registration, "2" password reset or bill login.
     */
    public static void sendVerifyCode(Context context, String phone, String typeCd, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("typeCd", typeCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is the same sendCheckCode path that sendCode uses. Here the caller chooses typeCd,
        // and no phoneId is sent.
        ApiClient.postJson(context, ApiConfig.ApiPath.sendCheckCode, object, null, callback);
    }

    /**
     * Sends a login code to a phone bound to this device.
     */
    public static void sendCode(Context context, String phone, String phoneId, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("phoneId", phoneId);
            // typeCd is fixed to "3" here, which keeps it apart from the "1" and "2" callers pass
            // through sendVerifyCode.
            object.put("typeCd", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.sendCheckCode, object, null, callback);
    }

    /**
     * This sends the same phone and phoneId keys as sendCode, plus the code and the device model,
     * with a null login.
     */
    public static void loginWithCode(Context context, String phone, String checkCode, String phoneId, String phoneModel, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("checkCode", checkCode);
            object.put("phoneId", phoneId);
            object.put("phoneModel", phoneModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.validateCheckCodeByPhone, object, null, callback);
    }

    /**
     * Logs in again with the saved login; its token signs the request.
     */
    public static void login(Context context, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            // With a null loginBean the body stays {} and null is also passed as the login, but
            // the request is still sent.
            if (loginBean != null) {
                object.put("userAccout", loginBean.getUserAccout());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is a literal string rather than an ApiConfig constant, so edits to ApiConfig
        // paths do not reach this call.
        ApiClient.postJson(context, "doCoachLogin.do", object, loginBean, callback);
    }

    /**
     * The old password and the caller's login identify the account. resetPassword does the same
     * job with a phone and code and no login.
     */
    public static void changePassword(Context context, String oldPassword, String newPassword, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("oldPassword", oldPassword);
            object.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachPassword, object, loginBean, callback);
    }

    /**
     * The body keys are the same as in register; only the path differs.
     */
    public static void resetPassword(Context context, String phone, String password, String checkCode, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("password", password);
            object.put("checkCode", checkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.resetCoachPassword, object, null, callback);
    }

    /**
     * Answers the latest version as response {version, statusCd (1 forces the update), content, url},
     * or no response when there is none.
     */
    public static void checkVersion(Context context, String version, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("version", version);
            // cityCode is added only when a login exists, so before login the body holds just the
            // version.
            if (loginBean != null) {
                object.put("cityCode", loginBean.getCityCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getCoachLastVersion, object, loginBean, callback);
    }

    /**
     * This takes no Context and has no JSON body. The single userName field goes as a form
     * parameter, and the answer is parsed into BaseRespense rather than ApiResponse.
     */
    public static void getPromoterInfo(String userName, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        ApiClient.postForm(params, null, "api/video-face/v1/shiti/promoter/info", null, callback);
    }

    /**
     * The school administrator's login answers the raw token JSON.
     */
    public static void loginSchool(String account, String password, ApiClient.ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key here is lowercase "username", while getPromoterInfo sends "userName".
        params.put("username", account);
        params.put("password", password);
        // The URL is AppConfig.OPEN_BASE_URL joined directly to the file name, so the base must
        // end with the separator the path needs.
        ApiClient.postString(params, AppConfig.OPEN_BASE_URL + "doSchoolLogin.do", null, null, callback);
    }
}
