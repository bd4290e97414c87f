/*
 * Builds advertisement and banner requests and hands each one to ApiClient, whose callback
 * receives the result. The first getAdList reads the saved area code and posts a JSON body from
 * plain maps. getBannerList and the second getAdList build an org.json object instead and post it
 * through postJson, the latter using the city code of the saved login.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

public class AdApi {

    public static void getAdList(Context context, String fieldNumber, ApiClient.ResultCallback<BaseRespense> resultCallback) {
        SortModelBean sortModelBean = AppPrefs.getSortModelBean(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The area code is added only when a sort model is saved and has a code. Otherwise the
        // areaCode key is absent from the body.
        if (sortModelBean != null && sortModelBean.getCode() != null) {
            params.put("areaCode", sortModelBean.getCode());
        }
        // adFieldList always holds exactly one entry, built from fieldNumber.
        List<Map<String, String>> filedList = new ArrayList<>();
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("fieldNumber", fieldNumber);
        requestParams.put("version", "");
        filedList.add(requestParams);
        params.put("adFieldList", filedList);
        params.put("deviceType", 5);
        ApiClient.postJsonBody(null, params, null, "openapi/video-face/v1/advertisement/device/getLatestVersionAdAndDetail", "requestAd", resultCallback);
    }

    public static void getBannerList(Context context, String cityCode, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("cityCode", cityCode); //城市编码
            // The province code keeps the first two characters of the city code and pads them with
            // four zeros, so "370202" becomes "370000". cityCode must be non-null and at least two
            // characters long; otherwise substring throws, which the JSONException catch does not
            // stop, and no request is made.
            requestParams.put("provinceCode", cityCode.substring(0, 2) + "0000"); //省编码
            requestParams.put("appType", "1");  //应用端
            requestParams.put("clientType", "0");   //广告平台
            requestParams.put("advertStatus", "1"); //广告状态
            requestParams.put("advertPosition", "1");   //广告位置
            requestParams.put("advertTitle", "");   //广告名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "findAdsenseList.do", requestParams, null, resultCallback);
    }

    public static void getAdList(Context context, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        LoginBean usersBean = AppPrefs.getLogin(context);
        JSONObject requestParams = new JSONObject();
        try {
            // This needs a saved login, because getCityCode is called directly on the value that
            // getLogin returns.
            requestParams.put("cityCode", AppPrefs.getLogin(context).getCityCode());
            requestParams.put("showTypeCd", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The saved login is passed to postJson here, while getBannerList passes null in that
        // slot.
        ApiClient.postJson(context, ApiConfig.ApiPath.findAdvertList, requestParams, usersBean, resultCallback);
    }
}
