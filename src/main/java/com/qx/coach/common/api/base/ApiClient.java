package com.qx.coach.common.api.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.common.api.http.BillResponse;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SignUtils;

import com.qx.coach.net.response.RequestParams;

import e.m.a.a.a_2;
import e.m.a.a.c.b_2;

import java.util.HashMap;
import java.util.Map;

import k.e_2;
import k.u;

public class ApiClient {
    // Signed GET request; the request is tagged with the context, the tag argument is not used
    private static void doRequest(Context context, String URL, Map<String, String> params,
                                  Map<String, String> headers, String tag, final ResponseCallback<BillResponse> callback) {
        if (!SignUtils.isNetworkAvailable(context)) {
            if (context instanceof Activity) {
                Toast.makeText(context,
                        "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
            callback.onFailure(null);
            return;
        }
        Map<String, String> signedParams = new HashMap<>();
        if (params != null)
            signedParams = RequestParams.buildSignedParams(params, context);
        Map<String, String> headersA = new HashMap<>();
        if (headers != null)
            headersA.putAll(headers);
        a_2.c().c(URL).f(signedParams)
                .a(headersA).b(context).e().b(new b_2() {
            @Override
            public void c(e_2 call, Exception e, int id) {
                LogUtil.error("onError", "onError" + e.getMessage());
                BillResponse response = new BillResponse();
                callback.onFailure(response);
            }

            @Override
            public void d(String response, int id) {
                LogUtil.error("onResponse", response);
                BillResponse apiResponse = BillResponse.parse(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    public static void sendForm(Context context, Map<String, String> map, Map<String,
            String> headers, String type, final ResponseCallback<BillResponse> callback) {
        doRequest(context, AppConfig.BILL_SSO_URL, map, headers, type, callback);
    }

    public static <T> String toJson2(Object src) {
        if (src == null) {
            return "{}";
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        return gsonBuilder.create().toJson(src);
    }

    public static <T> void postJson(final Context context, final String url, Object obj, Map<String, String> headers, String tag, final ResponseCallback<NetBaseBean> callback) {
        Map<String, String> headersA = new HashMap<>();
        if (headers != null)
            headersA.putAll(headers);

        LogUtil.error("Post方式", "url = " + AppConfig.BILL_HOST + "/services" + url + "    content = " + toJson2(obj));
        a_2.g().f(u.c("application/json;charset=utf-8")).e(toJson2(obj)).c(AppConfig.BILL_HOST + "/services" + url).b(tag).a(headersA).d().b(new b_2() {
            @Override
            public void c(e_2 call, Exception e, int id) {
                LogUtil.error("onError", "onError" + '\n' + e.getMessage());
                NetBaseBean bean = new NetBaseBean();
                callback.onFailure(bean);
            }

            @Override
            public void d(String response, int id) {
                LogUtil.error("onResponse", response);
                NetBaseBean bean = NetBaseBean.getObjectFromJson(response, url);
                callback.onSuccess(bean);
            }
        });
    }

    public interface ResponseCallback<T> {
        void onSuccess(T data);

        void onFailure(T data);
    }
}
