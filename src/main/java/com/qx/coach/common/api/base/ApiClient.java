/*
 * Sends HTTP calls through OkHttpUtils and reports results through ResponseCallback. doRequest
 * first checks the network, signs the parameters, sends a GET and parses the reply into a
 * BillResponse; sendForm is its public entry point. postJson serializes an object with toJson2,
 * posts it as JSON under AppConfig.BILL_HOST plus "/services", and parses the reply into a
 * NetBaseBean. Failures reach onFailure with an empty bean, or with null when the network is down.
 */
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ApiClient {
    // Signed GET request; the request is tagged with the context, the tag argument is not used
    private static void doRequest(Context context, String URL, Map<String, String> params,
                                  Map<String, String> headers, String tag, final ResponseCallback<BillResponse> callback) {
        if (!SignUtils.isNetworkAvailable(context)) {
            // The toast is shown only when the context is an Activity; otherwise the failure is
            // silent apart from the callback.
            if (context instanceof Activity) {
                Toast.makeText(context,
                        "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
            // Passes null, so onFailure implementations must handle a null argument.
            callback.onFailure(null);
            return;
        }
        Map<String, String> signedParams = new HashMap<>();
        // Without params, an empty map is sent, so no signature parameters are added.
        if (params != null)
            signedParams = RequestParams.buildSignedParams(params, context);
        Map<String, String> headersA = new HashMap<>();
        if (headers != null)
            headersA.putAll(headers);
        OkHttpUtils.get().url(URL).params(signedParams)
                .headers(headersA).tag(context).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError("onError", "onError" + e.getMessage());
                // An empty response object signals a transport error, which is distinct from the
                // null passed for a missing network.
                BillResponse response = new BillResponse();
                callback.onFailure(response);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logError("onResponse", response);
                BillResponse apiResponse = BillResponse.parse(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    public static void sendForm(Context context, Map<String, String> map, Map<String,
            String> headers, String type, final ResponseCallback<BillResponse> callback) {
        // Sends the map as signed query parameters of a GET to AppConfig.BILL_SSO_URL; type is
        // passed as the tag argument.
        doRequest(context, AppConfig.BILL_SSO_URL, map, headers, type, callback);
    }

    public static <T> String toJson2(Object src) {
        // A null object becomes an empty JSON object rather than "null".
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

        LogUtil.logError("Post方式", "url = " + AppConfig.BILL_HOST + "/services" + url + "    content = " + toJson2(obj));
        // Example: url "/bill/add" posts to BILL_HOST + "/services/bill/add". Unlike doRequest,
        // there is no network check, and the string tag is used instead of the context. The reply
        // is parsed together with url.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json;charset=utf-8")).content(toJson2(obj)).url(AppConfig.BILL_HOST + "/services" + url).tag(tag).headers(headersA).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError("onError", "onError" + '\n' + e.getMessage());
                NetBaseBean bean = new NetBaseBean();
                callback.onFailure(bean);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logError("onResponse", response);
                NetBaseBean bean = NetBaseBean.getObjectFromJson(response, url);
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * onFailure may receive null or an empty bean, and onSuccess receives whatever the parser
     * returns.
     */
    public interface ResponseCallback<T> {
        void onSuccess(T data);

        void onFailure(T data);
    }
}
