/*
 * Turns the query string of a URL with any scheme into an ordered map of decoded parameters.
 * buildHttpUrl swaps the scheme for http so java.net.URL will parse it, then parseUrlParams pulls
 * out a url parameter whole before splitting the rest on ampersands.
 */
package com.qx.coach.utils;

import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class UrlParamParser.
 */
public class UrlParamParser {

    /**
     * Parses the url params map.
     *
     * @param url the url
     * @return the map< string, string>
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        URL httpUrl = buildHttpUrl(url);
        if (httpUrl == null) {
            return result;
        }

        try {
            String query = httpUrl.getQuery();
            if (query == null) {
                return result;
            }
            // Everything after the first url= is one value, even if it holds & or ?, and the match
            // can sit inside a longer key. For query id=5&url=x?a=1&b=2 the map gets url as
            // x?a=1&b=2 and id as 5.
            if (query.contains("url=")) {
                int index = query.indexOf("url=");
                String value = query.substring(index + 4);
                value = URLDecoder.decode(value, "UTF-8");

                result.put("url", value);
                query = query.substring(0, index);
            }
            if (query.length() > 0) {
                final String[] pairs = query.split("&");
                for (String pair : pairs) {
                    final int idx = pair.indexOf("=");
                    // Pairs with no key or no value, such as =v, k= or a bare k, are skipped; a
                    // repeated key keeps its last value.
                    if (idx > 0 && idx < pair.length() - 1) {
                        String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                        String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                        result.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
        }

        // A decoding failure is swallowed and leaves whatever entries were added before it.
        return result;
    }

    /**
     * Builds the http url.
     *
     * @param url the url
     * @return the url
     */
    private static URL buildHttpUrl(String url) {
        if (url == null || url.length() == 0 || !url.contains("://")) {
            return null;
        }
        URL result = null;
        try {
            int pos = url.indexOf("://");
            // Keeps :// and everything after it, so whatever scheme came first is replaced by
            // http.
            url = url.substring(pos);
            result = new URL("http" + url);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
