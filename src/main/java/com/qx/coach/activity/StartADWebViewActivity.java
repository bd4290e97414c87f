/*
 * Shows a web page named in the launch intent inside an X5WebView and links the page to native
 * features: payment and phone URL schemes, camera and gallery pickers, video screens, sharing and
 * the clipboard. Start-up runs onCreate and then showPickerDialog, which calls bindViews to create
 * the WebView and initTitleBar, which reads the extras and hands off to loadIntentArgs and
 * configWebView. Images reach the page by two routes. The page's file input goes through
 * onShowFileChooser and the stored ValueCallback fields, while the JS bridge's takePhoto returns a
 * Base64 JPEG through a photoResult script call. onActivityResult tells the routes apart by
 * request code, and the lifecycle methods pause, resume and tear down the WebView.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.WebUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.lansatec.libproject.util.FileUtil;

import com.rendatro.error.ApiException;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.util.AppUtil;
import com.rendatro.util.JsonUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.ShareUtils;
import com.qx.coach.utils.ToastUtils;
import com.qx.coach.widget.WebViewTitleBar;
import com.qx.coach.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.ExamShareDialog;
import app.dialog.ItemDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StartADWebViewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Driven by onProgressChanged: shown and advanced while a page loads, hidden once progress
     * reaches 100.
     */
    private ProgressBar progressBar;
    private ImageView titleRightImage;
    private WebView webView; //腾讯网页组件
    private ViewGroup webContainer;//容器
    private WebViewTitleBar titleBar;
    /**
     * Read from the 'webSite' extra for type 0 or 1, then loaded by configWebView and passed to
     * WebUtils.clearCookies on sign-out. It stays null for any other type value.
     */
    private String url;
    /**
     * Set from the 'displayZoom' extra. When true, configWebView turns zoom support and zoom
     * controls off; when false they stay on. initTitleBar reads it before loadIntentArgs runs, so
     * configWebView sees the final value.
     */
    private boolean zoomEnabled;
    // 是否需要刷新。
    private boolean reloadOnResume = false;
    private String tag;

    /**
     * Built once in initSignOutPopup. Its sign-out item routes through onClick, which also
     * dismisses it.
     */
    private PopupWindow signOutPopup;

    /**
     * Value of the 'code' extra, set in initTitleBar before loadIntentArgs reads it. 'shequ'
     * selects the title bar with a right-hand image, and 'gameStudent' together with type 1 lets
     * the screen rotate with the sensor.
     */
    private String pageCode = null;

    /**
     * The 'type' extra: 0 and 1 load the 'webSite' URL, and 6 hides the title bar and skips
     * WebView setup entirely.
     */
    private int pageType = 0;

    /**
     * 拍照文件 file - path
     */
    private Uri photoUri;
    /**
     * Target of the JS-triggered capture. startCameraCapture points the camera at h5pic.jpg in the
     * external cache dir, and onActivityResult reads the same file back for request code 1. The
     * name is fixed, so each capture overwrites the previous one.
     */
    private String photoDir;
    private File photoFile;

    /**
     * Request codes for the file-chooser route. They differ from 0, 1 and 2, which
     * onActivityResult handles separately for the gallery, JS camera and sign-out results, so the
     * routes do not overlap.
     */
    private int cameraRequestCode = 1234;
    private int fileRequestCode = 5678;

    /**
     * 单文件选择回调
     */
    private ValueCallback<Uri> singleFileCallback;

    /**
     * 多文件选择回调
     */
    private ValueCallback<Uri[]> multiFileCallback;

    /**
     * onDestroy removes any pending callbacks and messages from this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Delivers the outcome of a chooser opened by onShowFileChooser to multiFileCallback; the
     * caller has already checked that it is non-null. On RESULT_OK with null data, the camera
     * wrote to photoUri (set in openCamera), so that URI is returned. Otherwise the URI from
     * data.getData() is wrapped in a one-element array, or null is sent if there is none. A
     * cancelled result also sends null. The callback is cleared afterwards, so a later result
     * under the same code falls through to the error toast instead of reusing it.
     */
    private void handleMultiFileResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // we need to notify gallery that there is new file added
            notifyMediaScanner();

            if (null == data) {
                multiFileCallback.onReceiveValue(new Uri[] { photoUri });
            } else {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[] { result};
                    for (Uri value : results) {
                        if (null == value) {
                            continue;
                        }
                    }
                    multiFileCallback.onReceiveValue(results);
                } else {
                    multiFileCallback.onReceiveValue(null);
                }
            }
        } else {
            multiFileCallback.onReceiveValue(null);
        }

        multiFileCallback = null;
    }

    /**
     * Same decision as handleMultiFileResult, but for the single-URI callback. It returns photoUri
     * when data is null, data.getData() otherwise, and null on cancel or a missing URI, then
     * clears singleFileCallback.
     */
    private void handleSingleFileResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // we need to notify gallery that there is new file added
            notifyMediaScanner();

            if (null == data) {
                singleFileCallback.onReceiveValue(photoUri);
            } else {
                Uri result = data.getData();
                if (result != null) {
                    singleFileCallback.onReceiveValue(result);
                } else {
                    singleFileCallback.onReceiveValue(null);
                }
            }
        } else {
            singleFileCallback.onReceiveValue(null);
        }

        singleFileCallback = null;
    }

    /**
     * Removes three interface names from the WebView's JavaScript scope. configWebView calls this
     * on API 11 and later, after adding the 'well' bridge, which is not among the names removed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Chooses what to load from the 'type' extra and then configures the WebView, relying on
     * initTitleBar having already set pageCode. getIntent().getExtras() must be non-null here and
     * in initTitleBar. For type 6 the method returns before configWebView, so no URL is loaded and
     * no clients or bridge are attached.
     */
    private void loadIntentArgs() {
        pageType = getIntent().getExtras().getInt("type");
        if (pageType == 1) {
            // Only type 1 with code 'gameStudent' lets the screen follow the sensor. Every other
            // case keeps the unspecified orientation set in onCreate.
            if (pageCode == null || !pageCode.equals("gameStudent")) {
            } else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            url = getIntent().getExtras().getString("webSite");

        } else if(pageType == 6) {
            titleBar.setVisibility(View.GONE);
            return;
        } else if(pageType == 0){
            url = getIntent().getExtras().getString("webSite");
        }

        configWebView();
    }

    /**
     * 开启相机
     */
    private void startCameraCapture() {
        // Capture path used by the JS bridge's takePhoto; its result returns through request code
        // 1. The up-front check covers CAMERA and READ_EXTERNAL_STORAGE. If either is missing, an
        // explanatory dialog is shown and, on agreement, CAMERA and WRITE_EXTERNAL_STORAGE are
        // requested. With both already granted, the capture starts at once, provided external
        // storage is mounted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(this, "APP需要访问\n"
                    + "1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener() {
                @Override
                public void onSure(View v) {
                    AndPermission.with(StartADWebViewActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // On grant, the camera is pointed at h5pic.jpg in the external
                                    // cache dir through FileUtil.getUriForFile. Nothing starts if
                                    // storage is not mounted.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        photoDir = getExternalCacheDir() + File.separator;
                                        photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                                        Intent t = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        t.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileUtil.getUriForFile(StartADWebViewActivity.this,
                                                        photoFile));
                                        startActivityForResult(t, 1);
                                    }
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The denied branch re-checks each permission on API 23+. Here -1
                            // equals PackageManager.PERMISSION_DENIED, so the first missing
                            // permission picks the settings prompt, and capture goes ahead only if
                            // both turn out to be granted. Below API 23 only a toast is shown.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                    showPermissionDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                    return;
                                }
                                if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                                    showPermissionDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                    return;
                                }
                                //寄存图片的路径
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    photoDir = getExternalCacheDir() + File.separator;
                                    photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                                    Intent t = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    t.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileUtil.getUriForFile(StartADWebViewActivity.this,
                                                    photoFile));
                                    startActivityForResult(t, 1);
                                } else {
                                    ToastUtils.showShortToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                }
                            } else {
                                ToastUtils.showShortToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                            }
                        }
                    }).start();
                }

                // Declining the dialog starts no capture, so the page receives no photoResult
                // call.
                @Override
                public void onCancel(View v) {

                }
            });
            return;
        }else{
            //寄存图片的路径
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                photoDir = getExternalCacheDir() + File.separator;
                photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                Intent t = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                t.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileUtil.getUriForFile(StartADWebViewActivity.this,
                                photoFile));
                startActivityForResult(t, 1);
            }
        }
    }

    /**
     * Prepares a camera-or-gallery choice whose cancel listener answers any pending file chooser
     * with null, then runs bindViews and initTitleBar. onCreate reaches all view and WebView setup
     * through this call. bindViews must stay before initTitleBar, because the title bar, right
     * image and WebView fields it fills are used there and in configWebView.
     */
    private void showPickerDialog(){
        final String items[] = {"拍照","相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("",""+items[which]);
                if(items[which]=="拍照"){
                    openCamera();
                }else if(items[which] == "相册"){
                    openGallery();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //You need to call this method if user clicks outside of the dialog,
                // which is outside the window, if you want to recognize that
                cancelFileChooser();
            }
        });
        builder.create();
        bindViews();
        initTitleBar();
    }


    /**
     * Reads the launch extras and configures the title bar. Code 'shequ' gets the left-image style
     * plus a right-hand icon that reloads the page through onClick. Any other non-null code gets
     * MODE_NONE, and a missing code gets the left-image style. It then records tag and
     * zoomEnabled, which must be set before loadIntentArgs triggers configWebView, and finally
     * builds the sign-out popup.
     */
    private void initTitleBar() {
        pageCode = getIntent().getExtras().getString("code");
        if (pageCode != null) {
            if (pageCode.equals("shequ")) {
                titleBar.configure(getIntent().getExtras().getString("title"), TitleBar.TitleStyle.MODE_LEFT_IMAGE_TITLE,
                        this);
                titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                titleRightImage.setOnClickListener(this);
            } else {
                titleBar.configure(getIntent().getExtras().getString("title"), TitleBar.TitleStyle.MODE_NONE,
                        this);
            }
        } else {
            titleBar.configure(getIntent().getExtras().getString("title"), TitleBar.TitleStyle.MODE_LEFT_IMAGE_TITLE,
                    this);
        }
        tag = getIntent().getExtras().getString("tag");

        zoomEnabled = getIntent().getExtras().getBoolean("displayZoom", false);

        loadIntentArgs();
        getIntent().getExtras().getInt("tabPosition", -1);
        initSignOutPopup();
    }

    /**
     * Inflates the sign-out layout into a focusable, wrap-content PopupWindow. A background
     * drawable is set alongside outside-touchable so that touches outside the popup can dismiss
     * it. The sign_out_community item is wired to onClick.
     */
    private void initSignOutPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        signOutPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置按钮点击消失外部区域
        signOutPopup.setTouchable(true);
        signOutPopup.setOutsideTouchable(true);
        signOutPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        TextView textView = (TextView) contentView.findViewById(R.id.sign_out_community);
        textView.setOnClickListener(this);
    }

    /**
     * Finds the title bar, progress bar, right image and container, and creates the X5WebView in
     * code rather than from the layout. The WebView is inserted at index 0 so it sits beneath the
     * container's other children. It is registered for context menus (see onCreateContextMenu) and
     * has its timers resumed.
     */
    private void bindViews() {
        titleBar = (WebViewTitleBar) findViewById(R.id.web_titleBar);
        progressBar = findViewById(R.id.web_myProgressBar);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        webContainer = findViewById(R.id.webView1);
        webView = new X5WebView(this);
        registerForContextMenu(webView);
        webView.resumeTimers();
        webContainer.addView(webView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies settings, installs the WebViewClient and WebChromeClient, loads url, attaches the
     * 'well' JS bridge and syncs cookies. JavaScript, DOM storage, databases, app cache and
     * geolocation are enabled, with storage paths in app-private directories from getDir, while
     * file access is off. Zoom defaults to on and is switched off when zoomEnabled is true.
     */
    private void configWebView() {
        // This is a static switch, so remote debugging is enabled for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);//chrome inspector调试用

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (zoomEnabled) {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);//启用应用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);//启用应用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // On API 21+, compatibility mode lets an HTTPS page load some HTTP subresources
            // instead of blocking all of them.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setWebViewClient(new WebViewClient() {// 这里设置WebView 处理网页打开，而不是跳系统的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every branch returns true, so the WebView never navigates on its own. Payment
                // and phone schemes go to external apps, http and https URLs are loaded into this
                // same view by hand, and any other scheme is consumed with no action.
                Intent intent;
                if (url.startsWith("weixin://wap/pay?")) {  //微信手机网站支付
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // 支付宝支付 start
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // If no app can handle the payment URL, startActivity throws, and a dialog
                    // offers to open the download page in a browser instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(StartADWebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface
                                        .OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {//确定按钮的响应事件
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // 支付宝支付 end

                if (url.startsWith("tel:")) { //拨打电话

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                    return true;
                }

                return true;
            }

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() { // 浏览器进度条
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if hidden and sets the
                // progress, so the next navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            // State for full-screen video: the web container taken out of the layout, the view put
            // in its place, and the callback used to end full screen. onHideCustomView restores
            // them.
            private View contentLayout;
            private View customView;
            private IX5WebChromeClient.CustomViewCallback customViewCallback;
            /**
             * 全屏时被调用
             */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback){
                // Swaps the whole web container out of its parent for the full-screen view. The
                // callback is kept so the player can be told when full screen ends.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.webView1);
                ViewGroup parent = (ViewGroup) layout.getParent();
                parent.removeView(layout);
                parent.addView(view);
                customView = view;
                contentLayout = layout;
                this.customViewCallback = customViewCallback;// 保存回调
            }

            /**
             * 退出全屏时被调用
             */
            @Override
            public void onHideCustomView(){
                // Notifies the player first, then puts the saved container back into the parent
                // where the custom view was.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null){
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(contentLayout);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                multiFileCallback = callback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/*")) {
                    LogUtil.logDebug("WebActivity", acceptTypes[0]);
                    openCamera();
                } else {
                    openGallery();
                }
                return true;
            }
        });
        webView.loadUrl(url);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes JsBridge to page scripts as the global 'well', so a page calls for example
        // well.takePhoto() or well.setTitleBarText('...').
        webView.addJavascriptInterface(new JsBridge(), "well");
        // CookieSyncManager.createInstance must run before getInstance(), which throws if no
        // instance has been created.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            removeJsInterfaces();
        }
    }
    /**
     * Opens a system image picker for the file-chooser route, answered under fileRequestCode.
     * Without WRITE_EXTERNAL_STORAGE it requests that permission and answers the pending callback
     * with null right away, so the page is not left waiting. The user has to pick again after
     * granting.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            cancelFileChooser();
            multiFileCallback = null;
            singleFileCallback = null;
            return;
        }

        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        chooser.addCategory(Intent.CATEGORY_OPENABLE);
        chooser.setType("image/*");

        Intent intent = Intent.createChooser(chooser, "Image Chooser");
        startActivityForResult(intent, fileRequestCode);

    }
    /**
     * Camera source for the file-chooser route. If CAMERA or WRITE_EXTERNAL_STORAGE is missing, it
     * shows the explanation dialog. On grant it calls itself again and now passes the check; on
     * denial or dismissal it answers the pending callback with null and clears both callback
     * fields.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(this, "APP需要访问\n"
                    + "1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener() {
                @Override
                public void onSure(View v) {
                    AndPermission.with(StartADWebViewActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    openCamera();
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    cancelFileChooser();
                                    multiFileCallback = null;
                                    singleFileCallback = null;
                                }
                            }).start();
                }

                @Override
                public void onCancel(View v) {
                    cancelFileChooser();
                    multiFileCallback = null;
                    singleFileCallback = null;
                }
            });
            return;
        }

        // Builds a target file in the external cache dir named IMG_ plus a yyyyMMdd_hhmmss
        // timestamp and .jpg. Its content URI is stored in photoUri so that the handle*FileResult
        // methods can return it when the camera sends back no data.
        String imageStorageDir = getExternalCacheDir()
                + File.separator;
        String fileName = "IMG_"
                + DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // The authority is the package name plus '.fileProvider' and has to match a FileProvider
        // the app declares. getUriForFile throws when no provider matches.
        photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider",
                new File(imageStorageDir + fileName));

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Wrapped in a chooser so the user picks a camera app. The result arrives under
        // cameraRequestCode.
        startActivityForResult(Intent.createChooser(captureIntent, "Image Chooser"), cameraRequestCode);
    }

    /**
     * Broadcasts a media-scan request for photoUri so the newly written image can be indexed. It
     * runs on every RESULT_OK handled by the handle*FileResult methods.
     */
    private void notifyMediaScanner() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Answers whichever chooser callback is pending with null, checking the multi callback first.
     * It leaves the fields set; openGallery and openCamera clear them after calling it.
     */
    public void cancelFileChooser() {
        if (null != multiFileCallback) {
            multiFileCallback.onReceiveValue(null);
        } else if (null != singleFileCallback) {
            singleFileCallback.onReceiveValue(null);
        }
    }

    /**
     * Routes results from both image routes. Codes 1 and 0 turn an image into a Base64 string and
     * pass it to the page's photoResult function, and code 2 runs the page's signOut.
     * cameraRequestCode and fileRequestCode go to the stored chooser callbacks. A chooser code
     * that finds no pending callback ends with the error toast, and any other code returns
     * quietly.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: after takePhoto, the camera writes h5pic.jpg. The file is decoded through
        // BitmapUtils.decodeSampledBitmap with a 480x640 target, encoded to Base64 and injected as
        // javascript:photoResult('<base64>'). If the file does not exist, nothing is sent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (photoFile != null) {
                if (photoFile.exists()) {
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(
                            new File(photoDir, "h5pic.jpg")
                                    .getAbsolutePath(),
                            480, 640);
                    //最终得到了要显示在h5上的图片
                    String originbase64 = BitmapUtils.bitmapToBase64(bitmap);
                    String base64 = originbase64;

                    webView.loadUrl("javascript:photoResult('"+base64+"')");

                    // Only the Base64 string is needed after encoding, so the bitmap's memory is
                    // released here.
                    bitmap.recycle();
                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // A picked image arrives as a content URI in data. It is loaded through the content
            // resolver, scaled by BitmapUtils.scaleBitmap to 480x640 and sent the same way. Any
            // exception is printed, and the page gets no call.
            Uri uri = null;
            if (null != data) {
                uri = data.getData();
            }
            if (null != uri) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    if (bitmap != null) {
                        Bitmap target = BitmapUtils.scaleBitmap(bitmap, 480, 640);

                        String originBase64 = BitmapUtils.bitmapToBase64(target);
                        String base64 = originBase64;
                        webView.loadUrl("javascript:photoResult('"+base64+"')");
                        bitmap.recycle();
                        target.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //退出登录
            webView.loadUrl("javascript:signOut()");
        }

        // Results for codes 0, 1 and 2 also reach this point but match neither chooser code, so
        // they leave through the final else.
        if (requestCode == cameraRequestCode) {
            if (null != singleFileCallback) {
                handleSingleFileResult(resultCode, data);
                return;
            }
            if (null != multiFileCallback) {
                handleMultiFileResult(resultCode, data);
                return;
            }
        } else if (requestCode == fileRequestCode) {
            if (null != singleFileCallback) {
                handleSingleFileResult(resultCode, data);
                return;
            }
            if (null != multiFileCallback) {
                handleMultiFileResult(resultCode, data);
                return;
            }
        } else{
            return;
        }
        // Reached only when a chooser request code arrives while both callbacks are already null.
        Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * Back never walks the WebView history. It opens SelectCityActivity when AppPrefs has no
     * stored sort model and LoginActivity otherwise, then finishes this screen. The back and close
     * buttons route here through onClick.
     */
    @Override
    public void onBackPressed() {
        if(AppPrefs.getSortModelBean(this)==null){
            SelectCityActivity.start(StartADWebViewActivity.this);
        }else{
            LoginActivity.launch(StartADWebViewActivity.this);
        }
        finish();

    }

    /**
     * Methods exposed to page JavaScript as 'well'. Bridge calls arrive on a WebView background
     * thread, which is why the methods that touch views or start screens post their work with
     * runOnUiThread.
     */
    private final class JsBridge {
        /**
         * 分享
         * @param shareUrl
         */
        @JavascriptInterface
        public void share1(final String shareUrl){
            // Shares the given link to the SHARE_MEDIA.WEIXIN target with a fixed title and
            // description. A null link is ignored.
            if (shareUrl!=null){
                ShareUtils.getInstance().shareWeb(StartADWebViewActivity.this, SHARE_MEDIA.WEIXIN, shareUrl
                        , "安行驾培路考仪", "使用安行驾培路考仪模拟练车，助你快速通关拿证。");
            }
        }

        @JavascriptInterface
        public void aliPay(String message) {
            aliPay(message);
        }

        @JavascriptInterface
        public void startLive() {
            startLive();
        }

        /**
         * Opens the payment URL in an external app. Clearing the component and selector and adding
         * CATEGORY_BROWSABLE limit the intent to activities that accept browsable links, rather
         * than one the URL names directly.
         */
        @JavascriptInterface
        public void getJHPay(String payUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }

        /**
         * 启动相机
         */
        @JavascriptInterface
        public void takePhoto() {
            // Starts the fixed-file capture path. The result comes back to the page as
            // photoResult(base64) from onActivityResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCameraCapture();
                }
            });
        }

        /**
         * 全部视频学习
         */
        @JavascriptInterface
        public void playAllVideo() {
            // Returns early when ClickThrottle.isRapidClick() reports true. Otherwise it opens the
            // video list with mode 1 and key 'KEY_HELP'.
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExamVideoListActivity.start(StartADWebViewActivity.this, 1, "KEY_HELP");
                }
            });
        }

        /**
         * 单个视频播放
         */
        @JavascriptInterface
        public void playVideo(final String json, final int index) {
            // Parses json as a list of ExamVideoProductBean and copies it into an ArrayList for
            // NewVideoDetailActivity.start, opening the entry at index. A parse failure raises
            // ApiException, which is printed, and no screen opens.
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ExamVideoProductBean> productBeans = JsonUtil.parseList(json,ExamVideoProductBean.class);
                        ArrayList<ExamVideoProductBean> productList = new ArrayList<>();
                        productList.addAll(productBeans);
                        NewVideoDetailActivity.start(StartADWebViewActivity.this, productList, index, 1, "13");
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * 复制正文
         */
        @JavascriptInterface
        public void copyText(final String text) {
            // Throttled like the video calls. It copies the text to the clipboard and confirms
            // with a toast.
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.copyToClipboard(StartADWebViewActivity.this, text);
                    ToastUtils.showToast("复制成功");
                }
            });
        }

        /**
         * 设置标题
         *
         * @param title
         */
        @JavascriptInterface
        public void setTitleBarText(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitleName(title);
                }
            });
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void goBack() {
            // Finishes the activity directly, without the city or login redirect that
            // onBackPressed performs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 显示海报
         */
        @JavascriptInterface
        public void sharePoster(final String posterUrl) {
            // Picks share texts by searching posterUrl for 'type=1', then 'type=3', then 'type=2';
            // any other URL gets the fourth pair. Example: '...poster?type=3' gets the invitation
            // texts, while '...?type=12' already matches 'type=1'. A null URL shows no dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = "安行驾培全面科目应试内容";
                    String content = "现在开通立享优惠，早用早通关！";
                    if (posterUrl != null) {
                        if (posterUrl.contains("type=1")) {
                            title = "安行驾培全面科目应试内容";
                            content = "现在开通立享优惠，早用早通关！";
                        } else if (posterUrl.contains("type=3")) {
                            title = "安行驾培助学员邀请";
                            content = "成为安行助学员，学员省钱你领钱。";
                        } else if (posterUrl.contains("type=2")) {
                            title = "安行驾培全面科目应试内容";
                            content = "现在开通立享优惠，早用早通关！";
                        } else {
                            title = "安行驾培助学大使邀请";
                            content = "成为安行驾培助学大使，一起助学员省时、省钱完成驾考。";
                        }
                        ExamShareDialog look = new ExamShareDialog(StartADWebViewActivity.this, posterUrl);
                        look.onShareDone(title, content);
                        look.show();
                    }
                }
            });
        }
    }

    /**
     * Handles four clicks. The right-hand title image reloads the page. The sign-out popup item
     * clears cookies for url through WebUtils, reloads and dismisses the popup. The back and close
     * buttons go through onBackPressed.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_right_image:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.sign_out_community:
                WebUtils.clearCookies(StartADWebViewActivity.this, url);
                webView.reload();
                signOutPopup.dismiss();
                break;
            case R.id.title_search_back_layout:
            case R.id.close:
                onBackPressed();
                break;

        }

    }

    /**
     * Landscape makes the window full screen and portrait restores it, each clearing the opposite
     * flag first so the two never hold together. This runs only for configuration changes the
     * activity handles itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查屏幕方向
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // 横屏时全屏显示
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                // 竖屏时退出全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
        }
    }

    /**
     * Sets a translucent pixel format and unspecified orientation and applies a window flag on API
     * 11+. The parse is wrapped because Build.VERSION.SDK is a string. It then inflates the layout
     * and hands all remaining setup to showPickerDialog. The layout must be set first, since
     * bindViews looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_start_a_d_web_view);

        showPickerDialog();
    }

    /**
     * Long-press menu for images in the WebView. Hit types 5 and 8 get two items, while any other
     * type or a null hit result gets none. Both items share one listener, which returns the
     * comparison of the item title with the save label.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return item.getTitle() == "保存到手机";
            }
        };

        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type != 5 && type != 8) {   // 如果不是图片类型，不添加菜单
                return;
            } else {
                final String saveImgUrl = result.getExtra();// 获取图片路径
                menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(handler);
                menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(handler);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Tears the WebView down in order: drop its child views, load an empty page to stop content,
     * clear history and cache, detach it from the container, then destroy it. Any Throwable from
     * destroy() is ignored. webView is then nulled so the null checks in later callbacks skip it.
     */
    @Override
    protected void onDestroy() {
        if (null != webView) {
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            webContainer.removeView(webView);
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
            webView = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process,
     * not just this one. onResume and bindViews resume them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Resumes the WebView and its timers. The page is reloaded only while reloadOnResume is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            if (reloadOnResume) {
                webView.reload();//刷新页面
            }

        }
    }
}
