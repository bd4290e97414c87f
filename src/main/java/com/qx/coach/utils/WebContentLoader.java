/*
 * Downloads HTML with an OkHttpUtils GET request and shows it in a WebView, appending a script
 * that makes every img full width with automatic height.
 */
package com.qx.coach.utils;

import android.webkit.WebView;

import com.zhy.http.okhttp.OkHttpUtils;

public class WebContentLoader {

    public static void loadRichText(String attach, final WebView webView) {
        try {
            //初始化
            com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = OkHttpUtils.get();
            builder.url(attach);
            ((com.zhy.http.okhttp.builder.GetBuilder) builder).build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        // Failures are ignored and leave the WebView as it was; on success the
                        // body is loaded with the image-scaling script appended and a null base
                        // URL.
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {

                        }
                        //成功回调
                        @Override
                        public void onResponse(String response, int id) {
                            //响应
                            webView.loadDataWithBaseURL(null, response
                                    + "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>",
                                    "text/html", "UTF-8", null);
                        }
                    });


        } catch (Exception e) {
            // Only exceptions thrown while the request is built or started reach here.
            e.printStackTrace();
        }
    }
}
