/*
 * Wraps a URL for Glide and reports it, through getCacheKey(), without its query string.
 */
package com.qx.coach.utils;

import java.net.URL;

/***
 *
 * 返回去掉查询参数的URL
 */
public class UrlWithoutQuery extends com.bumptech.glide.load.model.GlideUrl {

    private String url;

    public UrlWithoutQuery(URL url) {
        super(url);
        this.url = url.toString();
    }

    @Override
    public String getCacheKey() {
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
