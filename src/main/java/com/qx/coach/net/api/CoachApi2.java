/*
 * Builds JSON request bodies for coach plan scheduling and coach config settings, and passes each
 * one to ApiClient.postJson with a fixed ApiConfig path. No method returns a value, so results
 * reach the caller only through the ResultCallback. cancelPlans, getPlans and applyPlans use a
 * LoginBean supplied by the caller, and the other methods load it from AppPrefs at call time.
 * submitPlan and applyPlans also read the city and area codes from the stored login. A
 * JSONException while filling a body is printed, and the request is still posted with the keys set
 * before it.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.prefs.AppPrefs;

import app.config.ApiConfig;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachApi2 {
    /**
     * The date and ids strings are sent as the caller gives them, and the caller's loginBean is
     * passed straight on to ApiClient.
     */
    public static void cancelPlans(Context context, String date, String ids, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("date", date);
            object.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.cancelCoachPlan, object, loginBean, callback);
    }

    /**
     *
     * @param context
     * @param date 日期
     * @param timePeriods
     * @param idAndPeriods
     * @param typeCd
     * @param trainNum 培训人数
     * @param modeCd
     * @param isPublish 是否发布
     * @param schoolAddress
     * @param courseCode
     * @param callback
     */
    public static void submitPlan(Context context, String date, String timePeriods, String idAndPeriods, String typeCd, String trainNum, int modeCd, boolean isPublish, String schoolAddress, String courseCode, ApiClient.ResultCallback<ApiResponse> callback) {
        // loginBean is what goes to ApiClient. cityCode and areaCode come from separate reads
        // of the same stored login.
        LoginBean loginBean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("date", date);
            object.put("timePeriods", timePeriods);
            object.put("idAndPeriods", idAndPeriods);
            object.put("cityCode", AppPrefs.getLogin(context).getCityCode());
            object.put("areaCode", AppPrefs.getLogin(context).getAreaCode());
            object.put("typeCd", typeCd);
            object.put("trainNum", trainNum);
            // modeCd is sent as text here, so 2 becomes "2", while applyPlans puts the same key as
            // a JSON number.
            object.put("modeCd", String.valueOf(modeCd));
            // The flag travels as text: true is sent as "1" and false as "0".
            object.put("isPublish", isPublish ?  "1" : "0");
            object.put("courseCode", courseCode);
            // If the first put throws, the inner catch writes an empty string instead. A null
            // schoolAddress does not throw and leaves the key out of the body.
            try {
                object.put("schoolAddress", schoolAddress);
            }catch (Exception e){
                object.put("schoolAddress", "");
            }
            // The full body, including the stored city and area codes, is written to the error log
            // under this tag before the request is posted.
            LogUtil.logError("CREAT COACH PLAN ", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // publishCoachPlan is used whatever isPublish is, so the flag affects only the body field.
        ApiClient.postJson(context, ApiConfig.ApiPath.publishCoachPlan, object, loginBean, callback);
    }

    /**
     * Only the date is sent, and the login comes from the caller, so this can run with a bean
     * other than the stored one.
     */
    public static void getPlans(Context context, String date, LoginBean loginBean, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findCoachDailyPlan, object, loginBean, callback);
    }

    /**
     * getTrainLocation, getPriceForSchool and getTimeType build the same one-key schoolId body
     * with the stored login. Only the ApiConfig path differs, so a change to the body shape must
     * be made in all three.
     */
    public static void getTrainLocation(Context context, String schoolId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.findSchoolAddressList, object, bean, callback);
    }

    public static void getPriceForSchool(Context context, String schoolId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getSchoolPriceStandard, object, bean, callback);
    }

    public static void getTimeType(Context context, String schoolId, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.getSchoolClass, object, bean, callback);
    }
    /**
     * No body is built here, and null is passed as the JSON argument. What is sent then depends on
     * how ApiClient.postJson handles a null object.
     */
    public static void getCoachCfg(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        ApiClient.postJson(context, ApiConfig.ApiPath.getCoachCfg, null, bean, callback);
    }

    /**
     * Unlike submitPlan, the school address is not a parameter here. It is the address label of
     * the coach config cached in AppPrefs, and types is sent next to typeCd.
     */
    public static void applyPlans(Context context, String date,String timePeriods ,String idAndPeriods,  String typeCd, String types,  String trainNum, int modeCd, LoginBean loginBean, String courseCode, ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("idAndPeriods", idAndPeriods);
            object.put("timePeriods", timePeriods);
            object.put("date", date);
            // cityCode and areaCode come from the stored login, while the caller's loginBean is
            // what goes to ApiClient.
            object.put("cityCode", AppPrefs.getLogin(context).getCityCode());
            object.put("areaCode", AppPrefs.getLogin(context).getAreaCode());
            // Any exception while reading the cached config is caught, such as a
            // NullPointerException when getAddressLabel is called on a null result. schoolAddress
            // then falls back to an empty string and the request still goes out.
            try {
                object.put("schoolAddress", AppPrefs.getCoachCfg(context).getAddressLabel());
            }catch (Exception e){
                object.put("schoolAddress", "");
            }
            object.put("typeCd", typeCd);
            object.put("types", types);
            object.put("trainNum", trainNum);
            // Here modeCd goes in as a JSON number, for example 2 rather than "2".
            object.put("modeCd", modeCd);
            object.put("courseCode", courseCode);
            LogUtil.logError("参数", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted to publishCoachPlanByTypes, a different path from the one submitPlan
        // uses.
        ApiClient.postJson(context, ApiConfig.ApiPath.publishCoachPlanByTypes, object, loginBean, callback);
    }

    /**
     * The text is sent under addressLabel, the same name applyPlans reads from the cached config.
     * This method does not write that cache itself.
     */
    public static void updateAddress(Context context, String addressId, String address, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("addressId", addressId);
            object.put("addressLabel", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachCfgTrainAddress, object, bean, callback);
    }

   /**
    * This method and the ones below post to updateCoachCfg paths. Each
    * sends one setting of the coach config.
    */
   public static void updateTrainNum(Context context, int trainNum, ApiClient.ResultCallback<ApiResponse> callback) {
        // trainNum goes in as a JSON number here, while submitPlan and applyPlans send it as a
        // String.
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("trainNum", trainNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachCfgTrainNum, object, bean, callback);
    }

    /**
     * modeCd arrives as a String and is sent as it is, with no int conversion.
     */
    public static void updateModeCd(Context context, String modeCd, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("modeCd", modeCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachCfgTrainMode, object, bean, callback);
    }
    /**
     * The key is trainTypeCd here, not the typeCd used by the plan requests.
     */
    public static void updateTrainType(Context context, String trainTypeCd, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("trainTypeCd", trainTypeCd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateCoachCfgTrainType, object, bean, callback);
    }

}
