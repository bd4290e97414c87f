/*
 * Builds the parameter maps, query strings and HTTP headers that RequestSender attaches to its
 * requests. Parameter maps start from a fixed set of default fields with a fresh timestamp.
 * signedParams puts the caller's values over those defaults and signs the merged map through
 * signMap, which sorts the keys in a TreeMap before SignUtils runs; only after that does it
 * URL-encode every value. buildHeaders chooses its headers by the prefix of the relative path,
 * reads stored tokens and user data from PrefsStore, and for openapi paths adds an HMAC-MD5
 * signature over path, body and timestamp.
 */
package app.net.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rendatro.bean.UserBean;
import com.rendatro.util.Base64Codec;
import com.rendatro.util.PrefsStore;
import com.rendatro.util.StringUtil;
import com.rendatro.security.DesUtil;
import com.rendatro.security.HashUtil;
import com.rendatro.security.SignUtil;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 组装接口参数
 */
public class ApiParams {

    /**
     * 最基本参数
     */
    public static HashMap basicParams() {
        // DateUtils is read on every call, so each map carries the time at which it was built.
        String timestamp = DateUtils.getCurrentDateTime();
        HashMap map = new HashMap();
        map.put("format", "json");
        map.put("timestamp", timestamp);
        map.put("app_key", "");
        map.put("", "2.0");
        map.put("clientSerial", "");
        map.put("sign_method", "");
        // Only this map sets apptype. commonParams sets area and paging defaults instead.
        map.put("apptype", "1");
        return map;
    }

    /**
     * 公共接口通用参数
     *
     * @param appKey 写入 app_key 的值
     */
    public static HashMap commonParams(String appKey, Context context) {
        String timestamp = DateUtils.getCurrentDateTime();
        HashMap map = new HashMap();
        map.put("format", "json");
        map.put("timestamp", timestamp);
        map.put("app_key", appKey);
        map.put("", "2.0");
        map.put("clientSerial", "");
        map.put("sign_method", "");
        // These area and paging defaults are overwritten whenever a caller map with the same keys
        // is merged on top, as in signedParams and postList.
        map.put("areacode", "000000");
        map.put("current_page", "0");
        map.put("page_size", "0");
        return map;
    }

    /**
     * 参数进行urlencode并对所有参数进行签名
     *
     * @param params 参数
     */
    public static HashMap signedParams(Map params, Context context) {
        // The order matters: defaults first, then caller values over them, then the signature over
        // the merged raw values, and encoding last. Encoding before signing would sign different
        // text than the values it started from.
        HashMap map = commonParams("", context);
        map.putAll(params);
        map.put("sign", signMap(map, "appSecret"));
        return encodeValues(map);
    }

    /**
     * baseUrl and url are joined with no separator, so one of them must supply the slash. For
     * example, {a=1, b=x y} yields base+url+"?a=1&b=x+y". Keys are not encoded, pair order follows
     * the map's iteration order, and every value is cast to String.
     */
    public static String buildUrl(String baseUrl, String url, Map params) {
        StringBuffer stringBuffer = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            stringBuffer.append(baseUrl).append(url).append("?");
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                stringBuffer.append(key).append("=").append(urlEncode((String) params.get(key))).append("&");
            }

