/*
 * Sends the app's HTTP calls through OkHttpUtils' asynchronous builders and hands each outcome to
 * a ResultCallback. Each sender builds a body (encrypted JSON, a fastjson-serialized map or a
 * signed Gson list wrapper) and takes its query string and headers from RequestParams. On reply it
 * parses the text into ApiResponse or BaseRespense, or passes the text on raw. On failure,
 * postJsonBody, putJsonBody, postForm and postString first run handleError, which turns the status
 * text into toasts, a forced logout or a token refresh; postJson and postList only log before
 * calling onError.
 */
package com.qx.coach.net.response;

import com.zhy.http.okhttp.OkHttpUtils;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendatro.util.PrefsStore;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.RequestBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.event.LogoutEvent;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Used as a prefix only by postJson; the other senders take their base from AppConfig
     * constants, or in postString use the given url whole.
     */
    public static final String baseUrl = AppConfig.OPEN_BASE_URL;

    /**
     * Encrypts jsonObject, or an empty object when it is null, and posts it to baseUrl plus url
     * with app version and timestamp as query parameters. Headers carry the stored city code when
     * there is one and, for a non-null loginBean, a sign built from its cid and token. The reply
     * goes through ApiResponse.parse, which reads the "msg" key.
     */
    public static void postJson(Context context, String url, JSONObject jsonObject, LoginBean loginBean, final ResultCallback<ApiResponse> callback) {
        // One timestamp feeds both the sign header and the query parameters, so the two carry the
        // same millisecond value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String jsonString = null;
        try {
            jsonString = AppUtils.encryptJson(jsonObject != null ? jsonObject : new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        params.put("appId", "");
        if (AppPrefs.getCityCode(context) != null) {
            params.put("cityCode",RequestParams.urlEncode(AppPrefs.getCityCode(context)));
        }
        String accessToken = null;
        if (loginBean != null) {
            accessToken = RequestParams.buildSignature(String.valueOf(loginBean.getCid()), "", loginBean.getToken(), "", timestamp);
        }
        // buildSignature returns an empty string rather than null when it fails, so this check
        // skips the header only when loginBean was null.
        if (accessToken != null) {
            params.put("sign", accessToken);
        }

        PostStringBuilder postFormBuilder = OkHttpUtils.postString().content(jsonString).url(RequestParams.buildUrl(baseUrl, url, RequestParams.buildAppParams(context, timestamp)));
        postFormBuilder.headers(params)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logInfo("onError", call.request().toString() + "\n" + e.getMessage());
                        callback.onError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.logInfo("onResponse", response);
                        // parse does not throw on a bad body; it yields code -2, so onSuccess runs
                        // for every reply that reaches this callback.
                        ApiResponse apiResponse = ApiResponse.parse(response);
                        callback.onSuccess(apiResponse);
                    }
                });
    }

    /**
     * Serializes bodyContent with fastjson (an empty string when null) and posts it as
     * application/json to API_BASE_URL plus url, with params as the query string. The same body
     * text goes to buildHeaders, so an openapi signature covers exactly what is sent.
     */
    public static void postJsonBody(HashMap params, HashMap bodyContent, HashMap headers, String url, String tag, final ResultCallback<BaseRespense> callback) {
        String jsonString = "";
        if (bodyContent != null) {
            com.alibaba.fastjson.JSONObject gson = new com.alibaba.fastjson.JSONObject(bodyContent);
            jsonString = gson.toJSONString();
        }

        Map headMap = null;
        try {
            headMap = RequestParams.buildHeaders(params, url, jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headers != null) {
            // Caller headers are merged after the computed ones, so on a shared key such as
            // Content-Type or Authorization the caller's value wins.
            headMap.putAll(headers);
        }
        PostStringBuilder postFormBuilder = OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).content(jsonString).url(RequestParams.buildUrl(AppConfig.API_BASE_URL + url, "", params)).tag(tag);
        postFormBuilder.headers(headMap)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError("onError", call.request().toString() + "\n" + e.getMessage());
                        // handleError acts before the callback, so toasts, logout and token
                        // refresh happen whatever the caller does in onError.
                        handleError(call, url, e.getMessage());
                        callback.onError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.logInfo("onResponse", response);
                        BaseRespense apiResponse = BaseRespense.fromJson(response);
                        callback.onSuccess(apiResponse);
                    }
                });
    }

    /**
     * Same flow as postJsonBody but sent as PUT; the PUT builder takes an explicit RequestBody, so
     * the JSON media type is set on the body itself.
     */
    public static void putJsonBody(HashMap params, HashMap bodyContent, HashMap headers, String url, String tag, final ResultCallback<BaseRespense> callback) {
        String jsonString = "";
        if (bodyContent != null) {
            com.alibaba.fastjson.JSONObject gson = new com.alibaba.fastjson.JSONObject(bodyContent);
            jsonString = gson.toJSONString();
        }

        Map headMap = null;
        try {
            headMap = RequestParams.buildHeaders(params, url, jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headers != null) {
            headMap.putAll(headers);
        }

        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonString);
        com.zhy.http.okhttp.builder.OtherRequestBuilder putStringBuilder = OkHttpUtils.put().requestBody(body).url(RequestParams.buildUrl(AppConfig.API_BASE_URL + url, "", params)).tag(tag);
        putStringBuilder.headers(headMap)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError("onError", call.request().toString() + "\n" + e.getMessage());
                        handleError(call, url, e.getMessage());
                        callback.onError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.logInfo("onResponse---", response);
                        BaseRespense apiResponse = BaseRespense.fromJson(response);
                        callback.onSuccess(apiResponse);
                    }
                });

    }

    /**
     * Serializes the list with Gson, with HTML escaping off so characters such as < > = & stay
     * literal. It signs that exact text under the key resultdata and returns the JSON of a
     * RequestBean holding the list and the sign.
     */
    public static <T> String buildListBody(List<T> requestBean, Context context){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        List list = new ArrayList();
        list.addAll(requestBean);
        String resultdata = gson.toJson(list);
        RequestBean bean = new RequestBean();
        bean.setList(list);
        HashMap params = new HashMap();
        params.put("resultdata",resultdata);
        // The sign covers the toJson text above, not the final body, so changing the Gson settings
        // changes what is signed.
        String signed = RequestParams.signParams(params, "appSecret");
        bean.setSign(signed);
        Log.e("gson  ",gson.toJson(bean));
        return gson.toJson(bean);
    }

    /**
     * Sends a GET: params go into the query string through GetBuilder, and buildHeaders gets a
     * null body, so an openapi signature is built from the params' key=value pairs. The base comes
     * from resolveUrl.
     */
    public static void postForm(HashMap params, Map headers, String url, String tag, final ResultCallback<BaseRespense> callback) {
        Map headMap = null;
        try {
            headMap = RequestParams.buildHeaders(params, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headers != null) {
            headMap.putAll(headers);
        }
        com.zhy.http.okhttp.builder.GetBuilder postFormBuilder = OkHttpUtils.get().url(resolveUrl(url)).params(params).headers(headMap).tag(tag);
        postFormBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError("onError", call.request().toString() + e.getMessage());
                handleError(call, url, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                BaseRespense apiResponse = BaseRespense.fromJson(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    /**
     * Encrypts params as JSON and posts it to url as given, with no base prefix; the same params
     * also go URL-encoded in the query string. Headers follow postJson's scheme, but login comes
     * from the app-wide prefs and caller headers are merged last. The raw reply string reaches
     * onSuccess unparsed.
     */
    public static void postString(HashMap params, String url, Map headers, String tag, final ResultCallback<String> callback) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String jsonString = null;
        try {
            jsonString = AppUtils.encryptJson(params != null ? new JSONObject(params) : new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap params2 = new HashMap();
        params2.put("appId", "");
        if (AppPrefs.getCityCode(AppApplication.getInstance()) != null) {
            params2.put("cityCode", RequestParams.urlEncode(AppPrefs.getCityCode(AppApplication.getInstance())));
        }
        LoginBean loginBean = AppPrefs.getLogin(AppApplication.getInstance());
        String accessToken = null;
        if (loginBean != null) {
            accessToken = RequestParams.buildSignature(String.valueOf(loginBean.getCid()), "", loginBean.getToken(), "", timestamp);
        }
        if (accessToken != null) {
            params2.put("sign", accessToken);
        }

        if (headers != null) {
            params2.putAll(headers);
        }

        PostStringBuilder postFormBuilder = OkHttpUtils.postString().content(jsonString).url(RequestParams.buildUrl(url, "", params)).headers(params2).tag(tag);
        postFormBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError("onError", call.request().toString() + "\n" + e.getMessage());
                handleError(call, url, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Lets postMap override the buildAreaParams defaults, signs the merged map, then posts the
     * signed list body to POST_URL with these values as query parameters. Replies go through
     * parseMessage, which reads the "message" key.
     */
    public static void postList(Context context, List requestBean, Map postMap, Map headers, String tag, final ResultCallback<ApiResponse> callback) {
        HashMap params = RequestParams.buildAreaParams("",context);
        if (postMap != null) {
            params.putAll(postMap);
        }
        // The sign is computed before it is added, so it never covers itself; every postMap value
        // is covered because the merge comes first.
        String signed = RequestParams.signParams(params, "appSecret");
        params.put("sign", signed);

        HashMap headMap = new HashMap();
        if (headers != null) {
            headMap.putAll(headers);
        }
        // buildListBody runs twice, once for the log and once for the content, and each call
        // serializes and signs the list again.
        LogUtil.logError("postContent", buildListBody(requestBean, context)+"");
        PostStringBuilder postBuilder = OkHttpUtils.postString().mediaType(MediaType.parse("application/json;charset=utf-8")).content(buildListBody(requestBean, context))
                .url(RequestParams.buildUrl(AppConfig.POST_URL, "", params)).tag(tag);
        postBuilder.headers(headMap)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logInfo("onError", call.request().toString() + "\n" + e.getMessage());
                        callback.onError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.logInfo("onResponse", response);
                        ApiResponse apiResponse = ApiResponse.parseMessage(response);
                        callback.onSuccess(apiResponse);
                    }
                });
    }


    /**
     * onSuccess receives every reply the HTTP layer accepts, even one whose body holds a failure
     * code; onError carries no detail, since ApiClient has already run any handling.
     */
    public interface ResultCallback<T> {
        void onSuccess(T response);

        void onError();
    }

    /**
     * Only the hot-city path goes to CITY_BASE_URL: "openapi/usercenter/v1/city/selectAllHotCity"
     * becomes CITY_BASE_URL plus that path, and any other url is appended to API_BASE_URL.
     * buildHeaders strips the auth headers for the same path.
     */
    private static String resolveUrl(String url) {
        if ("openapi/usercenter/v1/city/selectAllHotCity".equals(url)) {

            return AppConfig.CITY_BASE_URL + url;
        } else {
            return AppConfig.API_BASE_URL + url;
        }
    }

    /**
     * Reads the HTTP status from OkHttpUtils' exception text ("reponse's code is : N"). The tests
     * run in order: 400 or 401 from the token endpoint, then 503, 502 and 500 for any url, then
     * 401 on openapi or api paths. Because the token tests come first, a 401 from uni/oauth/token
     * never starts a refresh. Example: url "api/x" with a 401 message skips every earlier branch
     * and reaches refreshTokens.
     */
    private static void handleError(Call call, String url, String error) {
        if (url.contains("uni/oauth/token") && error != null
                && error.contains("reponse's code is : 400")) {
            // buildHeaders sets MOBILE_CODE for a password grant sent without client_id; such
            // failures only show a toast and never log the user out.
            if (call != null && call.request() != null
                    && call.request().headers() != null
                    && "MOBILE_CODE".equals(call.request().headers().get("Login-Type"))) {
                ToastUtil.showToast("验证码错误或已过期");
            } else {
                // With a saved login, a rejected token request clears the stored api token and
                // username and posts LogoutEvent; without one it only shows a toast.
                if (PrefsStore.getSavedLogin() != null) {
                    PrefsStore.saveApiToken("");
                    PrefsStore.saveUserCenterUsername(null);
                    de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
                    ToastUtil.showToastWithAppContext("该账号已在其它设备登录");
                } else {
                    ToastUtil.showToast("用户名或密码错误");
                }
            }
        } else if (url.contains("uni/oauth/token") && error != null
                && error.contains("reponse's code is : 401")) {
            if (call != null && call.request() != null
                    && call.request().headers() != null
                    && "MOBILE_CODE".equals(call.request().headers().get("Login-Type"))) {
                ToastUtil.showToast("验证码错误或已过期");
            } else {
                if (PrefsStore.getSavedLogin() != null) {
                    PrefsStore.saveApiToken("");
                    PrefsStore.saveUserCenterUsername(null);
                    de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
                    ToastUtil.showToastWithAppContext("该账号已在其它设备登录");

                } else {
                    ToastUtil.showToast("用户名或密码错误");
                }
            }
        }else if (error != null
                && error.contains("reponse's code is : 503")) {
            // The 5xx tests apply to every url and only show a toast; no refresh or logout
            // follows.
            ToastUtil.showToast("");

        }else if (error != null
                && error.contains("reponse's code is : 502")) {
            ToastUtil.showToast("");

        }else if (error != null
                && error.contains("reponse's code is : 500")) {
            ToastUtil.showToast("");

        }else if (url.startsWith("openapi") && error != null
                && error.contains("reponse's code is : 401")) {
            // "openapi" does not start with "api", so the two prefixes never overlap: openapi
            // paths call refreshAccessToken and api paths call refreshTokens.
            TokenUtils.refreshAccessToken();
        } else if (url.startsWith("api") && error != null
                && error.contains("reponse's code is : 401")) {
            TokenUtils.refreshTokens();
        }
    }
}
