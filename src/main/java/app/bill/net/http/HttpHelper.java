package app.bill.net.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SignUtils;

import app.net.request.ApiParams;

import e.m.a.a.a_2;
import e.m.a.a.c.b_2;

import java.util.HashMap;
import java.util.Map;

import k.e_2;
import k.u;

public class HttpHelper {
    // Signed GET request; the request is tagged with the context, the tag argument is not used
    private static void doRequest(Context context, String URL, Map<String, String> params,
                                  Map<String, String> headers, String tag, final ResultCallback<ApiResponse> callback) {
        if (!SignUtils.isNetworkAvailable(context)) {
            if (context instanceof Activity) {
                Toast.makeText(context,
                        "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
            callback.onError(null);
            return;
        }
        Map<String, String> signedParams = new HashMap<>();
        if (params != null)
            signedParams = ApiParams.signedParams(params, context);
        Map<String, String> headersA = new HashMap<>();
        if (headers != null)
            headersA.putAll(headers);
        a_2.c().c(URL).f(signedParams)
                .a(headersA).b(context).e().b(new b_2() {
            @Override
            public void c(e_2 call, Exception e, int id) {
                LogUtil.logError("onError", "onError" + e.getMessage());
                ApiResponse response = new ApiResponse();
                callback.onError(response);
            }

            @Override
            public void d(String response, int id) {
                LogUtil.logError("onResponse", response);
                ApiResponse apiResponse = ApiResponse.parse(response);
                callback.onSuccess(apiResponse);
            }
        });
    }

    public static void sendForm(Context context, Map<String, String> map, Map<String,
            String> headers, String type, final ResultCallback<ApiResponse> callback) {
        doRequest(context, "http://sso.example:25754/appopenapi2/rest", map, headers, type, callback);
    }

    public static <T> String toJson2(Object src) {
        if (src == null) {
            return "{}";
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        return gsonBuilder.create().toJson(src);
    }

    public static <T> void postJson(final Context context, final String url, Object obj, Map<String, String> headers, String tag, final ResultCallback<NetBaseBean> callback) {
        Map<String, String> headersA = new HashMap<>();
        if (headers != null)
            headersA.putAll(headers);

        LogUtil.logError("Post方式", "url = http://203.0.113.10:80/services" + url + "    content = " + toJson2(obj));
        a_2.g().f(u.c("application/json;charset=utf-8")).e(toJson2(obj)).c("http://203.0.113.10:80/services" + url).b(tag).a(headersA).d().b(new b_2() {
            @Override
            public void c(e_2 call, Exception e, int id) {
                LogUtil.logError("onError", "onError" + '\n' + e.getMessage());
                NetBaseBean bean = new NetBaseBean();
                callback.onError(bean);
            }

            @Override
            public void d(String response, int id) {
                LogUtil.logError("onResponse", response);
                NetBaseBean bean = NetBaseBean.getObjectFromJson(response, url);
                callback.onSuccess(bean);
            }
        });
    }

    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(T data);
    }
}