            // Removes the trailing '&'. The map is non-empty here, so at least one pair was
            // appended.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } else {
            stringBuffer.append(baseUrl).append(url);
        }

        return stringBuffer.toString();
    }

    /**
     * url is the relative path and must be non-null. params may be null. json is the request body
     * text, used only for openapi signing.
     */
    public static HashMap buildHeaders(Map params, String url, String json) {
        HashMap headers = new HashMap();
        if ("uni/oauth/token".equals(url)) {
            // A password grant without client_id is sent as a mobile-code login with a Basic
            // Authorization header. handleError later reads this Login-Type to choose its message.
            if (params != null && params.containsKey("grant_type") && "password".equals(params.get("grant_type")) && !params.containsKey("client_id")) {
                headers.put("Login-Type", "MOBILE_CODE");
                headers.put("Authorization", "Basic " + Base64Codec.encode("".getBytes()));
            } else if (params != null && params.containsKey("grant_type") && "password".equals(params.get("grant_type"))) {
                String password = (String) params.get("password");
                // A password of 32 or more characters marks a device-id login. A shorter one adds
                // no Login-Type.
                if (password != null && password.length() >= 32) {
                    headers.put("Login-Type", "DEVICE_ID");
                }
            }
        } else if (!url.startsWith("openapi")) {
            if (url.startsWith("api")) {
                String token = PrefsStore.getApiToken();
                String user = PrefsStore.getUserCenterUsername();
                UserBean userBean = PrefsStore.getUserInfo();
                String schoolId = null;
                // The userCompanyAndRoleList call never carries a schoolId header, even when a
                // user is stored.
                if (userBean != null && !"api/usercenter/user/userCompanyAndRoleList".equals(url)) {
                    schoolId = userBean.getCompanyId();
                }

                // Each header is added only when its value is non-blank, so a logged-out user
                // sends none of them.
                if (StringUtil.isNotBlank(token)) {
                    headers.put("Authorization", "bearer " + token);
                }

                if (StringUtil.isNotBlank(user)) {
                    headers.put("username", user);
                }

                if (StringUtil.isNotBlank(schoolId)) {
                    headers.put("schoolId", schoolId);
                }
            }
        } else {
            String token = PrefsStore.getOpenApiToken();
            // Every openapi header depends on the stored open-API token. Without it, the request
            // carries only Content-Type.
            if (StringUtil.isNotBlank(token)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                headers.put("Authorization", "bearer " + token);
                headers.put("timestamp", timestamp);
                headers.put("clientId", "");
                StringBuffer content = new StringBuffer();
                // A non-blank body is signed in preference to params. Params are joined as
                // key=value with no separator, so {a=1, b=2} becomes "a=1b=2" in map iteration
                // order.
                if (StringUtil.isNotBlank(json)) {
                    content.append(json);
                } else if (params != null) {
                    Iterator iterator = params.keySet().iterator();

                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        content.append(key);
                        content.append("=");
                        content.append(params.get(key));
                    }
                }

                // The signed text is path, then content, then the same millisecond timestamp sent
                // in the timestamp header. The server can only match it if both use the same
                // value.
                String signContent = url + content.toString() + timestamp;
                String signature = HashUtil.hmacMd5(signContent, "");
                headers.put("signature", signature);
            }
        }

        // This path is sent to a different host by RequestSender.buildUrl, and here every header
        // built above is dropped.
        if ("openapi/usercenter/v1/city/selectAllHotCity".equals(url)) {
            headers.clear();
        }

        // Content-Type is added after the clear, so every returned map carries it.
        headers.put("Content-Type", "application/json;charset=utf-8");
        // 只记录头名称，不输出令牌和签名
        LogUtil.logDebug("TAG", headers.keySet().toString());
        return headers;
    }

    /**
     * If the package lookup throws, version stays null and is still put into the map.
     */
    public static HashMap versionParams(Context context, String timestamp) {
        PackageManager manager = context.getPackageManager();
        String verCode = null;

        try {
            verCode = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap map = new HashMap();
        map.put("version", verCode);
        map.put("", timestamp);
        return map;
    }

    /**
     * The result is the DES-with-salt text of cid followed by the SignUtil output. Any exception
     * yields an empty string rather than null, so callers that test for null still send the
     * header.
     */
    public static String computeSign(String cid, String userId, String token, String clientId, String nonce) {
        String sign;
        try {
            sign = DesUtil.encryptWithSalt(cid) + SignUtil.sign(userId, token, clientId, nonce);
        } catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }

        return sign;
    }

    /**
     * The TreeMap orders keys naturally before SignUtils builds the signature, so HashMap
     * iteration order does not affect it. Keys must be non-null and mutually comparable.
     */
    public static String signMap(HashMap map, String secret) {

        TreeMap treeMap = new TreeMap();
        for (Object key : map.keySet()) {
            treeMap.put(key, map.get(key));
        }

        String sb = SignUtils.createSign(treeMap, secret);
        return sb;
    }

    /**
     * Values are rewritten in place while iterating keySet. Replacing the value of an existing key
     * changes no structure, so the iteration continues. The same map instance is returned.
     */
    private static HashMap encodeValues(HashMap map) {
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            map.put(key, urlEncode((String) map.get(key)));
        }

        return map;
    }

    /**
     * A null input becomes "". Encoding uses form rules, with spaces as '+'. UTF-8 is always
     * supported in Java, so the catch branch does not run in practice.
     */
    public static String urlEncode(String str) {
        try {
            return str == null ? "" : URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
