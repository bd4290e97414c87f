/*
 * Returns true for non-empty text starting with "http"; the "https" test adds nothing, since such
 * text already starts with "http".
 */
package com.qx.coach.utils;

import cn.lansatec.libproject.util.StringUtil;

public class UrlUtils {
    public static boolean isHttpUrl(String url){
        if(StringUtil.isEmpty(url))return false;
        if(url.startsWith("http")||url.startsWith("https")){
            return true;
        }

        return false;
    }
}
