/*
 * Hosts a WebView that shows the first material of the second courseware entry of a course.
 * onCreateView inflates the layout and configures the WebView once. A caller then passes a
 * CourseMaterialListBean to loadMaterial, which hands the material's file path to
 * HtmlContentLoader only when the caller's flag allows it. Links opened from the page load in the
 * same WebView, and touches on the view are kept from the parent containers.
 */
package com.qx.coach.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.CourseMaterialListBean;
import com.qx.coach.bean.MaterialsBean;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.HtmlContentLoader;

import java.util.List;

public class MaterialWebFragment extends BaseFragment {

    /**
     * Assigned in bindWebView during onCreateView, so loadMaterial may only be called after the
     * view exists.
     */
    private WebView webView;

    private void readArguments() {
        Bundle bundle = getArguments();
    }

    private void bindWebView(View view) {
        webView = view.findViewById(R.id.wv_vertical);
        configureWebView();
    }

    /**
     * All settings are applied before anything is loaded, because loadMaterial is the only place
     * content comes in.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        //开启 DOM storage API 功
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不支持javascript
        settings.setJavaScriptEnabled(false);
        // The wide viewport, together with overview mode below, makes a page zoom out to fit the
        // screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        //设置默认字体大小
        settings.setDefaultFontSize(40);
        //设置缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // File access is off both for file URLs and in general, so pages cannot read local files
        // through this view.
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        //配置cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted globally. Third-party cookies need a per-WebView call that only
        // exists from API 21.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上需要执行
            // setMixedContentMode exists only from API 21, which is why it sits behind the version
            // check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After every page load the view is set to fill its parent in both directions. The
                // cast requires the parent to be a LinearLayout, otherwise a ClassCastException is
                // thrown.
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) webView.getLayoutParams();
                linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(linearParams);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation inside the
                // fragment instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            /**
             * Notify the host application that an SSL error occurred while loading a resource.
             *
             * The host application must call either {@link android.webkit.SslErrorHandler#cancel} or
             * {@link android.webkit.SslErrorHandler#proceed}. If {@code cancel()} is called, the WebView
             * will call {@link #onReceivedError} with {@code ERROR_FAILED_SSL_HANDSHAKE} and the main
             * frame will show a blank page. If {@code proceed()} is called, the WebView will continue with
             * the request. Note that the decision may be retained for use in response to future SSL errors.
             * The default behavior is to cancel the load.
             *
             * @param view    The WebView that is initiating the callback.
             * @param handler An SslErrorHandler object that will handle the user's response.
             * @param error   The SSL error object.
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Defers to the default alert handling, which here is no different from not
                // overriding.
                return super.onJsAlert(view, url, message, result);
            }

            /**
             * Tell the host application the current progress of loading a page.
             *
             * @param view        The WebView that initiated the callback.
             * @param newProgress Current page loading progress, represented by
             *                    an integer between 0 and 100.
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        // On every touch, requestDisallowInterceptTouchEvent stops ancestor views from stealing
        // the gesture, so scrolling goes to the page. Returning false lets the WebView still
        // process the event itself.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * The bundle is empty; no arguments are needed.
     */
    public static MaterialWebFragment newInstance() {
        Bundle bundle = new Bundle();
        MaterialWebFragment fragment = new MaterialWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Uses the entry at index 1 of getCoursewares and the first of its materials. It returns
     * without loading if that entry is null, its materials list is empty, the first material is
     * null, its path is empty, or shouldLoadMaterial is false. For example, a caller passing false
     * leaves the current page unchanged.
     */
    public void loadMaterial(CourseMaterialListBean materialListBean,boolean shouldLoadMaterial) {
        if (materialListBean.getCoursewares().size() < 2 || materialListBean.getCoursewares().get(1) == null) {
            return;
        }
        List<MaterialsBean> materials = materialListBean.getCoursewares().get(1).getMaterials();
        if (ListUtils.isEmpty(materials)) {
            return;
        }
        MaterialsBean material = materials.get(0);
        if (material != null && StringUtil.isNotEmpty(material.getMaterialFilePath()) && shouldLoadMaterial) {
            HtmlContentLoader.loadHtmlContent(material.getMaterialFilePath(), webView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WebView is bound and configured before readArguments and before the view is returned
        // to the framework.
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        bindWebView(view);
        readArguments();
        return view;
    }
}
