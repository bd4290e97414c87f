/*
 * Displays an HTML string rather than a URL, with a title from the TITLE extra. The content comes
 * from the CONTENT extra or, when that is absent, from the shared AppConfig.htmlContent. onCreate
 * binds the views, applies the WebView settings and clients, and only then loads the content,
 * because loadContent uses both views. Links tapped in the page open in the same WebView, and the
 * back key walks its history before closing the screen.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.WebUtils;

public class WebViewContentActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    /**
     * Holds the PAGE_FROM extra, or 0 when it is absent. startForResult stores its request code
     * there.
     */
    private int pageFrom;

    private void loadContent() {
        // Without an intent or extras, nothing is loaded and the title stays unset.
        if (getIntent() == null || getIntent().getExtras() == null) return;

        String title = getIntent().getExtras().getString("TITLE");
        String content = getIntent().getExtras().getString("CONTENT");
        // startWithTitle sends no CONTENT, so the caller must put the HTML in
        // AppConfig.htmlContent first. The HTML is copied into this intent so that a recreated
        // activity, which re-runs onCreate with the same intent, still finds it after the shared
        // field is reset below.
        if (content == null) {
            content = AppConfig.htmlContent;
            getIntent().putExtra("CONTENT", content);
        }

        titleBar.setTitle(title);
        titleBar.setActivity(this);
        // With a null base URL, relative links and resources in the HTML have nothing to resolve
        // against. The charset is given in both the MIME type and the encoding argument.
        webView.loadDataWithBaseURL(null, content,
                "text/html; charset=utf-8", "utf-8", null);
        // The shared field is overwritten once read, so HTML handed over this way serves only this
        // launch.
        AppConfig.htmlContent = "";
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.info_detail_webView);
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        // NARROW_COLUMNS asks the WebView to fit text columns to the screen width where it can.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        // Zoom is off here, unlike WebActivity, so the page stays at the overview scale set above.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local file access is allowed, including scripts loaded from file URLs reading other file
        // URLs.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setGeolocationEnabled(true);

        // Cookie支持
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted app-wide through the shared CookieManager. Third-party cookies need
        // a separate per-WebView opt-in, and that call only exists from Lollipop on, hence the
        // version check.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // 混合内容支持（避免HTTP/HTTPS混合问题）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // that strict blocking would refuse.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Resets the WebView to fill its parent after every finished load. The cast
                // assumes the WebView's direct parent is a LinearLayout and throws
                // ClassCastException under any other parent.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)webView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(layoutParams);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this WebView and returns true to mark it handled. Navigation
                // therefore never leaves the screen, and it builds the history the back key walks.
                view.loadUrl(url);
                return true;
            }
        });

        // Both overrides only defer to the default WebChromeClient behaviour.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView mWebView = (WebView) v;
                // Stops ancestors, such as a scrolling container, from taking over the gesture, so
                // drags scroll the page. Returning false still lets the WebView process the event
                // itself.
                mWebView.requestDisallowInterceptTouchEvent(true);
                // 记得要返回false
                return false;
            }
        });

    }

    /**
     * Only TITLE is passed, so the page shows whatever AppConfig.htmlContent holds when
     * loadContent runs.
     */
    public static void startWithTitle(Context context,String title) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithContent(Context context, String title, String content, int pageFrom) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("PAGE_FROM", pageFrom);
        context.startActivity(intent);
    }

    /**
     * The request code is sent twice: once as PAGE_FROM and once as the result request code.
     */
    public static void startForResult(Activity context, String title, String content, int requestCode) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("PAGE_FROM", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_content);

        // Read before the views are set up; it stays 0 for startWithTitle launches.
        pageFrom = getIntent().getIntExtra("PAGE_FROM", 0);

        bindViews();
        configureWebView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy. Both destroy and WebUtils.cleanUp run inside
        // catch-all blocks, so an error during teardown cannot crash the closing screen.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }

        try {
            WebUtils.cleanUp(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Only when there is no page to return to does the
        // key close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
