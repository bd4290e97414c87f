/*
 * Passes url to the a_2 request chain and, when its d callback receives response text, loads it
 * into the WebView with a script appended that stretches every image to full width and keeps its
 * aspect ratio. The c callback ignores failures, and the catch only covers exceptions thrown while
 * the chain is set up.
 */
package com.qx.coach.utils;

import android.webkit.WebView;

import c.j.a.a.a_2;

public class HtmlContentLoader {
    public static void loadHtmlContent(final String url, final WebView webView) {
        try {
            a_2.c().c(url).e().b(new c.j.a.a.c.b_2() {
                @Override
                public void c(g.e_2 call, Exception e, int id) {

                }

                @Override
                public void d(String response, int id) {
                    final String html = response;
                    webView.loadData(html+"<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');" +
                            "for(var i = 0; i<imgs.length; i++){" +
                            "imgs[i].style.width = '100%';" +
                            "imgs[i].style.height = 'auto';}" +
                            "</script>", "text/html; charset=UTF-8", null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
