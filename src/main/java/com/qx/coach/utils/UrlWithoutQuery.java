/*
 * Wraps a URL for Glide and reports it, through a(), without its query string.
 */
package com.qx.coach.utils;

import java.net.URL;

/***
 *
 * 返回去掉查询参数的URL
 */
public class UrlWithoutQuery extends com.bumptech.glide.load.o.g_2 {

    private String url;

    public UrlWithoutQuery(URL url) {
        super(url);
        this.url = url.toString();
    }

    @Override
    public String a() {
        return getUrlWithoutQuery();
    }

    public String getUrlWithoutQuery() {
        if (url.contains("?")) {
            // Keeps the text before the first ?, so a/b.png?t=1 becomes a/b.png.
            return url.split("\\?")[0];
        }
        return url;
    }
}
