/*
 * Sends HTTP requests through OkHttpUtils and reports the outcome through ResultCallback.
 * getRequest, postJsonBody and postRequestBody build their headers with ApiParams.buildHeaders,
 * merge in the caller's headers and parse replies as BaseRespense. postSigned and postRaw encrypt
 * the body with AppUtils.encryptJson and add a sign header from ApiParams.computeSign. postList
 * sends a signed JSON list with signed query parameters. Errors from getRequest, postRaw,
 * postJsonBody and postRequestBody go through handleError before callback.onError; errors from
 * postSigned and postList go straight to the callback.
 */
package app.net.request;

import com.zhy.http.okhttp.OkHttpUtils;
import android.content.Context;
import android.util.Log;

import app.config.ApiConfig;
import app.event.ForceLogoutEvent;

import com.rendatro.util.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.RequestBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.ToastUtils;
import com.qx.coach.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 接口请求类
 */
public class RequestSender {

    //请求接口域名
    public static final String baseUrl = ApiConfig.comDevKey;

    /**
     * params are used twice: by buildHeaders, which signs them as key=value pairs on openapi paths
     * because json is null, and as GET query parameters. Caller headers are merged last, so they
     * replace built ones with the same name.
     */
    public static void getRequest(HashMap params, Map headers, String path, String tag, ResultCallback<BaseRespense> callback) {
        HashMap allHeader = null;

        try {
            allHeader = ApiParams.buildHeaders(params, path, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headers != null) {
            allHeader.putAll(headers);
        }

        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        // The local buildUrl is used, so the special hot-city path gets its own host.
        requestBuilder.url(buildUrl(path));
        com.zhy.http.okhttp.builder.GetBuilder getBuilder = (com.zhy.http.okhttp.builder.GetBuilder) requestBuilder;
        getBuilder.params(params);
        getBuilder.headers(allHeader);
        getBuilder.tag(tag);
        getBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                LogUtil.logError("onError", call.request().toString() + e.getMessage());
                RequestSender.handleError(call, path, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                BaseRespense respense = BaseRespense.fromJson(response);
                callback.onSuccess(respense);
            }
        });
    }

    /**
     * 将列表转为带签名的JSON请求体
     *
     * @param list
     * @param context
     */
    public static <T> String toJsonBody(List<T> list, Context context) {
        // One Gson instance produces both the signed list text and the body. With HTML escaping
        // off, characters such as <, > and & stay literal in both.
        final GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping(); //不转义HTML特殊字符
        final Gson gson = builder.create();

        List<T> ls = new ArrayList<>();
        // The list is copied, so the RequestBean holds its own list rather than the caller's.
        ls.addAll(list);
        String json = gson.toJson(ls);

        RequestBean requestBean = new RequestBean();
        requestBean.setList(ls);

        HashMap params = new HashMap();
        params.put("resultdata", json);

        // Only the list's JSON text, under resultdata, is signed. The body sent is the whole
        // RequestBean, containing the list and the sign.
        String sign = ApiParams.signMap(params, "appSecret");
        requestBean.setSign(sign);

        Log.e("gson  ", gson.toJson(requestBean));
        return gson.toJson(requestBean);
    }

    /**
     * 根据相对路径返回完整URL
     *
     * @param path
     */
    private static String buildUrl(String path) {
        // The hot-city path goes to driveAppKey, matching buildHeaders, which clears all headers
        // for that path. Every other path is appended to ApiConfig.baseUrl with no separator.
        StringBuilder url;
        if ("openapi/usercenter/v1/city/selectAllHotCity".equals(path)) {
            url = new StringBuilder(ApiConfig.driveAppKey);
        } else {
            url = new StringBuilder(ApiConfig.baseUrl);
        }
        url.append(path);
        return url.toString();
    }

    /**
     * 提交json格式的post请求
     *
     * @param context  上下文
     * @param path     url
     * @param jsonObj  参数对象
     * @param loginBean     登录用户信息
     * @param callback 回调
     */
    public static void postSigned(Context context, final String path, JSONObject jsonObj, LoginBean loginBean,
                                  final ResultCallback<ApiResponse> callback) {
        // One timestamp feeds both computeSign and the URL's version parameters, so the header and
        // the query carry the same value.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String jsonString = null;
        try {
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }
            //加密
            jsonString = AppUtils.encryptJson(jsonObj);
        } catch (Exception e) {
            // If encryption throws, jsonString stays null and is still passed to content.
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("appId", "");
        if (AppPrefs.getLocation(context) != null) {
            // The city is URL-encoded so that non-ASCII names can travel as a header value.
            headers.put("cityCode", ApiParams.urlEncode(AppPrefs.getLocation(context)));
        }//本地定位城市
        String sign = null;
        if (loginBean != null) {
            // Only cid, token and the timestamp vary between calls. The other arguments are fixed.
            sign = ApiParams.computeSign(String.valueOf(loginBean.getCid()), "", loginBean.getToken(),
                    "", timestamp);
        }
        if (sign != null) {
            headers.put("sign", sign);
        }
        com.zhy.http.okhttp.builder.PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.content(jsonString);

        // This uses the class constant baseUrl, not ApiConfig.baseUrl, and adds the version and
        // timestamp as query parameters.
        postStringBuilder.url(ApiParams.buildUrl(baseUrl, path, ApiParams.versionParams(context, timestamp)));//urljoin

        postStringBuilder.headers(headers);

        postStringBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                LogUtil.logInfo("onError", call.request().toString() + "\n" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                // Parsed with the "msg" form of the message key.
                ApiResponse apiResponse = ApiResponse.parseResponse(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    /**
     * path is the complete URL base, because buildUrl gets "" as its second part. params are
     * encrypted into the body and also appended as the query string. The login is read from
     * AppPrefs instead of being passed in, and the raw reply text is handed to the callback.
     */
    public static void postRaw(HashMap params, final String path, Map headers, String tag, ResultCallback<String> callback) {
        final String timestamp = String.valueOf(System.currentTimeMillis());

        String jsonString = null;
        try {
            JSONObject jsonObj;
            if (params == null) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(params);
            }
            //加密
            jsonString = AppUtils.encryptJson(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fixed headers go in first, then sign, then the caller's headers, so a caller header
        // replaces any built one with the same name.
        HashMap hd = new HashMap();
        hd.put("appId", "");
        if (AppPrefs.getLocation(AppApplication.getInstance()) != null) {
            hd.put("cityCode", ApiParams.urlEncode(AppPrefs.getLocation(AppApplication.getInstance())));//本地定位城市
        }
        LoginBean loginBean = AppPrefs.getLogin(AppApplication.getInstance());
        String sign = null;
        if (loginBean != null) {
            sign = ApiParams.computeSign(String.valueOf(loginBean.getCid()), "", loginBean.getToken(),
                    "", timestamp);
        }
        if (sign != null) {
            hd.put("sign", sign);
        }
        if (headers != null) {
            hd.putAll(headers);
        }
        com.zhy.http.okhttp.builder.PostStringBuilder postStringBuilder = OkHttpUtils.postString();

        postStringBuilder.content(jsonString);

        postStringBuilder.url(ApiParams.buildUrl(path, "", params));

        postStringBuilder.headers(hd);

        postStringBuilder.tag(tag);

        postStringBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call request, Exception e, int id) {
                LogUtil.logError("onError", request.request().toString() + "\n" + e.getMessage());
                RequestSender.handleError(request, path, e.getMessage());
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
     * 提交json格式的post请求
     *
     * @param params   参数
     * @param path     url
     * @param callback 回调
     */
    public static void postJsonBody(HashMap params, HashMap body, HashMap headers, String path, String tag,
                                    ResultCallback<BaseRespense> callback) {
        String contents;
        // A null body gives empty content. buildHeaders then sees a blank json and signs params
        // instead.
        if (body != null) {
            com.alibaba.fastjson.JSONObject bodyJson = new com.alibaba.fastjson.JSONObject(body);
            contents = bodyJson.toJSONString();
        } else {
            contents = "";
        }
        HashMap allHeader = null;

        try {
            // The same contents string is both signed for openapi paths and sent, so the signature
            // covers exactly the bytes posted.
            allHeader = ApiParams.buildHeaders(params, path, contents);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headers != null) {
            allHeader.putAll(headers);
        }

        com.zhy.http.okhttp.builder.PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.mediaType(okhttp3.MediaType.parse("application/json"));
        postStringBuilder.content(contents);
        // params become query parameters on ApiConfig.baseUrl plus path.
        postStringBuilder.url(ApiParams.buildUrl(ApiConfig.baseUrl + path, "", params));//urljoin

        postStringBuilder.tag(tag);
        postStringBuilder.headers(allHeader);
        postStringBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                LogUtil.logError("onError", call.request().toString() + "\n" + e.getMessage());
                RequestSender.handleError(call, path, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                BaseRespense baseRespense = BaseRespense.fromJson(response);
                callback.onSuccess(baseRespense);
            }
        });
    }

    /**
     * 列表请求 > post请求
     */
    public static void postList(Context context, List list, Map params, Map headers, String tag,
                                ResultCallback<ApiResponse> callback) {
        // The signature covers the defaults plus caller params as raw values. buildUrl encodes
        // them afterwards, in the same order signedParams uses.
        HashMap postParams = ApiParams.commonParams("", context);//配置初始参数
        if (params != null) postParams.putAll(params);//配置后续添加参数
        postParams.put("sign", ApiParams.signMap(postParams, "appSecret"));//配置签名
        HashMap<String, String> postHeader = new HashMap();
        if (headers != null) postHeader.putAll(headers);

        // toJsonBody runs once for this log and again for the content, re-signing the list each
        // time.
        LogUtil.logError("postContent", "" + toJsonBody(list, context));

        com.zhy.http.okhttp.builder.PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.mediaType(okhttp3.MediaType.parse("application/json;charset=utf-8"));
        postStringBuilder.content(toJsonBody(list, context));
        // AppConfig.POST_URL is a complete URL, so no path is appended.
        String url = AppConfig.POST_URL;
        postStringBuilder.url(ApiParams.buildUrl(url, "", postParams));
        postStringBuilder.tag(tag);
        postStringBuilder.headers(postHeader);
        postStringBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                LogUtil.logInfo("onError", call.request().toString() + "\n" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse", response);
                // Parsed with the "message" form of the message key, unlike postSigned.
                ApiResponse apiResponse = ApiResponse.parseMessageResponse(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    /**
     * 提交RequestBody形式的json post请求
     *
     * @param params   请求参数
     * @param path     url
     * @param callback 回调
     */
    public static void postRequestBody(HashMap params, HashMap body, HashMap headers, String path, String tag,
                                       ResultCallback<BaseRespense> callback) {
        // Sends an HTTP PUT through OkHttpUtils.put. Otherwise it follows the same body, header
        // and query handling as postJsonBody.
        String contents;
        if (body != null) {
            com.alibaba.fastjson.JSONObject bodyJson = new com.alibaba.fastjson.JSONObject(body);
            contents = bodyJson.toJSONString();
        } else {
            contents = "";
        }
        HashMap allHeader = null;

        try {
            allHeader = ApiParams.buildHeaders(params, path, contents);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headers != null) {
            allHeader.putAll(headers);
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), contents);
        com.zhy.http.okhttp.builder.OtherRequestBuilder postBodyBuilder = OkHttpUtils.put();
        postBodyBuilder.requestBody(requestBody);
        postBodyBuilder.url(ApiParams.buildUrl(ApiConfig.baseUrl + path, "", params));//urljoin
        postBodyBuilder.tag(tag);
        postBodyBuilder.headers(allHeader);
        postBodyBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call request, Exception e, int id) {
                LogUtil.logError("onError", request.request().toString() + "\n" + e.getMessage());
                RequestSender.handleError(request, path, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logInfo("onResponse---", response);
                BaseRespense baseRespense = BaseRespense.fromJson(response);
                callback.onSuccess(baseRespense);
            }
        });
    }

    /**
     * The HTTP status is matched as a substring of the library's error message. On the token
     * endpoint, 400 and 401 are handled the same way, and the method returns early so the generic
     * checks below are skipped.
     */
    private static void handleError(okhttp3.Call call, String path, String message) {
        if (path.contains("uni/oauth/token")) {
            if (message != null && message.contains("reponse's code is : 400")) {
                // Reads the Login-Type that buildHeaders set for mobile-code logins.
                if (call != null && call.request() != null && call.request().headers() != null && "MOBILE_CODE".equals(call.request().headers().get
                        ("Login-Type"))) {
                    ToastUtils.showShortToast("\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5df2\u8fc7\u671f");
                } else if (PrefsStore.getSavedLogin() != null) {
                    PrefsStore.saveDeviceId("");
                    PrefsStore.saveUserCenterUsername(null);
                    de.greenrobot.event.EventBus.getDefault().post(new ForceLogoutEvent());
                    ToastUtils.showToast("\u8be5\u8d26\u53f7\u5df2\u5728\u5176\u5b83\u8bbe\u5907\u767b\u5f55");
                } else {
                    ToastUtils.showShortToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
                }

                return;
            }

            if (message != null && message.contains("reponse's code is : 401")) {
                if (call != null && call.request() != null && call.request().headers() != null && "MOBILE_CODE".equals(call.request().headers().get
                        ("Login-Type"))) {
                    ToastUtils.showShortToast("\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5df2\u8fc7\u671f");
                } else if (PrefsStore.getSavedLogin() != null) {
                    PrefsStore.saveDeviceId("");
                    PrefsStore.saveUserCenterUsername(null);
                    de.greenrobot.event.EventBus.getDefault().post(new ForceLogoutEvent());
                    ToastUtils.showToast("\u8be5\u8d26\u53f7\u5df2\u5728\u5176\u5b83\u8bbe\u5907\u767b\u5f55");
                } else {
                    ToastUtils.showShortToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
                }

                return;
            }
        }

        // && binds tighter than ||, so either 503 or 502 matches this branch.
        if (message != null && message.contains("reponse's code is : 503") || message != null && message.contains
                ("reponse's code is : 502")) {
            ToastUtils.showShortToast("");
        } else if (message != null && message.contains("reponse's code is : 500")) {
            ToastUtils.showShortToast("");
        } else if (path.startsWith("openapi") && message != null && message.contains("reponse's code is : 401")) {
            TokenUtils.refreshAccessToken();
        } else if (path.startsWith("api") && message != null && message.contains("reponse's code is : 401")) {
            TokenUtils.refreshTokens();
        }
    }

    /**
     * Each sender calls onSuccess from the library's response callback and onError from its error
     * callback.
     */
    public interface ResultCallback<T> {
        void onSuccess(T obj);

        void onError();
    }

}
