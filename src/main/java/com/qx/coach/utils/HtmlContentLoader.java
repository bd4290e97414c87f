/*
 * Passes url to an OkHttpUtils GET and, when its onResponse callback receives response text, loads it
 * into the WebView with a script appended that stretches every image to full width and keeps its
 * aspect ratio. The onError callback ignores failures, and the catch only covers exceptions thrown while
 * the chain is set up.
 */
package com.qx.coach.utils;

import android.webkit.WebView;

import com.zhy.http.okhttp.OkHttpUtils;

public class HtmlContentLoader {
    public static void loadHtmlContent(final String url, final WebView webView) {
        try {
            OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    final String html = response;
                    webView.loadDataWithBaseURL(null, html+"<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');" +
                            "for(var i = 0; i<imgs.length; i++){" +
                            "imgs[i].style.width = '100%';" +
                            "imgs[i].style.height = 'auto';}" +
                            "</script>", "text/html", "UTF-8", null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
