/*
 * Static helpers that assemble request parts for ApiClient: fixed parameter maps, a sort-then-sign
 * step, query strings with UTF-8 encoding, per-endpoint auth headers, app version parameters and
 * login signatures. Nothing is kept between calls; tokens and user data are read from PrefsStore
 * each time headers are built.
 */
package com.qx.coach.net.response;

import com.qx.coach.utils.SignUtils;
import android.content.Context;
import android.content.pm.PackageManager;

import com.rendatro.bean.UserBean;
import com.rendatro.util.Base64Codec;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.rendatro.security.DesUtil;
import com.rendatro.security.HashUtil;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams {
    public static HashMap buildBaseParams() {
        String timestamp = DateUtils.getCurrentDateTime();
        HashMap map = new HashMap();
        map.put("format", "json");
        map.put("timestamp", timestamp);
        map.put("app_key", "");
        map.put("", "2.0");
        map.put("clientSerial", "");
        map.put("sign_method", "");
        map.put("apptype","1");
        return map;
    }
    /**
     * car becomes app_key, areacode and the two paging fields are fixed, and the timestamp is
     * DateUtils' current date-time string.
     */
    public static HashMap buildAreaParams(String car,Context context) {
        String timestamp = DateUtils.getCurrentDateTime();
        HashMap map = new HashMap();
        map.put("format", "json");
        map.put("timestamp", timestamp);
        map.put("app_key", car);
        map.put("", "2.0");
        map.put("clientSerial", "");
        map.put("sign_method", "");
        map.put("areacode", "000000");
        map.put("current_page", "0");
        map.put("page_size", "0");
        return map;
    }

    /**
     * Caller params override the defaults. The map is signed on raw values and only then
     * URL-encoded in place, so the sign covers unencoded text; every value must be a String, since
     * encodeValues casts each one.
     */
    public static HashMap buildSignedParams(Map params, Context context) {
        HashMap baseParams = buildAreaParams("",context);
        baseParams.putAll(params);
        String signed = signParams(baseParams, "appSecret");
        baseParams.put("sign", signed);
        baseParams = encodeValues(baseParams);
        return baseParams;
    }

    /**
     * Example: baseUrl "B", resource "r" and params {x: "a b"} give "Br?x=a+b". With several
     * params the pairs follow HashMap order, joined by &. Values must be Strings, and a null value
     * is written as an empty string.
     */
    public static String buildUrl(String baseUrl, String resource, Map params) {
        StringBuffer url = new StringBuffer();
        if (params == null || params.isEmpty()) {
            url.append(baseUrl).append(resource);
        } else {
            url.append(baseUrl).append(resource).append("?");
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                url.append(key).append("=")
                        .append(urlEncode((String) params.get(key)))
                        .append("&");
            }
            // Drops the & left after the last pair.
            url.deleteCharAt(url.length() - 1);
        }
        return url.toString();
    }


    public static HashMap buildHeaders(Map params, String url, String bodyContent) {
        HashMap headers = new HashMap();
        // Token endpoint: a password grant without client_id is marked MOBILE_CODE with Basic
        // auth. One with client_id and a password of at least 32 characters is marked DEVICE_ID,
        // while a 31-character password gets no Login-Type.
        if ("uni/oauth/token".equals(url)) {
            if (params != null && params.containsKey("grant_type")
                    && "password".equals(params.get("grant_type"))
                    && !params.containsKey("client_id")) {
                headers.put("Login-Type", "MOBILE_CODE");
                headers.put("Authorization", "Basic "
                        + Base64Codec.encode("".getBytes()));
            } else if (params != null && params.containsKey("grant_type") && "password".equals(params.get("grant_type"))) {
                String password = (String) params.get("password");
                if (password != null && password.length() >= 32) {
                    headers.put("Login-Type", "DEVICE_ID");
                }
            }
        } else if (url.startsWith("openapi")) {
            // Without a stored open-api token, this branch adds no headers at all.
            String accessToken = PrefsStore.getOpenApiToken();
            if (StringUtil.isNotEmpty(accessToken)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                headers.put("Authorization", "bearer " + accessToken);
                headers.put("timestamp", timestamp);
                headers.put("clientId", "");
                StringBuffer sbPostData = new StringBuffer();
                // The HMAC-MD5 input joins url, then the body or, without one, each param as
                // key=value with no separator in HashMap order, then the timestamp. The same
                // timestamp is also sent as a header.
                if (StringUtil.isNotEmpty(bodyContent)) {
                    sbPostData.append(bodyContent);
                } else {
                    if (params != null) {
                        for (Object key : params.keySet()) {
                            sbPostData.append(key).append("=").append(params.get(key));
                        }
                    }
                }
                headers.put(
                        "signature",
                        HashUtil.hmacMd5(
                                "" + url + sbPostData.toString()
                                        + timestamp, ""));
            }
        } else if (url.startsWith("api")) {
            String accessToken = PrefsStore.getApiToken();
            String userName = PrefsStore.getUserCenterUsername();
            UserBean userBean = PrefsStore.getUserInfo();
            String schoolId = null;
            // The user's company id goes out as schoolId on every api path except the role-list
            // lookup.
            if (userBean != null
                    && !"api/usercenter/user/userCompanyAndRoleList"
                    .equals(url)) {
                schoolId = userBean.getCompanyId();
            }
            if (StringUtil.isNotEmpty(accessToken)) {
                headers.put("Authorization", "bearer " + accessToken);
            }
            if (StringUtil.isNotEmpty(userName)) {
                headers.put("username", userName);
            }
            if (StringUtil.isNotEmpty(schoolId)) {
                headers.put("schoolId", schoolId);
            }
        }

        // Runs after the branches, so the hot-city request keeps no auth or signature headers.
        if ("openapi/usercenter/v1/city/selectAllHotCity".equals(url)) {
            headers.clear();
        }

        // Added after the clear, so every result carries Content-Type, though ApiClient's caller
        // headers can still replace it.
        headers.put("Content-Type", "application/json;charset=utf-8");
        LogUtil.logDebug("TAG",headers.keySet().toString());
        return headers;
    }


    /**
     * version is null when the package lookup fails; the timestamp is the caller's, so postJson
     * reuses it for its sign.
     */
    public static HashMap buildAppParams(Context context,String timestamp) {
        PackageManager pm = context.getPackageManager();
        String version = null;
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap map = new HashMap();
        map.put("version",version);
        map.put("",timestamp);
        return map;
    }


    /**
     * Appends SignUtil's output to the encrypted cid; if either step throws, the whole result is
     * an empty string.
     */
    public static String buildSignature(String cid, String uid, String token, String data, String timestamp) {
        String signature = "";
        try {
            signature = DesUtil.encryptWithSalt(cid) + com.rendatro.security.SignUtil.sign(uid, token, data, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;

    }

    /**
     * 签名
     */
    public static String signParams(HashMap params, String appSecret) {
        // Copying into a TreeMap sorts keys in natural order before SignUtils.createSign, so the
        // sign does not depend on HashMap order; keys must be mutually comparable.
        TreeMap treeMap = new TreeMap();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            treeMap.put(key, params.get(key));
        }
        return SignUtils.createSign(treeMap, appSecret);
    }

    private static HashMap encodeValues(HashMap params) {
        Iterator iterator = params.keySet().iterator();
        // Only values of existing keys are replaced, which is not a structural change, so putting
        // while iterating keySet is allowed.
        while (iterator.hasNext()) {
            Object key = iterator.next();
            String value = (String) params.get(key);
            params.put(key, urlEncode(value));
        }
        return params;
    }

    public static String urlEncode(String value) {
        try {
            // null becomes an empty string; encoding is form-style UTF-8, so "a b&c" becomes
            // "a+b%26c".
            value = value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = null;
        }
        return value;

    }
}
