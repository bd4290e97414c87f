/*
 * Checks only the prefix: a non-empty string that starts with http, which also covers https,
 * counts as a web address.
 */
package com.qx.coach.utils;

import cn.lansatec.libproject.util.StringUtil;

/**
 * The Class HttpUrlUtil.
 */
public class HttpUrlUtil {

    /**
     * Checks if is http url.
     *
     * @param url the url
     * @return true, if is http url
     */
    public static boolean isHttpUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http") || url.startsWith("https");
        }
    }
}
