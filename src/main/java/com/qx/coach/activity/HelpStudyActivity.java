/*
 * Hosts one in-app web page whose URL is built from stored promoter and city data, and connects
 * that page to native features. onCreate sets the layout and context, then showImageSourceDialog
 * runs initTitleBar, which creates the X5 web view, and then loadPageUrl, which builds pageUrl and
 * calls setupWebView to configure and load it. Page script calls the WebJsBridge registered as
 * "well" to share, take photos, play videos, log events or start a login. Results come back
 * through onActivityResult, either as javascript: calls such as photoResult or through the pending
 * file-chooser callbacks. loginPending, the two tracking flags and currentPageUrl are state shared
 * by the bridge, the web clients and the lifecycle methods.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.DialogUtils;
import app.dialog.ItemDialog;
import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.ShareUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.AppInfo;
import com.qx.coach.utils.MmkvStorage;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import de.greenrobot.event.EventBus;

import cn.lansatec.libproject.net.ApacheHttpUtil;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.FileUtil;

import com.beizi.ad.R;
import com.rendatro.error.ApiException;
import com.rendatro.util.AppUtil;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.db.EventUploader;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.bean.PromoterInfoBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.config.ApiUrls;
import com.qx.coach.dialog.QrCodeShareDialog;
import com.qx.coach.dialog.ShareDialog;
import com.qx.coach.event.WebBackStateEvent;
import com.qx.coach.utils.ToastUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpStudyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with "icbcpay" and "zjnx" in back handling. It starts as null, and then both checks
     * are skipped and ordinary web-history navigation applies.
     */
    private String source = null;
    /**
     * When true, setupWebView turns zoom off and hides the on-screen zoom buttons. At its default
     * of false, both pinch zoom and built-in zoom stay enabled.
     */
    private boolean hideZoomControls;
    /**
     * Written by the bridge's photo flow (h5pic.jpg in the external cache) and by SaveImageTask (a
     * timestamped file), so the flow that ran last owns it. onActivityResult with request code 1
     * uses it only as an existence check.
     */
    private File tempImageFile;
    /**
     * External cache directory with a trailing separator. It is set just before each camera launch
     * from the bridge, and onActivityResult rebuilds the photo path from it.
     */
    private String cacheDirPath;
    private AlertDialog chooserDialog;

    private TitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * Set by goToLogin and goAccount. While it is true, onPause pauses the web view and its
     * timers, and the next onResume resumes them, reloads the page and clears the flag, so the
     * page reflects a login done in another screen.
     */
    private boolean loginPending = false;
    private ImageView refreshImage;
    private WebView webView;
    private String pageUrl;
    private String imageUrl;
    private Context context;
    private PopupWindow sharePopup;

    private int pendingType = -1;

    /**
     * Written on the UI thread in onPageStarted and read by getApiToken on the bridge's thread.
     * The volatile modifier makes the newest URL visible there without locking.
     */
    private volatile String currentPageUrl;

    private ViewGroup webContainer;

    /**
     * FileProvider content Uri that the camera writes to. It is reported to the file chooser when
     * the camera returns no data Intent, and it is sent to the media scanner.
     */
    private Uri cameraImageUri;
    /**
     * Request codes for the chooser-driven camera and album launches, which onActivityResult
     * routes to the pending callbacks. They differ from codes 0, 1 and 2, which carry the page's
     * own photo and sign-out results.
     */
    private int cameraRequestCode = 1234;
    private int fileRequestCode = 5678;
    /**
     * Pending multi-file callback stored by onShowFileChooser. The web view expects one
     * onReceiveValue per chooser, so the handlers below answer it with a value or null and then
     * drop it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri counterpart of filePathCallback. onActivityResult checks it before
     * filePathCallback and answers it through handleUploadResult.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * trackClickEnabled gates the events recorded in setTitleBarText, and trackResumeEnabled
     * decides whether that call turns tracking back on. Back navigation sets false/true, so the
     * title reported after going back is skipped but later titles count. Reloads set both to
     * false, so titles stay untracked until a back navigation sets trackResumeEnabled again.
     */
    private boolean trackClickEnabled = true;
    private boolean trackResumeEnabled = true;

    /**
     * Main-thread Handler whose handleMessage ignores every message. It is used for the delayed
     * finish posted by goToPractice, and onDestroy clears any pending callbacks.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }

        }
    };

    /**
     * Opens MainActivity with the isGotoTwo and tab=1 extras; bankSuccess builds the same Intent
     * inline. This activity is not finished here.
     */
    private void openMainTab() {
        Intent intent = new Intent(HelpStudyActivity.this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * Answers filePathCallback after a camera or album launch. The caller has already checked that
     * the callback is non-null. A cancelled launch yields null.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Broadcasts cameraImageUri to the media scanner even when the pick came from the
            // album, because the scan runs before the data Intent is examined.
            scanSavedImage();

            // A data Intent with a Uri means a file was picked. A null Intent is what the camera
            // returns after writing to EXTRA_OUTPUT, so the prepared cameraImageUri is reported
            // instead.
            if (null != data) {
                Uri returnUri = data.getData();
                if (returnUri != null) {
                    Uri[] resultArray = new Uri[]{returnUri};
                    for (Uri datum : resultArray) {

                    }
                    filePathCallback.onReceiveValue(resultArray);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        // Cleared so that a later chooser never reuses a callback that has already been answered.
        filePathCallback = null;
    }

    /**
     * Follows the same outcome table as handleFileChooserResult, but for the single-Uri callback.
     * Its first argument receives the caller's resultCode and is compared with RESULT_OK.
     */
    private void handleUploadResult(int requestCode, Intent data) {
        if (Activity.RESULT_OK == requestCode) {
            scanSavedImage();

            if (null != data) {
                Uri returnUri = data.getData();
                if (returnUri != null) {

                    uploadMessage.onReceiveValue(returnUri);
                } else {

                    uploadMessage.onReceiveValue(null);
                }
            } else {
                uploadMessage.onReceiveValue(cameraImageUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        // Cleared for the same reason as filePathCallback: each callback gets exactly one answer
        // here.
        uploadMessage = null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJavascriptInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.removeJavascriptInterface("accessibility");

        webView.removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * 拼接地址
     *
     * @param promoterId
     * @param pageUrl
     */
    private String buildPromoterUrl(String promoterId, String pageUrl) {
        // Collects the query values for the page. ApacheHttpUtil.generateUrl then combines them
        // with pageUrl into the returned URL. promoterId may be the empty string when no promoter
        // is stored.
        HashMap<String, String> sd = new HashMap<>();
        String phone = AppPrefs.getAccount(HelpStudyActivity.this.context);
        sd.put("promoterId", promoterId);
        SortModelBean sortModelBean = AppPrefs.getSortModelBean(HelpStudyActivity.this.context);
        // The city code needs at least two characters, because a shorter code makes substring
        // throw. For example, code "330100" yields provinceCode "330000" and cityCode "330100".
        if (sortModelBean != null && sortModelBean.getCode() != null && !sortModelBean.getCode().isEmpty()) {
            sd.put("provinceCode", sortModelBean.getCode().substring(0, 2) + "0000");
            sd.put("cityCode", sortModelBean.getCode());
        }
        if (sortModelBean != null && sortModelBean.getLabel() != null && !sortModelBean.getLabel().isEmpty()) {
            sd.put("cityName", sortModelBean.getLabel());
        }

        // Adds a millisecond timestamp, the app version, the stored account phone, a fixed type
        // "1" and the package id. Because of the timestamp, each call yields a different URL.
        sd.put("time", System.currentTimeMillis() + "");
        sd.put("version", AppInfo.getVersionName(context));
        sd.put("phone", phone);
        sd.put("type", "1");
        sd.put("appBundleId", "com.qx.coach");
        String url = ApacheHttpUtil.generateUrl(pageUrl, sd);
        return url;
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: "icbcpay" jumps to MainActivity, "zjnx" ignores the back press
        // entirely, and otherwise the web history is popped before the activity is finished.
        if (source != null && source.equals("icbcpay")) {
            openMainTab();
            return;
        }

        if (source != null && source.equals("zjnx")) {
            return;
        }

        if (webView.canGoBack()) {
            // Going back makes the page's next setTitleBarText skip tracking but turn it back on
            // for the titles that follow.
            trackClickEnabled = false;
            trackResumeEnabled = true;
            webView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void openAppSettings(Activity activity) {
        // Opens the system app-details screen for the given activity's package, where the user can
        // grant permissions that were denied. The confirm button of showPermissionDialog calls it.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    @Override
    public void showPermissionDialog(String message) {

        // The cancel handler is empty. Confirming opens the app settings and then dismisses the
        // dialog.
        final ItemDialog dialog = new ItemDialog(this, "温馨提示", message, true, "取消", "去开启", true);
        dialog.setListener(new ItemDialog.ItemDialogListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onSure(View view) {
                openAppSettings(HelpStudyActivity.this);
                dialog.dismiss();
            }


        });
        dialog.show();
    }

    private void initTitleBar() {
        // Must run after setContentView because it looks up views. It also creates the X5WebView
        // in code rather than from the layout.
        titleBar = findViewById(R.id.title_bar);
        titleBar.getRightImage().setImageResource(R.drawable.ic_share);
        titleBar.getLeftImage().setImageResource(R.drawable.bg_back_black);
        titleBar.setActivity(this);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            public void onClick(View v) {
                switch (v.getId()) {
                    // Steps back in web history only. When there is no history the call does
                    // nothing, and onProgressChanged hides this image in that case.
                    case R.id.leftImage:

                        webView.goBack();
                        break;
                    default:
                        break;
                }
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        refreshImage = findViewById(R.id.tv_refresh);
        webContainer = findViewById(R.id.web_container);
        refreshImage.setOnClickListener(this);

        webView = new X5WebView(HelpStudyActivity.this);

        // Lets a long press on the web view reach onCreateContextMenu, which offers to save
        // images.
        registerForContextMenu(webView);

        // Timers are shared by all web views in the process, so this undoes any pauseTimers left
        // in effect. The view is added at index 0, below the container's existing children.
        webView.resumeTimers();
        webContainer.addView(webView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * pageUrl must already be built, because this method configures the settings and clients, then
     * loads pageUrl and registers the bridge.
     */
    private void setupWebView() {


        WebSettings webviewSettings = webView.getSettings();

        webviewSettings.setAllowFileAccess(true);
        webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webviewSettings.setSupportZoom(true);
        webviewSettings.setBuiltInZoomControls(true);
        // Overrides the zoom setting just applied when zoom is to be hidden.
        if (hideZoomControls) {
            webviewSettings.setSupportZoom(false);
            webviewSettings.setBuiltInZoomControls(false);
            // 隐藏缩放按钮
            webviewSettings.setDisplayZoomControls(false);
        }

        webviewSettings.setUseWideViewPort(true);
        // Enables the app cache, DOM storage, databases and JavaScript, which the page and the
        // "well" bridge need.
        webviewSettings.setAppCacheEnabled(true);


        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webviewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webviewSettings.setSupportMultipleWindows(false);
        webviewSettings.setLoadWithOverviewMode(true);

        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setDatabaseEnabled(true);
        webviewSettings.setDomStorageEnabled(true);
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setGeolocationEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        // On Lollipop and later, the page may load http resources inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webviewSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        // The app cache size is uncapped. Caches, databases and geolocation data go to app-private
        // directories from getDir, where mode 0 is MODE_PRIVATE.
        webviewSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webviewSettings.setAppCachePath(
                this.getDir("appcache", 0).getPath());
        webviewSettings.setDatabasePath(
                this.getDir("databases", 0).getPath());
        webviewSettings.setGeolocationDatabasePath(
                this.getDir("geolocation", 0).getPath());
        webviewSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every page start so that getApiToken can compare the current host with
                // the host of pageUrl.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Payment and phone schemes go to external apps through ACTION_VIEW and are never
                // loaded in the web view.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // A launch failure means no installed app handles the scheme. In that case a
                // dialog offers to open a download page in the browser.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {

                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }

                                }).setNegativeButton("取消", null).show();

                    }
                    return true;
                }

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // startsWith("http") already matches https, and such links load in this same view.
                // Anything else falls through to return true, so unknown schemes are consumed
                // without loading.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View originalContainer;

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            /**
             * @param view
             * @param newProgress 0-100
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, the back image shows only if history exists, and a
                // WebBackStateEvent of 1 or 0 reports that state. Below 100 the bar reappears and
                // tracks progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    titleBar.getLeftImage().setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                    EventBus.getDefault().post(new WebBackStateEvent(view.canGoBack() ? 1 : 0));
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Swaps web_container out of its parent for the full-screen view, for example
                // video, and keeps the container and callback so that onHideCustomView can reverse
                // the swap. The container's parent must be a ViewGroup.
                RelativeLayout relativeLayout = findViewById(R.id.web_container);
                ViewGroup parentLinearLayout = (ViewGroup) relativeLayout.getParent();
                parentLinearLayout.removeView(relativeLayout);
                parentLinearLayout.addView(view);

                customView = view;
                originalContainer = relativeLayout;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {

                // Tells the web view the custom view is gone, then puts the original container
                // back in place of the custom view.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                if (customView != null) {
                    ViewGroup parentLinearLayout = (ViewGroup) customView.getParent();
                    parentLinearLayout.removeView(customView);
                    parentLinearLayout.addView(originalContainer);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView arg0, com.tencent.smtt.sdk.ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                filePathCallback = callback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes == null || acceptTypes.length <= 0 || !acceptTypes[0].contains("image/*")) {
                    openAlbum();
                } else {
                    LogUtil.logDebug("WebActivity", acceptTypes[0]);
                    openCamera();
                }
                return true;
            }


        });

        webView.loadUrl(pageUrl);
        webView.setHorizontalScrollBarEnabled(false);
        //添加JS接口
        webView.addJavascriptInterface(new WebJsBridge(), "well");

        // createInstance must come before getInstance, which throws when no instance exists. The
        // sync pushes cookies for the loaded page.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        // Runs after the "well" bridge is added, so only the default names are removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterfaces();
        }
    }

    private void openAlbum() {
        // Needs storage permission. Without it, the chooser is answered with null immediately, so
        // the page's file input ends without a file.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the user picks the album again once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent intent = Intent.createChooser(i, "Image Chooser");
            startActivityForResult(intent, fileRequestCode);
        }
    }


    private void openCamera() {
        // When either the camera or the storage permission is missing, a confirm dialog runs
        // instead of the camera. Both buttons answer the chooser with null, because the runtime
        // request is asynchronous.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(this, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener() {
                @Override
                public void onSure(View view) {

                    ActivityCompat.requestPermissions(HelpStudyActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 0);
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }

                @Override
                public void onCancel(View view) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            });
        } else {
            // Builds a timestamped IMG_ name in the external cache. The FileProvider authority,
            // package name plus ".fileProvider", must match a provider declared for the app, or
            // getUriForFile throws.
            String fileDir = getExternalCacheDir() + File.separator;
            String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            cameraImageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", new File(fileDir + fileName));
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write to cameraImageUri and usually return no data
            // Intent. handleFileChooserResult relies on that when data is null.
            takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri);
            Intent intent = Intent.createChooser(takePictureIntent, "Image Chooser");
            startActivityForResult(intent, cameraRequestCode);
        }

    }

    private void scanSavedImage() {
        // cameraImageUri stays null until openCamera has prepared a file, in which case the
        // broadcast carries no data.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(cameraImageUri);
        sendBroadcast(intent);
    }

    /**
     * Runs when the image-source dialog is cancelled. It answers whichever callback is pending
     * with null, checking filePathCallback first.
     */
    public void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
    }

    /**
     * Page script calls these methods through window.well, on a thread other than the UI thread,
     * so view and dialog work is posted with runOnUiThread. getJHPay, bankSuccess and share1 start
     * activities or shares directly from that thread.
     */
    private final class WebJsBridge {

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void share(final String ci) {


            // A null ci shows no dialog. Otherwise a title and description are chosen from markers
            // in ci, and ci itself is handed to ShareDialog.
            if (ci != null) {

                String title = "星途驾培全面科目应试内容";
                String des = "现在开通立享优惠，早用早通关！";
                // Checks run in order and use contains, so the first marker found wins. For
                // example, "a?type=3&b" picks the invitation texts, and a string with none of the
                // markers gets the last, default pair.
                if (ci.contains("type=1")) {
                    title = "星途驾培全面科目应试内容";
                    des = "现在开通立享优惠，早用早通关！";
                } else if (ci.contains("type=3")) {
                    title = "星途驾培助学员邀请";
                    des = "成为星途驾培助学员，学员省钱你领钱。";
                } else if (ci.contains("type=2")) {
                    title = "星途驾培全面科目应试内容";
                    des = "现在开通立享优惠，早用早通关！";
                } else if (ci.contains("skuName=")) {
                    title = "学车可以很简单|快来用星途驾培学习驾驶员考试题目";
                    des = "";
                    try {
                        // For "p?skuName=Pack A&x=1", m.group() is "?skuName=Pack A&"; splitting
                        // on "skuName=" and then on "&" leaves "Pack A". An empty value makes an
                        // index throw inside the try, so des stays "".
                        Pattern p = Pattern.compile("(^|[&|?])skuName=([^&]*)(&|$)");
                        Matcher m = p.matcher(ci);
                        if (m.find()) {
                            String url = m.group().split("skuName=")[1];
                            String value = url.split("&")[0];
                            des = value;
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    title = "星途驾培助学大使邀请";
                    des = "成为星途驾培助学大使，一起助学员省时、省钱完成驾考。";
                }
                final String shareTitle = title;
                final String shareDes = des;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog dialog = new ShareDialog(HelpStudyActivity.this, ci);
                        dialog.setShareContent(shareTitle, shareDes);
                        dialog.show();
                    }
                });
            }

        }


        @JavascriptInterface
        public void takePhoto() {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestCameraPermission();
                }
            });
        }

        @JavascriptInterface
        public void getJHPay(final String payurl) {
            // Opens payurl in whatever app handles it, using ACTION_VIEW directly from the bridge
            // thread.
            HelpStudyActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payurl)));
        }

        @JavascriptInterface
        public void bankSuccess() {
            // Builds the same MainActivity Intent as openMainTab, without finishing this activity.
            Intent intent = new Intent(HelpStudyActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            HelpStudyActivity.this.startActivity(intent);
        }

        //拍照
        private void requestCameraPermission() {
            // When either permission is missing, a confirm dialog comes before the runtime
            // request. Once the camera can launch, it writes h5pic.jpg in the external cache and
            // returns with request code 1.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showConfirmDialog(context, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener() {
                    @Override
                    public void onSure(View view) {

                        // AndPermission runs the runtime request. onGranted launches the camera
                        // only when external storage is mounted and shows a toast otherwise.
                        AndPermission.with(HelpStudyActivity.this.context).runtime()
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 选择的是允许访问
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {
                                            cacheDirPath = getExternalCacheDir() + File.separator;
                                            tempImageFile = FileUtil.getFilePath(cacheDirPath, "h5pic.jpg");
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, tempImageFile));
                                            startActivityForResult(intent, 1);
                                        } else {
                                            ToastUtil.showToast(getString(R.string.nocamera));
                                        }
                                    }
                                }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // On API 23 and later, each permission is re-checked and the user
                                // is sent to settings for the first one still denied. If neither
                                // reads as denied, the camera still launches. Below 23, only a
                                // toast is shown.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (HelpStudyActivity.this.context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                        showPermissionDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                        return;
                                    }
                                    if (HelpStudyActivity.this.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                        showPermissionDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                        return;
                                    }
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        cacheDirPath = getExternalCacheDir() + File.separator;
                                        tempImageFile = FileUtil.getFilePath(cacheDirPath, "h5pic.jpg");
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, tempImageFile));
                                        startActivityForResult(intent, 1);
                                    } else {
                                        ToastUtil.showToast(getString(R.string.nocamera));
                                    }
                                } else {
                                    ToastUtil.showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                }

                            }
                        }).start();
                    }

                    //拒绝访问
                    @Override
                    public void onCancel(View view) {

                    }
                });
            } else {
                // Both permissions are already granted here. If external storage is not mounted,
                // this branch does nothing.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    cacheDirPath = getExternalCacheDir() + File.separator;
                    tempImageFile = FileUtil.getFilePath(cacheDirPath, "h5pic.jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, tempImageFile));
                    startActivityForResult(intent, 1);
                }
            }
        }

        @JavascriptInterface
        public void aliPay(String payInfo) {
            aliPay(payInfo);
        }


        @JavascriptInterface
        public void goAccount(final String openUid) {
            Log.i("WebActivity", "goAccount: ");
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            loginPending = true;
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void setTitleBarText(final String title) {
            // Runs on the UI thread. The tracking checks below run on the bridge thread, against
            // the flags as they are at that moment.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(title);
                }
            });

            // Example: after back navigation (click false, resume true), a "路考仪" title records
            // nothing but turns click tracking back on. After a reload (both false), tracking
            // stays off.
            if (trackClickEnabled) {
                if ("推课助学".equals(title)) {
                    EventUploader.getInstance().recordEvent("Custom_Coach_Help_Student_Click");
                } else if ("路考仪".equals(title)) {
                    EventUploader.getInstance().recordEvent("Custom_Coach_Web_lky");
                } else if ("助学记录".equals(title)) {
                    EventUploader.getInstance().recordEvent("Custom_Coach_Web_zxjl");
                }
            }

            if (trackResumeEnabled) {
                trackClickEnabled = true;
            }
        }

        //分享赚钱   点击分享按钮上拉产生的分享图片
        @JavascriptInterface
        public void sharePoster(final String ci) {
            // Uses the same title and description selection as share, but on the UI thread, and
            // shows the result in QrCodeShareDialog. A null ci shows nothing.
            HelpStudyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = "星途驾培全面科目应试内容";
                    String des = "现在开通立享优惠，早用早通关！";
                    if (ci != null) {
                        if (ci.contains("type=1")) {
                            title = "星途驾培全面科目应试内容";
                            des = "现在开通立享优惠，早用早通关！";
                        } else if (ci.contains("type=3")) {
                            title = "星途驾培助学员邀请";
                            des = "成为星途驾培助学员，学员省钱你领钱。";
                        } else if (ci.contains("type=2")) {
                            title = "星途驾培全面科目应试内容";
                            des = "现在开通立享优惠，早用早通关！";
                        } else if (ci.contains("skuName=")) {
                            title = "学车可以很简单|快来用星途驾培学习驾驶员考试题目";
                            des = "";
                            try {
                                Pattern p = Pattern.compile("(^|[&|?])skuName=([^&]*)(&|$)");
                                Matcher m = p.matcher(ci);
                                if (m.find()) {
                                    String url = m.group().split("skuName=")[1];
                                    String value = url.split("&")[0];
                                    des = value;
                                }
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            title = "星途驾培助学大使邀请";
                            des = "成为星途驾培助学大使，一起助学员省时、省钱完成驾考。";
                        }
                        QrCodeShareDialog dialog = new QrCodeShareDialog(HelpStudyActivity.this, ci);
                        dialog.setShareContent(title, des);
                        dialog.show();
                    }
                }
            });
        }

        //分享折扣码   点击分享按钮上拉产生的分享图片，内容是折扣码
        @JavascriptInterface
        public void sharePosterVIP(final String ci) {
            // Shows QrCodeShareDialog for ci without setting share text. A null ci shows nothing.
            HelpStudyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ci != null) {
                        new QrCodeShareDialog(HelpStudyActivity.this, ci).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void share1(String url) {

            // Shares url straight to the WEIXIN target with a fixed title and description. No
            // dialog is shown and nothing is posted to the UI thread.
            if (url != null) {
                ShareUtils.getInstance().shareWeb(HelpStudyActivity.this, SHARE_MEDIA.WEIXIN, url, "星途驾培路考仪", "使用星途驾培路考仪模拟练车，助你快速通关拿证。");
            }

        }


        @JavascriptInterface
        public void shareWithTitle(final String ci, String title, String des) {
            // A title or description that StringUtil.isNotEmpty rejects becomes "" before
            // ShareDialog receives it.
            if (!StringUtil.isNotEmpty(title)) {
                title = "";
            }
            if (!StringUtil.isNotEmpty(des)) {
                des = "";
            }
            final String shareTitle = title;
            final String shareDes = des;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog dialog = new ShareDialog(HelpStudyActivity.this, ci);
                    dialog.setShareContent(shareTitle, shareDes);
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void startLive() {
            startLive();
        }

        @JavascriptInterface
        public void addBuryingPoint(String pageId) {
            // Records pageId as the event name and schedules an upload. An empty pageId is
            // ignored.
            if (!StringUtil.isEmpty(pageId)) {
                EventUploader.getInstance().recordEvent(pageId);
                EventUploader.getInstance().uploadLater();
            }
        }

        @JavascriptInterface
        public void copyText(final String text) {
            // Returns early when ClickThrottle.isRapidClick reports true. Otherwise it copies text
            // on the UI thread and confirms with a toast.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.copyToClipboard(HelpStudyActivity.this, text);
                    ToastUtil.showToast("复制成功");
                }
            });
        }

        @JavascriptInterface
        public String getApiToken() {
            // Returns the stored token only while the current page's host equals the host of
            // pageUrl, compared without regard to case. Before any page start, or after navigating
            // to another host, it returns "".
            String current = currentPageUrl;
            String trustedHost = Uri.parse(pageUrl).getHost();
            if (current == null || trustedHost == null || !trustedHost.equalsIgnoreCase(Uri.parse(current).getHost())) {
                return "";
            }
            return PrefsStore.getApiToken();
        }

        @JavascriptInterface
        public void playVideo(final String list, final int number) {
            // Parses list as a JSON array of ExamVideoProductBean and copies it into an ArrayList
            // for NewVideoDetailActivity.start, passing number through. A parse error is only
            // printed.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ExamVideoProductBean> orderList = JsonUtil.parseList(list, ExamVideoProductBean.class);
                        ArrayList<ExamVideoProductBean> models = new ArrayList<>();
                        models.addAll(orderList);

                        NewVideoDetailActivity.start(HelpStudyActivity.this, models, number, 1, "13");
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void playAllVideo() {
            // Throttled like the other bridge actions. It opens the full video list with the
            // arguments 1 and "KEY_HELP".
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExamVideoListActivity.start(HelpStudyActivity.this, 1, "KEY_HELP");
                }
            });
        }

        @JavascriptInterface
        public String _getAppUserId() {
            // Always returns an empty string.
            String cookie = "";
            return cookie;
        }

        @JavascriptInterface
        public void goToPractice() {
            // After the throttle check, it posts a finish delayed by 1000 ms on handler. If the
            // activity is destroyed first, onDestroy removes that callback.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HelpStudyActivity.this.finish();
                        }
                    }, 1000);
                }
            });
        }

        @JavascriptInterface
        public void coachAuth() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void goToMyOrder() {

        }


        @JavascriptInterface
        public void goToLogin() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // Marks loginPending before opening LoginActivity, so returning here triggers the
            // reload in onResume.
            loginPending = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HelpStudyActivity.this, LoginActivity.class);
                    intent.putExtra("fromPage", "login");
                    startActivity(intent);
                }
            });


        }

        @JavascriptInterface
        public void goBack() {
            // Finishes the whole activity rather than stepping back in web history.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    }


    @Override
    protected void setStatusBarColor() {
        // Sets both the helper tint and the status bar to white, without translucency.
        systemBarHelper.setTintColor(getResources().getColor(R.color.white));
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reached if the activity handles orientation changes itself. Landscape switches to
        // full screen, and portrait forces the status bar to show.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper's tint is turned off so that ImmersionBar alone sets a white status bar with
        // dark icons.
        systemBarHelper.setStatusBarTintEnabled(false);
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_help_study);
        // context must be set before showImageSourceDialog, because buildPromoterUrl and the web
        // setup read it.
        context = HelpStudyActivity.this;
        showImageSourceDialog();
    }


    /**
     * 加载页面地址
     */
    private void loadPageUrl() {
        // Also inflates the share popup before pageUrl is built.
        titleBar.setTitleWithColor("赚钱", R.color.text_gray1);

        initSharePopup();

        // A stored promoter with a userId selects PROMOTER_URL with that id. A missing or
        // unparsable record, or one without a userId, falls back to DEFAULT_URL with an empty
        // promoterId.
        String promoterInfo = MmkvStorage.getInstance().getString("promoter_info");

        if (StringUtil.isNotEmpty(promoterInfo)) {

            PromoterInfoBean promoterInfoBean = null;

            try {
                promoterInfoBean = JsonUtil.parseObject(promoterInfo, PromoterInfoBean.class);

                // 根据是否有推荐者信息，拼接页面url

                if (promoterInfoBean != null && promoterInfoBean.getUserId() != null) {
                    pageUrl =
                            buildPromoterUrl(promoterInfoBean.getUserId(), ApiUrls.PROMOTER_URL);
                } else {
                    pageUrl =
                            buildPromoterUrl("", ApiUrls.DEFAULT_URL);
                }
            } catch (ApiException e) {
                pageUrl =
                        buildPromoterUrl("", ApiUrls.DEFAULT_URL);
                e.printStackTrace();
            }


        } else {

            pageUrl =
                    buildPromoterUrl("", ApiUrls.DEFAULT_URL);
        }

        // Runs last because it loads the pageUrl just assigned.
        setupWebView();
    }

    private void initSharePopup() {
        // 浮层
        View view = getLayoutInflater().inflate(R.layout.h5_share_pop_layout,
                null);
        // The final true makes the popup focusable. Outside touches dismiss it, with the
        // background drawable set below.
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_share_pop));
        // The copy-link item is handled in onClick.
        view.findViewById(R.id.tv_copy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_link:
                // Copies the full built URL, including its timestamp and phone parameters, then
                // reloads with tracking off and closes the popup.
                AppUtil.copyToClipboard(this, pageUrl);
                trackClickEnabled = false;
                trackResumeEnabled = false;
                webView.reload();
                sharePopup.dismiss();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_refresh:
                if(webView != null)
                {
                    // A reload turns off both tracking flags, so the reloaded page's title is not
                    // recorded.
                    trackClickEnabled = false;
                    trackResumeEnabled = false;
                    webView.reload();
                }
                break;
            case R.id.bar_left_btn:
                // Mirrors onBackPressed for the title bar's left button: "icbcpay" jumps to
                // MainActivity, and otherwise web history is popped before the activity is
                // finished.
                if (source != null && source.equals("icbcpay")) {
                    openMainTab();
                    return;
                }

                if (source != null && source.equals("zjnx")) {
                }

                if (webView.canGoBack()) {
                    trackClickEnabled = false;
                    trackResumeEnabled = true;
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The save item starts SaveImageTask on imageUrl. Other items return false, which leaves
        // them to default handling.
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImageTask().execute();
                    return true;
                }
                return false;
            }
        };

        // Adds menu items only when the long press hit an image or an image link. The image's
        // source from getExtra is stored in imageUrl for SaveImageTask.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                imageUrl = result.getExtra();
                menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(handler);
                menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(handler);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        // Blanks the page, clears history and both caches, and removes the view from its container
        // before destroy. Any error thrown by destroy is ignored.
        if (webView != null) {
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

        // Drops the delayed finish from goToPractice so it never runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused only while a login is pending. Otherwise the page keeps running
        // in the background.
        if (webView != null&&loginPending) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Back from login: the web view resumes, the page reloads with tracking off, and the flag
        // clears so later resumes do not reload.
        if (webView != null&&loginPending) {
            webView.onResume();
            webView.resumeTimers();//恢复
            trackResumeEnabled = false;
            trackClickEnabled = false;
            webView.reload();
            loginPending = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the bridge camera (resultCode -1 is RESULT_OK). The photo is decoded at up to
        // 480x640, Base64-encoded and passed to the page's photoResult function.
        if (requestCode == 1 && resultCode == -1) {
            if (tempImageFile != null && tempImageFile.exists()) {
                String sourcePath = new File(cacheDirPath, "h5pic.jpg").getAbsolutePath();
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(sourcePath, 480, 640);

                String base64 =
                        BitmapUtils.bitmapToBase64(bitmap);
                webView.loadUrl("javascript:photoResult('" + base64 + "')");
                bitmap.recycle();
            }
        } else if (requestCode == 0 && resultCode == -1) {
            // Code 0 carries a picked image Uri, which is scaled to 480x640, encoded and sent to
            // photoResult the same way. Errors are only printed.
            if (data != null) {
                Uri uri = data.getData();


                if (uri != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap != null) {
                            Bitmap thumbBitmap = BitmapUtils.scaleBitmap(bitmap, 480, 640);
                            String base64 = BitmapUtils.bitmapToBase64(thumbBitmap);
                            webView.loadUrl("javascript:photoResult('" + base64 + "')");
                            bitmap.recycle();
                            thumbBitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == -1) {
            // Code 2 tells the page to run its signOut function.
            webView.loadUrl("javascript:signOut()");
        }

        // The chooser codes 1234 and 5678 are checked separately from 0 to 2. uploadMessage is
        // served before filePathCallback, and a toast shows when neither is pending.
        if (requestCode == cameraRequestCode) {
            if (uploadMessage != null) {
                handleUploadResult(resultCode, data);
            } else if (filePathCallback != null) {
                handleFileChooserResult(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == fileRequestCode) {
            if (uploadMessage != null) {
                handleUploadResult(resultCode, data);
            } else if (filePathCallback != null) {
                handleFileChooserResult(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 构建拍照/相册选择框，并初始化页面
     */
    private void showImageSourceDialog() {
        final String[] items = new String[2];
        items[0] = "拍照";
        items[1] = "相册";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @SuppressLint("SdCardPath")
            public void onClick(DialogInterface dialog, int which) {
                Log.d("", "" + items[which]);
                // The == comparison works because items holds the very literals it is compared
                // with.
                if (items[which] == "拍照") {
                    openCamera();
                } else if (items[which] == "相册") {
                    openAlbum();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFileChooser();
            }
        });
        // Creates chooserDialog, then runs initTitleBar before loadPageUrl, which depends on the
        // web view that initTitleBar creates.
        chooserDialog = builder.create();
        initTitleBar();
        loadPageUrl();
    }

    /**
     * Runs on a background thread: it saves imageUrl to a timestamped file in the external cache
     * and returns either that path or a message starting with 保存失败！.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Overwrites the shared tempImageFile, which onPostExecute later reads.
                tempImageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "h5.jpg");
                // 地址中含有扩展名时按网络图片下载，否则按 Base64 数据保存
                if (imageUrl.lastIndexOf(".") > 0) {
                    URL url = new URL(imageUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Only a 20-second connect timeout is set. Any response other than 200 returns
                    // a failure message with the status code.
                    conn.setConnectTimeout(20 * 1000);

                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = conn.getInputStream();
                        } else {
                            return "保存失败！" + conn.getResponseCode();
                        }

                        byte[] buffer = new byte[4096];
                        int len = 0;
                        fos = new FileOutputStream(tempImageFile);
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        // The nested finally closes the input stream and disconnects even when
                        // closing the output stream throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            conn.disconnect();
                        }
                    }
                } else {
                    // A data:image/png;base64 URI contains no dot, so it comes here and
                    // Base64Util.convert writes it to the file.
                    String file = imageUrl;
                    String savePath = tempImageFile.getPath();
                    Base64Util.convert(file, savePath);
                }
                return tempImageFile.getAbsolutePath();
            } catch (Exception e) {
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Failure messages are shown as a toast. A file path triggers saving tempImageFile to
            // the gallery.
            if (result == null || result.startsWith("保存失败！")) {
                ToastUtil.showToast(result);
                return;
            }
            BitmapUtils.saveImageToGallery(tempImageFile, HelpStudyActivity.this);
        }
    }
}
