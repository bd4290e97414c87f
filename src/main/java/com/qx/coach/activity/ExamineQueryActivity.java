/*
 * Shows a fixed web page from AppConfig.BILL_HOST in a WebView that has JavaScript and zoom
 * enabled, with a progress bar that follows the loading. Links open inside the same WebView. A
 * load error hides the WebView and toasts a network error, and a finished page makes the WebView
 * visible. The back key walks back through the page history before the activity handles it.
 */
package com.qx.coach.activity;

import com.qx.coach.config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;

public class ExamineQueryActivity extends BaseActivity {


    private ProgressBar progressBar;
    /**
     * Assigned in onCreate, and used later by the callbacks and by onKeyDown.
     */
    WebView webView = null;
    private TitleBar titleBar;

    /**
     * Starts the screen with no extras, because the URL is fixed in onCreate.
     */
    public static void launch(Context context ) {
        Intent intent = new Intent(context, ExamineQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_query);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        progressBar = findViewById(R.id.pb_page);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode lets the page be zoomed out to fit its full
        // width on the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);      //自适应手机分辨率
        // 页面进度监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE and keeps its space. Below 100 it is shown
                // again if hidden, so every new navigation brings the bar back with its current
                // value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL itself instead of
                // passing it to another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("==", "webView url  onLoadResource   " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("==", "webView url onPageStarted   " + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("==", "webView url onPageFinished   " + url);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("==", "webView url  onReceivedError   " + failingUrl);
                // The WebView is hidden so that the error page is not shown, and only a toast
                // explains the failure.
                webView.setVisibility(View.GONE);
                showToast(getString(R.string.network_error));
            }
        });
        // 加载页面
        webView.loadUrl(AppConfig.BILL_HOST + "/bespeak_download/download/coach_condition.do");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's history. Once there is nothing to go
        // back to, it falls through to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
