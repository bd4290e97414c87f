/*
 * Posts a request for the URL list of a given typeCd and urlVersion, using the login supplied by
 * the caller.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.rendatro.util.StringUtil;
import com.qx.coach.bean.LoginBean;

import app.config.ApiConfig;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachApi3 {
    public static void queryUrlList(Context context, LoginBean loginBean, String typeCd, String urlVersion,  ApiClient.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("typeCd", typeCd);
            object.put("urlVersion", urlVersion);
            // cityCode is added only when loginBean is non-null and its city code is not blank.
            // For example, a bean with city code "" sends only typeCd and urlVersion.
            if (loginBean != null)
                if (StringUtil.isNotBlank(loginBean.getCityCode()))
                    object.put("cityCode", loginBean.getCityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // loginBean is passed on even when it is null.
        ApiClient.postJson(context, ApiConfig.ApiPath.loadUrlBean, object, loginBean, callback);
    }
}
