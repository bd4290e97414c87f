/*
 * Builds the coach-side requests and hands each one to ApiClient, where the response arrives
 * through the caller's ResultCallback. The *.do and ApiConfig-path calls assemble a JSONObject
 * with body() and post it through send(), which attaches a login bean. The openapi/api calls
 * instead fill a String HashMap and use postForm or postJsonBody, with no Context and no login.
 * submitGpsAudit is the one call that posts a list through postList. Nothing is kept between calls
 * apart from what AppPrefs has stored.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.rendatro.util.StringUtil;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.QrCodeBean;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

/**
 * Coach requests: profile, authentication, sign-in state, training confirmation, schools and
 * cities, course material and the promoter QR codes. The *.do calls answer {code, msg, response};
 * the api/openapi calls answer {code, message, data}.
 */
public class CoachApi {

    /**
     * When the caller passes a loginBean it is used; when it passes null, the login stored in
     * AppPrefs is read at call time instead. Every public method here except the first
     * getCoachDetail and postCoachAuth passes null, so they depend on the stored login.
     */
    private static void send(Context context, String path, JSONObject object, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        ApiClient.postJson(context, path, object, loginBean != null ? loginBean : AppPrefs.getLogin(context), callback);
    }

    /**
     * Arguments are read as alternating key, value pairs. Each key must be a String, or the cast
     * throws a ClassCastException that the JSONException catch does not handle.
     */
    private static JSONObject body(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            // The i + 1 bound drops a trailing key that has no value, so body("a", 1, "b") gives
            // {"a":1}. With no arguments the result is an empty object, which is the body for the
            // parameterless calls. A null value makes JSONObject.put remove the name, so that key
            // is left out rather than sent as null.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On failure the error is only printed, and the object is returned with whichever
            // pairs were added before it.
            e.printStackTrace();
        }
        return object;
    }

    public static void getCoachDetail(Context context, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        // Sends an empty body. This is the only lookup where the caller can supply the login bean,
        // which replaces the stored one when non-null.
        send(context, ApiConfig.ApiPath.getCoachDetail, body(), loginBean, callback);
    }

    /**
     * The coach with its ratings, answered as response.bsCoach.
     */
    public static void getCoachDetail(Context context, boolean withStudents, ApiClient.ResultCallback<ApiResponse> callback) {
        // The flag goes as the string "1" or "0", not as a JSON boolean.
        send(context, ApiConfig.ApiPath.getCoachMoreDetail, body("withStudents", withStudents ? "1" : "0"), null, callback);
    }

    public static void getCarTypes(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, ApiConfig.ApiPath.findCoachCarType, body(), null, callback);
    }

    /**
     * Answers the new head image URL as response.
     */
    public static void uploadHeadImage(Context context, String base64, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, ApiConfig.ApiPath.updateCoachHeadImg, body("headImg", base64), null, callback);
    }

    public static void updateCoachInfo(Context context, String fullName, String carLicense, String carType, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, ApiConfig.ApiPath.updateCoachInfo, body("fullName", fullName, "carLicense", carLicense, "carType", carType), null, callback);
    }

    public static void postCoachAuth(Context context, JSONObject json, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        // The caller's JSON is sent unchanged. Like the first getCoachDetail, the loginBean may be
        // null to fall back to the stored login.
        send(context, ApiConfig.ApiPath.validateCoachInfo, json, loginBean, callback);
    }

    public static void querySchools(Context context, String cityCode, String schoolLabel, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, ApiConfig.ApiPath.findCitySchoolList, body("cityCode", cityCode, "schoolLabel", schoolLabel), null, callback);
    }

    /**
     * The face photo file (FacePhotoCollectActivity's faceImg.jpg) goes as Base64 beside the signature, which
     * SignatureActivity already hands over as Base64.
     */
    public static void uploadSignature(Context context, String facePath, String signature, ApiClient.ResultCallback<ApiResponse> callback) {
        // The face file is read and Base64-encoded on the calling thread before the request is
        // queued. A large photo therefore costs that time on the caller's thread.
        send(context, "doUploadCoachSignature.do", body("faceImg", StringUtil.fileToBase64(facePath), "signImg", signature), null, callback);
    }

    /**
     * Today's sign-in of the coach, answered as a SignBean.
     */
    public static void getSignInfo(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, "getCoachSignInfo.do", body(), null, callback);
    }

    public static void getHealthStatus(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, "getCoachHealthStatus.do", body(), null, callback);
    }

    public static void getTrainList(Context context, String keyword, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, "findCoachTrainList.do", body("keyword", keyword), null, callback);
    }

    public static void getHistoryTrainList(Context context, String keyword, ApiClient.ResultCallback<ApiResponse> callback) {
        send(context, "findCoachTrainHistoryList.do", body("keyword", keyword), null, callback);
    }

    /**
     * trainIds is a comma-separated list; typeCd "1" confirms, "2" rejects.
     */
    public static void updateTrainStatus(Context context, String trainIds, String typeCd, ApiClient.ResultCallback<ApiResponse> callback) {
        // Both values are passed as strings, so several trainings are confirmed or rejected in one
        // request, for example trainIds "12,15" with typeCd "1".
        send(context, "doConfirmCoachTrain.do", body("trainIds", trainIds, "typeCd", typeCd), null, callback);
    }

    /**
     * GPS audits go through the list host; the answer carries resultData.
     */
    public static void submitGpsAudit(Context context, List list, ApiClient.ResultCallback<ApiResponse> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The body carries only the method name beside the list, and no login or extra argument is
        // passed.
        params.put("method", "coach.gps.audit");
        ApiClient.postList(context, list, params, null, null, callback);
    }

    public static void fetchCityList(ApiClient.ResultCallback<BaseRespense> callback) {
        // An empty raw HashMap is posted because the hot-city lookup takes no parameters.
        ApiClient.postForm(new HashMap(), null, "openapi/usercenter/v1/city/selectAllHotCity", null, callback);
    }

    public static void fetchCourseMaterials(String courseId, int subject, String provinceCode, String cityCode, String carTypes, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        // Form parameters are all Strings, so the subject number is converted, for example 1
        // becomes "1".
        params.put("subject", String.valueOf(subject));
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("carTypes", carTypes);
        ApiClient.postForm(params, null, "openapi/video-face/v1/course/material/list", null, callback);
    }

    public static void getExamVideoProducts(String provinceCode, String cityCode, int subject, String carTypes, String userId, String subjectCodes, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("subject", String.valueOf(subject));
        params.put("carTypes", carTypes);
        params.put("userId", userId);
        params.put("subjectCodes", subjectCodes);
        // Every argument is put in as given. A null value still becomes a map entry, since HashMap
        // accepts null values.
        ApiClient.postForm(params, null, "api/video-face/v1/shiti/product/appFunList", null, callback);
    }

    /**
     * Whether the device is free, bound to this coach or to another (deviceState of the QR code).
     */
    public static void checkPromoterBind(String deviceId, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        // Only the device id is sent; the answer's deviceState says who, if anyone, the device is
        // bound to.
        ApiClient.postForm(params, null, ApiConfig.ApiPath.qrCodeDeviceStatePath, null, callback);
    }

    public static void bindCoachDevice(String deviceId, String coachNum, String idNumber, String schoolNum, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("deviceId", deviceId);
        body.put("coachNum", coachNum);
        body.put("idNumber", idNumber);
        body.put("schoolNum", schoolNum);
        // The request is sent as a JSON body rather than a form, and no Context or login is
        // attached.
        ApiClient.postJsonBody(null, body, null, ApiConfig.ApiPath.qrCodeSubmitPath, null, callback);
    }

    public static void checkCoachQr(String coachNum, String schoolNum, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("coachNum", coachNum);
        params.put("schoolNum", schoolNum);
        // The coach and school numbers are sent as form parameters to the coach check path.
        ApiClient.postForm(params, null, ApiConfig.ApiPath.coachCheckInfoPath, null, callback);
    }

    public static void checkInvite(String ticketNum, String userId, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticketNum", ticketNum);
        params.put("userId", userId);
        // Both the ticket number and the user id go as form fields.
        ApiClient.postForm(params, null, "api/video-face/v1/shiti/promoter/invite/check", null, callback);
    }

    public static void scanPromoterQr(QrCodeBean qrCode, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> body = new HashMap<String, String>();
        // qrCode must be non-null, or the getter call throws a NullPointerException before any
        // request is made.
        body.put("qrCode", qrCode.getQrCode());
        body.put("qrType", qrCode.getQrType());
        ApiClient.postJsonBody(null, body, null, "api/video-face/v1/shiti/promoter/qrCode/scan", null, callback);
    }

    public static void submitRobotQr(QrCodeBean qrCode, String status, ApiClient.ResultCallback<BaseRespense> callback) {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("qrCode", qrCode.getQrCode());
        // The caller supplies status; only the QR code string is taken from the bean.
        body.put("status", status);
        ApiClient.postJsonBody(null, body, null, "api/video-face/v1/shiti/promoter/robot/qrCode/submit", null, callback);
    }
}
