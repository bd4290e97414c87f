/*
 * Glide URL whose cache key drops the query string, so images that differ only in their query
 * share one cache entry.
 */
package com.qx.coach.utils;

import java.net.URL;

public class StrippedGlideUrl extends com.bumptech.glide.load.model.GlideUrl {
    private String url;

    public StrippedGlideUrl(URL url) {
        super(url);
        this.url = url.toString();
    }

    @Override
    public String getCacheKey() {
        return getStrippedUrl();
    }

    //去掉地址中的查询参数
    public String getStrippedUrl(){
        // Example: "a/b.jpg?t=1" gives "a/b.jpg".
        if (url.contains("?")) {
            return url.split("\\?")[0];
        }
        return url;
    }
}
