/*
 * Appends a map of parameters to a URL as a UTF-8 percent-encoded query string, leaving the URL as
 * it is when the map is null or empty.
 */
package cn.lansatec.libproject.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApacheHttpUtil {

    /**
     * 把参数以UTF-8编码拼接到url的查询串上
     */
    public static String generateUrl(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue() == null ? null : String.valueOf(entry.getValue())));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null key or value is encoded as an empty string.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
