package com.qx.coach.utils;

import android.webkit.WebView;

import e.m.a.a.a_2;

public class WebContentLoader {

    /**
     * The error callback is empty, so a failed request leaves the WebView unchanged; exceptions
     * while setting up the request are only logged.
     */
    public static void loadRichText(String attach, final WebView webView) {
        try {
            //初始化
            e.m.a.a.b.b_2 builder = a_2.c();
            builder.c(attach);
            ((e.m.a.a.b.a_2) builder).e()
                    .b(new e.m.a.a.c.b_2() {
                        @Override
                        public void c(k.e_2 call, Exception e, int id) {

                        }
                        //成功回调
                        @Override
                        public void d(String response, int id) {
                            //响应
                            webView.loadData(response
                                    + "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>",
                                    "text/html; charset=UTF-8", null);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
