/*
 * Shows a web page whose URL and title arrive as intent extras, in a WebView with JavaScript, DOM
 * storage and zoom on and a progress bar fed by the chrome client. A "code" extra chooses the
 * title bar, and only one value adds an action icon that toggles a popup menu. That menu's single
 * item clears cookies for the page URL and reloads the page. Clicks from the title bar, action
 * icon and popup item all arrive at the one onClick, and the back key steps through the WebView's
 * history before leaving the screen.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.utils.WebUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    WebView webView ;
    private String url;
    private String title;
    private ProgressBar progressBar;
    private ImageView actionIcon;
    private PopupWindow menuPopup;

    /**
     * Starts the screen with no "code" extra, so onCreate falls through to the plain title bar.
     */
    public static void startWithUrl(Context context, String url,String title){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as startWithUrl plus a "code" extra, which onCreate compares to pick the title bar
     * style and to decide whether the popup menu can be opened at all.
     */
    public static void startWithCode(Context context, String url,String title,String code){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("code",code);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        progressBar = (ProgressBar) findViewById(R.id.web_detail_progress_bar);
        actionIcon = (ImageView) findViewById(R.id.title_bar_action);

        // Both start methods always put extras, so getExtras is non-null on those launches. A
        // missing code and any code other than "shequ2" both give the bare MODE_NONE bar.
        if (getIntent().getExtras().getString("code")!=null){
            if (getIntent().getExtras().getString("code").equals("shequ2")){
                // This activity is passed in as the listener, and onClick finishes the screen when
                // the left image is tapped.
                titleBar.updateBar(title, TitleBar.TitleStyle.MODE_LEFT_IMAGE_TITLE, this);
                actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_qa_set));
                // Wiring the icon here is the only way to open the popup, so without this branch
                // menuPopup is built but never shown.
                actionIcon.setOnClickListener(this);
            }else {
                titleBar.updateBar(title, TitleBar.TitleStyle.MODE_NONE, this);
            }
        }else {
            titleBar.updateBar(title, TitleBar.TitleStyle.MODE_NONE, this);
        }

        webView = (WebView)findViewById(R.id.web_detail);
        // Builds menuPopup before any click can arrive, because onClick uses it for both the
        // action icon and the exit item.
        initMenu();
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, a page asking for a new window does not get a separate one
        // from this WebView.
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width and then
        // zooms out so that whole width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView instead of handing
                // it to another app.
                return false;
            }

            // These WebViewClient callbacks only log each loading stage and change no state.
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("==","webView url  onLoadResource   "+url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("==","webView url onPageStarted   "+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("==","webView url onPageFinished   "+url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("==","webView url  onReceivedError   "+failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Shows the bar while loading and hides it at completion. For example, 30 shows the
            // bar at 30 and 100 hides it. The next page's first update, say 10, finds the bar
            // INVISIBLE and makes it visible again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完成前显示进度条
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
        webView.loadUrl(url);

    }

    /**
     * The popup is focusable (last constructor argument) and outside-touchable, so a tap outside
     * closes it. Its content view is inflated once and reused for every showing.
     */
    private void initMenu() {
        View contentView = getLayoutInflater().inflate(
                R.layout.popupwindow_menu, null);
        menuPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_quit_group_dialog_shape));

        TextView exitView = contentView.findViewById(R.id.popuwindow_tv_exit);

        // The exit item shares onClick with the title bar and action icon, which tells them apart
        // by view id.
        exitView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImage:
                finish();
                break;
            case R.id.title_bar_action:
                // Repeated taps on the icon alternate between showing the menu under the icon and
                // hiding it.
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    menuPopup.showAsDropDown(v);
                }
                break;
            case R.id.popuwindow_tv_exit:
                // Clears cookies for the URL the screen was opened with, not the page reached by
                // later navigation. It then reloads the current page so it is requested again, and
                // closes the menu.
                WebUtils.clearCookies(this,url);
                webView.reload();
                menuPopup.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After following two links, two presses step back to the first page. Only the third press
        // reaches the default handling that closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs, and the field is cleared
        // afterward.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
