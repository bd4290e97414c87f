package com.qx.coach.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Signs a web page out by dropping its cookies, and clears what the web views left behind.
 */
public class WebUtils {

    /**
     * Expires every cookie that the url's host holds, so the next load of the page is signed out.
     */
    public static void clearCookies(Context context, String url) {
        CookieManager manager = CookieManager.getInstance();
        String host = url == null ? null : Uri.parse(url).getHost();
        String cookies = host == null ? null : manager.getCookie(url);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String name = cookie.split("=")[0].trim();
                manager.setCookie(url, name + "=; Max-Age=0");
                manager.setCookie(url, name + "=; Max-Age=0; domain=" + host);
            }
        }
        manager.flush();
    }

    public static void cleanUp(Context context) {
        CookieManager.getInstance().removeSessionCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
