/*
 * Hosts a web page in a com.tencent.smtt WebView and connects it to native features: sharing,
 * payment and phone links, login, video screens, the clipboard, photo capture and saving
 * long-pressed images. onCreate builds the views, then initFromIntent reads the launch extras
 * (code, title, type, webSite). For every type except 6, it calls configureWebView, which installs
 * the clients and the "well" JavaScript bridge and loads the page. File choosers and photo
 * requests leave callbacks, URIs and files in fields that onActivityResult and
 * onRequestPermissionsResult later consume by request code. The trackingEnabled and
 * reloadRequested flags are shared by the navigation handlers and the bridge to decide when title
 * changes report events.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.WebUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.provider.Settings;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.lansatec.libproject.util.FileUtil;

import com.rendatro.error.ApiException;
import com.rendatro.util.AppUtil;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.PrefsStore;
import com.rendatro.util.StringUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.coach.R;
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

import app.data.EventReporter;
import app.dialog.ExamShareDialog;
import app.dialog.ItemDialog;
import app.dialog.SharePopupDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromoterWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned to this in onCreate before showImageSourceDialog runs, because the permission
     * dialogs and the payment fallback dialog in the WebViewClient use it.
     */
    private Context context;
    private WebViewTitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView rightImage;
    private ViewGroup webContainer;

    /**
     * Value of the "type" extra. Types 0 and 1 load the webSite extra, and 6 hides the title bar
     * and skips all web setup. Any other value leaves webSite null but still configures the web
     * view.
     */
    private int pageType;
    /**
     * Value of the "code" extra. It is read before loadIntentArgs so that the "gameStudent"
     * orientation check there sees it; "shequ", "icbcpay" and "zjnx" change the title bar and back
     * handling.
     */
    private String code = null;
    /**
     * Set by the bridge's goAccount and goToLogin. While it is true, onPause pauses the web view
     * and onResume reloads it once and clears the flag.
     */
    private boolean reloadOnResume = false;
    /**
     * Content URI of the file the camera writes in openCamera. It is returned to the page when a
     * capture result carries no intent, and it is what scanSavedPhoto broadcasts.
     */
    private Uri photoUri;
    /**
     * Single-URI chooser callback; onActivityResult checks it before filePathCallback, while
     * cancelFileChooser checks it second.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Assigned by onShowFileChooser. The handle*Result methods answer it exactly once and then
     * clear it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private PopupWindow popupWindow;
    /**
     * Request codes for the camera and gallery chooser results; cameraRequestCode is also the
     * permission request code handled in onRequestPermissionsResult. Both differ from the literal
     * codes 0, 1 and 2 that onActivityResult checks first.
     */
    private int cameraRequestCode = 1234;
    private int galleryRequestCode = 5678;
    /**
     * Directory and file of the h5pic.jpg capture started by takePhotoWithPermission;
     * onActivityResult reads the image back from photoDir for request code 1. SaveImageTask also
     * reassigns photoFile to its download target.
     */
    private String photoDir;
    private File photoFile;
    /**
     * webSite is the URL configureWebView loads, the host reference for getApiToken, and the
     * cookie scope for sign-out; tag holds the "tag" extra.
     */
    private String webSite, tag;

    /**
     * Last URL reported by onPageStarted. It is volatile because getApiToken reads it from the
     * JavaScript bridge.
     */
    private volatile String currentPageUrl;
    /**
     * Read from the "displayZoom" extra. When it is true, configureWebView turns zoom support and
     * the zoom controls off, not on.
     */
    private boolean displayZoom;
    /**
     * trackingEnabled gates the title-based event calls in setTitleBarText. Reloads set both flags
     * false, so titles after a reload report nothing. A back navigation sets reloadRequested true,
     * so the next title is skipped but turns tracking back on. Example: refresh, then title "路考仪"
     * gives no event; back, then a title gives no event and tracking is on; the next "路考仪"
     * reports.
     */
    private boolean trackingEnabled = true;
    private boolean reloadRequested = true;

    /**
     * Main-thread handler with no message cases. It is used only by goToPractice to delay
     * finish(), and its callbacks are dropped in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }

    };


    /**
     * Starts MainActivity with isGotoTwo true and tab 1 without finishing this activity; the
     * "icbcpay" back paths use it.
     */
    private void openMainTwoTab() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * 选择文件操作回调
     */
    private void handleFileChooserResult(int resultCode, Intent intent) {
        // On success, the media scanner is notified first. A null intent is treated as the camera
        // case and answered with photoUri. Otherwise the intent's data URI is delivered, or null
        // when it has none.
        if (Activity.RESULT_OK == resultCode) {
            scanSavedPhoto();
            if (intent == null) {
                filePathCallback.onReceiveValue(new Uri[]{photoUri});
            } else {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] uris = new Uri[]{result};
                    for (Uri item : uris) {
                        Uri u = item;
                    }
                    filePathCallback.onReceiveValue(uris);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            }
        } else {
            // Every branch answers the callback once, with URIs or with null, before it is
            // cleared; the web view waits for that answer.
            filePathCallback.onReceiveValue(null);
        }

        // Cleared so that a later result for the same request code finds no callback and
        // onActivityResult shows its error toast.
        filePathCallback = null;
    }

    /**
     * 单独一个文件的处理
     */
    private void handleSingleFileResult(int resultCode, Intent intent) {
        // Same flow as handleFileChooserResult for the single-URI callback: photoUri when no
        // intent comes back, the intent's data otherwise, and null on cancel.
        if (Activity.RESULT_OK == resultCode) {
            scanSavedPhoto();
            if (intent == null) {
                fileCallback.onReceiveValue(photoUri);
            } else {
                Uri result = intent.getData();
                if (result != null) {
                    fileCallback.onReceiveValue(result);
                } else {
                    fileCallback.onReceiveValue(null);
                }
            }
        } else {
            fileCallback.onReceiveValue(null);
        }

        fileCallback = null;
    }


    /**
     * 去掉有安全问题的js接口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeUnsafeJsInterfaces() {
        // Removes these three names from the page's JavaScript scope; the "well" bridge added just
        // before this call is left in place.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 处理Intent传递过来的参数
     */
    private void loadIntentArgs() {
        // getExtras() is dereferenced directly, so the activity must be started with extras. Types
        // 0 and 1 both take webSite from the extras, and type 1 also switches to sensor
        // orientation when code is "gameStudent".
        pageType = getIntent().getExtras().getInt("type");
        if (pageType == 1) {
            if (code != null) {
                if (code.equals("gameStudent")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            String url = getIntent().getExtras().getString("webSite");
            webSite = url;
        } else if (pageType == 6) {
            // Type 6 hides the title bar and returns before configureWebView, so no settings,
            // clients or URL are applied to the web view.
            titleBar.setVisibility(View.GONE);
            return;
        } else if (pageType == 0) {
            String url = getIntent().getExtras().getString("webSite");
            webSite = url;
        }
        // Reached for every type other than 6; for types other than 0 and 1, webSite is still null
        // here.
        configureWebView();
    }

    /**
     * Native photo path for the bridge's takePhoto. The check looks at CAMERA and
     * READ_EXTERNAL_STORAGE, while AndPermission is asked for CAMERA and WRITE_EXTERNAL_STORAGE.
     * Each capture targets h5pic.jpg in the external cache dir with request code 1, which
     * onActivityResult turns into a base64 photoResult call.
     */
    private void takePhotoWithPermission(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(
                    context,
                    "APP需要访问\n" +
                            "1、相机权限，用于拍照;\n" +
                            "2、存储权限，用于保存拍照图片并上传；"
                    ,
                    "拒绝访问",
                    "允许访问",
                    new ItemDialog.ItemDialogListener() {
                        @Override
                        public void onSure(View view) {
                            AndPermission.with(context).runtime()
                                    .permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            // Capture starts only when external storage is
                                            // mounted, because the output file lives under
                                            // getExternalCacheDir(); otherwise a toast reports the
                                            // storage problem.
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                photoDir = getExternalCacheDir() + File.separator;
                                                photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, photoFile));
                                                startActivityForResult(intent, 1);
                                            } else {
                                                ToastUtils.showShortToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                            }
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // On M and later the denial is re-checked per permission,
                                    // camera first, then storage, and either one missing opens the
                                    // settings prompt. If both turn out to be held, the capture
                                    // starts anyway. Before M, only a toast is shown.
                                    String msg;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                            msg = "您要为本应用打开【相机】权限，才能使用该功能";
                                            showPermissionDialog(msg);
                                            return;
                                        } else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                                            msg = "您要为本应用打开【存储】权限，才能使用该功能";
                                            showPermissionDialog(msg);
                                            return;
                                        } else {
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                photoDir = getExternalCacheDir() + File.separator;
                                                photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, photoFile));
                                                startActivityForResult(intent, 1);
                                                return;
                                            } else {
                                                msg = getString(R.string.sdcard_invalid_or_not_inserted);
                                            }

                                        }
                                    } else {
                                        msg = "您要为本应用打开【相机】权限，才能正常使用此页面功能";
                                    }
                                    ToastUtils.showShortToast(msg);
                                }

                            }).start();
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    });
        } else {
            // With the permissions already held, the capture starts at once; an unmounted storage
            // state does nothing and shows no message.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                photoDir = getExternalCacheDir() + File.separator;
                photoFile = FileUtil.getFilePath(photoDir, "h5pic.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(context, photoFile));
                startActivityForResult(intent, 1);
            }
        }
    }



    /**
     * Builds a camera/album dialog wired to openCamera, openGallery and cancelFileChooser, then
     * runs initViews and initFromIntent. onCreate relies on this method for all view and web
     * setup.
     */
    private void showImageSourceDialog() {
        final String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("请选择");
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("", items[which] + "");
                if (items[which] == "拍照"){
                    //调用系统相机
                    openCamera();
                }else if (items[which] == "相册"){
                    //调用系统相册
                    openGallery();
                }
            }
        });
        // Cancelling the dialog answers any pending chooser callback with null.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFileChooser();
            }
        });
        alertDialog.create();
        initViews();
        initFromIntent();
    }

    /**
     * The title mode depends on code. "shequ" gets back plus a right icon, with the more_gray
     * image routed to onClick. Any other non-null code gets back only, and a null code gets back
     * plus the right icon. This must run after initViews because it uses titleBar and rightImage.
     */
    private void initFromIntent() {
        code = getIntent().getExtras().getString("code");
        if (code != null) {
            if (code.equals("shequ")) {
                titleBar.configure(getIntent().getExtras().getString("title"),
                        WebViewTitleBar.TitleMode.BACK_AND_RIGHT_ICON, this);
                rightImage.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                rightImage.setOnClickListener(this);
            } else {
                String title = getIntent().getExtras().getString("title");
                titleBar.configure(title,
                        WebViewTitleBar.TitleMode.BACK_ONLY, this);
            }
        } else {
            titleBar.configure(getIntent().getExtras().getString("title"),
                    WebViewTitleBar.TitleMode.BACK_AND_RIGHT_ICON, this);
        }
        // displayZoom is read before loadIntentArgs because configureWebView, reached from there,
        // applies it.
        tag = getIntent().getExtras().getString("tag");
        displayZoom = getIntent().getExtras().getBoolean("displayZoom", false);

        loadIntentArgs();

        getIntent().getExtras().getInt("tabPosition", -1);

        // The popup is created last; its sign-out entry is handled by the sign_out_community case
        // in onClick.
        initPopupWindow();
    }

    /**
     * 初始化弹出框
     */
    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        // The final true makes the popup focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        //点击外部关闭。
        popupWindow.setOutsideTouchable(true);

        //设置一个透明的背景，不然无法实现点击弹窗外关闭的功能
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        TextView signOutCommunity = (TextView) contentView.findViewById(R.id.sign_out_community);
        signOutCommunity.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = findViewById(R.id.web_titleBar);
        titleBar.getRightImage().setImageResource(R.drawable.web_view_refresh);
        progressBar = findViewById(R.id.web_myProgressBar);
        rightImage = findViewById(R.id.title_right_image);
        webContainer = findViewById(R.id.webView1);
        // The web view is created in code rather than inflated and registered for context menus,
        // so long-presses reach onCreateContextMenu. It is inserted at index 0 so the container's
        // other children draw above it.
        webView = new X5WebView(this);
        registerForContextMenu(webView);
        webView.resumeTimers();
        webContainer.addView(webView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void configureWebView() {
        // Applies the settings, installs the navigation and chrome clients, loads webSite, and
        // then adds the "well" bridge and syncs cookies. Zoom is enabled first and switched off
        // again only when displayZoom is true.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (displayZoom) {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setGeolocationEnabled(true);

        // 允许 WebView 使用 Cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The mixed-content mode is set only from Lollipop onward.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        // The app cache size is left unbounded with Long.MAX_VALUE. Cache, database and
        // geolocation data go to the appcache, databases and geolocation directories returned by
        // getDir.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of every page load so that getApiToken can compare the
                // current page's host with webSite's host.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Non-web schemes are handed to other apps with ACTION_VIEW and consumed by
                // returning true. The checks run in order, and the "alipay" prefix test also
                // matches "alipays:".
                if(url.startsWith("weixin://wap/pay?"))
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // When no app can open the URL, startActivity throws and this dialog
                        // offers to open the download page instead; the URL is consumed either
                        // way.
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // Web links load in this same view, and startsWith("http") already covers https.
                // Any other scheme is swallowed by returning true without loading anything.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // These three fields hold the full-screen swap done by onShowCustomView so that
            // onHideCustomView can undo it.
            private View customView;
            private IX5WebChromeClient.CustomViewCallback customViewCallback;
            private View previousView;

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1,
                                     JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and cleared, then the custom view is replaced in its
                // parent by the saved web container.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup viewGroup = (ViewGroup) customView.getParent();
                    viewGroup.removeView(customView);
                    viewGroup.addView(previousView);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Below 100 it is shown again if an earlier load hid it,
                // and then it is updated. Example: 35 shows the bar at 35, and 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Takes the webView1 container out of its parent and puts the full-screen view
                // there, remembering both views and the callback for onHideCustomView.
                RelativeLayout webContentView = findViewById(R.id.webView1);
                ViewGroup parent = (ViewGroup) webContentView.getParent();
                parent.removeView(webContentView);
                parent.addView(view);

                customView = view;
                previousView = webContentView;
                customViewCallback = callback;
            }


            // 图片类型打开相机，其余打开相册
            @Override
            public boolean onShowFileChooser(WebView mWebView,
                                             com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                PromoterWebViewActivity.this.filePathCallback = filePathCallback;
                String[] type = fileChooserParams.getAcceptTypes();
                if (type != null && type.length > 0 && type[0].contains("image/*")) {
                    LogUtil.logDebug("WebActivity", type[0]);
                    openCamera();
                } else {
                    openGallery();
                }
                return true;
            }
        });
        // The page starts loading before the "well" bridge is added and before the cookie sync
        // below.
        webView.loadUrl(webSite);
        webView.setHorizontalScrollBarEnabled(false);
        webView.addJavascriptInterface(new JsBridge(), "well");

        // CookieSyncManager must be created before getInstance() is called; sync() then pushes the
        // accepted cookies.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= 11)
            removeUnsafeJsInterfaces();
    }

    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            cancelFileChooser();
        } else {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, "Image Chooser"), galleryRequestCode);
        }
    }

    /**
     * Without camera or storage permission, a rationale dialog appears. Agreeing requests camera,
     * read and write storage under cameraRequestCode; declining answers the pending chooser with
     * null.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(
                    this,
                    "APP需要访问\n" +
                            "1、相机权限，用于拍照;\n" +
                            "2、存储权限，用于保存拍照图片并上传；",
                    "拒绝访问",
                    "允许访问",
                    new ItemDialog.ItemDialogListener() {
                        @Override
                        public void onSure(View view) {
                            ActivityCompat.requestPermissions(PromoterWebViewActivity.this, new String[] {
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraRequestCode);
                        }

                        @Override
                        public void onCancel(View view) {
                            cancelFileChooser();
                        }
                    });
        } else {
            // A new timestamped file in the external cache dir is exposed through FileProvider
            // with the authority packageName + ".fileProvider", which must match the provider the
            // app registers. The hh pattern is a 12-hour field. photoUri keeps the URI for the
            // result handlers.
            String photoDir = PromoterWebViewActivity.this.getExternalCacheDir() + File.separator;
            String fileName = "IMG_" + android.text.format.DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            photoUri = androidx.core.content.FileProvider.getUriForFile(PromoterWebViewActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(photoDir + fileName));

            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The capture is wrapped in a chooser and started with cameraRequestCode. Its result
            // therefore goes through the chooser-callback part of onActivityResult, not the code-1
            // branch.
            startActivityForResult(Intent.createChooser(cameraIntent, "Image Chooser"), cameraRequestCode);
        }
    }

    /**
     * Only the camera request is handled. If camera and write storage are now both granted,
     * openCamera runs again and reaches its capture branch; otherwise the pending chooser gets
     * null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraRequestCode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                cancelFileChooser();
            }
        }
    }

    /**
     * Methods exposed to page scripts under the name "well" by configureWebView. Several post view
     * work to the main thread with runOnUiThread, while fields such as reloadOnResume and the
     * tracking flags are written directly from the calling thread.
     */
    private final class JsBridge {

        /**
         * Picks a title and text by substrings of shareUrl, tested in a fixed order: "type=1",
         * "type=3", "type=2", then "skuName=", otherwise the invite text. Because contains() is
         * used, the first match wins; a URL with both type=3 and skuName= gets the type=3 texts.
         */
        @JavascriptInterface
        public void share(final String shareUrl) {
            if (shareUrl != null) {
                String shareTitle = "启程学车全面科目应试内容";
                String content = "现在开通立享优惠，早用早通关！";
                if (shareUrl.contains("type=1")) {
                    shareTitle = "启程学车全面科目应试内容";
                    content = "现在开通立享优惠，早用早通关！";
                } else if (shareUrl.contains("type=3")) {
                    shareTitle = "启程学车助学员邀请";
                    content = "成为启程助学员，学员省钱你领钱。";
                } else if (shareUrl.contains("type=2")) {
                    shareTitle = "启程学车全面科目应试内容";
                    content = "现在开通立享优惠，早用早通关！";
                } else if (shareUrl.contains("skuName=")) {
                    // The pattern accepts skuName= only at the start or after &, | or ?. For
                    // "a=1&skuName=Pack&b=2" the match is "&skuName=Pack&"; splitting on
                    // "skuName=" gives "Pack&", and splitting that on "&" leaves "Pack". An empty
                    // value makes the index lookup throw, and the catch leaves skuName empty.
                    String pattern = "(^|[&|?])skuName=([^&]*)(&|$)";
                    String skuName = "";
                    try {
                        Pattern r = Pattern.compile(pattern);

                        // 创建 Matcher 对象
                        Matcher m = r.matcher(shareUrl);
                        if (m.find()) {
                            skuName = m.group().split("skuName=")[1].split("&")[0];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareTitle = "学车可以很简单|快来用启程学车学习驾驶员考试题目";
                    content = skuName;
                } else {
                    shareTitle = "启程学车助学大使邀请";
                    content = "成为启程学车助学大使，一起助学员省时、省钱完成驾考。";
                }
                // Copied into final locals because the main-thread runnable captures them.
                final String finalTitle = shareTitle;
                final String finalContent = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built on the main thread with the original shareUrl and
                        // the chosen texts.
                        SharePopupDialog popupDialog = new SharePopupDialog(PromoterWebViewActivity.this, shareUrl);
                        popupDialog.setShareInfo(finalTitle, finalContent);
                        popupDialog.show();
                    }
                });
            }
        }

        /**
         * Shares shareUrl straight to SHARE_MEDIA.WEIXIN through ShareUtils with fixed texts and
         * no dialog; a null URL is ignored.
         */
        @JavascriptInterface
        public void share1(final String shareUrl) {
            if (shareUrl != null) {
                ShareUtils.getInstance().shareWeb(PromoterWebViewActivity.this, SHARE_MEDIA.WEIXIN,
                        shareUrl, "启程学车路考仪", "使用启程学车路考仪模拟练车，助你快速通关拿证。");
            }
        }

        /**
         * The title view is updated on the main thread, while the event calls run on the caller's
         * thread. When trackingEnabled is true, each of the three known titles triggers
         * EventReporter.delete with its event name. Afterwards, reloadRequested being true turns
         * tracking back on.
         */
        @JavascriptInterface
        public void setTitleBarText(String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitleName(title);
                }
            });
            if(trackingEnabled) {
                if ("推课助学".equals(title)) {
                    EventReporter.getInstance().delete("Custom_Coach_Help_Student_Click");
                } else if("路考仪".equals(title)) {
                    EventReporter.getInstance().delete("Custom_Coach_Web_lky");
                } else if("助学记录".equals(title)) {
                    EventReporter.getInstance().delete("Custom_Coach_Web_zxjl");
                }
            }
            if (reloadRequested) {
                trackingEnabled = true;
            }
        }

        /**
         * h5页面调用外部支付链接
         * @param url
         */
        @JavascriptInterface
        public void getJHPay(String url) {
            // Hands the page-supplied URL to whichever app handles ACTION_VIEW for it, without
            // posting to the main thread.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

        /**
         * Only sets reloadOnResume, unless ClickThrottle.isRapidClick() returns true, so the page
         * reloads when the user returns to this activity.
         */
        @JavascriptInterface
        public void goAccount(String url) {
            Log.i("WebActivity", "goAccount: ");
            if (ClickThrottle.isRapidClick()) return;
            reloadOnResume = true;
        }

        /**
         * Runs takePhotoWithPermission on the main thread; the photo reaches the page later
         * through photoResult in onActivityResult.
         */
        @JavascriptInterface
        public void takePhoto(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePhotoWithPermission();
                }
            });
        }


        /**
         * Builds the same MainActivity intent as openMainTwoTab, starting it directly from the
         * bridge call.
         */
        @JavascriptInterface
        public void bankSuccess() {
            Intent intent = new Intent(PromoterWebViewActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void aliPay(String url) {
            aliPay(url);
        }

        /**
         * Same title and text selection as share, including the skuName parsing, but all done
         * inside the main-thread runnable and shown through ExamShareDialog, with onShareDone
         * called before show().
         */
        @JavascriptInterface
        public void sharePoster(final String shareUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareUrl != null) {
                        String shareTitle = "启程学车全面科目应试内容";
                        String content = "现在开通立享优惠，早用早通关！";
                        if (shareUrl.contains("type=1")) {
                            shareTitle = "启程学车全面科目应试内容";
                            content = "现在开通立享优惠，早用早通关！";
                        } else if (shareUrl.contains("type=3")) {
                            shareTitle = "启程学车助学员邀请";
                            content = "成为启程助学员，学员省钱你领钱。";
                        } else if (shareUrl.contains("type=2")) {
                            shareTitle = "启程学车全面科目应试内容";
                            content = "现在开通立享优惠，早用早通关！";
                        } else if (shareUrl.contains("skuName=")) {
                            String pattern = "(^|[&|?])skuName=([^&]*)(&|$)";
                            String skuName = "";
                            try {
                                Pattern r = Pattern.compile(pattern);

                                // 创建 Matcher 对象
                                Matcher m = r.matcher(shareUrl);
                                if (m.find()) {
                                    skuName = m.group().split("skuName=")[1].split("&")[0];
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shareTitle = "学车可以很简单|快来用启程学车学习驾驶员考试题目";
                            content = skuName;
                        } else {
                            shareTitle = "启程学车助学大使邀请";
                            content = "成为启程学车助学大使，一起助学员省时、省钱完成驾考。";
                        }
                        ExamShareDialog dialog = new ExamShareDialog(PromoterWebViewActivity.this, shareUrl);
                        dialog.onShareDone(shareTitle,content);
                        dialog.show();
                    }
                }
            });

        }

        @JavascriptInterface
        public void startLive() {
            startLive();
        }

        @JavascriptInterface
        public String _getAppUserId() {
            return "";
        }

        /**
         * Returns the stored token only when the page that last started loading has the same host
         * as webSite, compared case-insensitively. Otherwise, or when either URL is missing, it
         * returns an empty string. Example: hosts "h.test" and "H.TEST" match and yield the token;
         * "other.test" does not.
         */
        @JavascriptInterface
        public String getApiToken(){
            String current = currentPageUrl;
            String trustedHost = webSite == null ? null : Uri.parse(webSite).getHost();
            if (current == null || trustedHost == null || !trustedHost.equalsIgnoreCase(Uri.parse(current).getHost())) {
                return "";
            }
            return PrefsStore.getApiToken();
        }

        /**
         * Blank names are ignored. Otherwise the name goes to EventReporter.delete, followed by
         * startDelayed().
         */
        @JavascriptInterface
        public void addBuryingPoint(String type) {
            if (!StringUtil.isBlank(type)) {
                EventReporter.getInstance().delete(type);
                EventReporter.getInstance().startDelayed();
            }
        }

        /**
         * H5跳转登录
         */
        @JavascriptInterface
        public void goToLogin() {
            // Throttled. It sets reloadOnResume before opening LoginActivity with fromPage
            // "login", so coming back from login reloads the page in onResume.
            if (ClickThrottle.isRapidClick()) return;
            reloadOnResume = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent login = new Intent(PromoterWebViewActivity.this, LoginActivity.class);
                    login.putExtra("fromPage", "login");
                    startActivity(login);
                }
            });
        }

        /**
         * Throttled; opens ExamVideoListActivity with 1 and "KEY_HELP" on the main thread.
         */
        @JavascriptInterface
        public void playAllVideo() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExamVideoListActivity.start(PromoterWebViewActivity.this, 1, "KEY_HELP");
                }
            });
        }

        /**
         * pos is a JSON list of ExamVideoProductBean. It is parsed on the main thread and copied
         * into an ArrayList for NewVideoDetailActivity.start, together with the page's position
         * index. A parse ApiException is printed and no screen opens.
         */
        @JavascriptInterface
        public void playVideo(final String pos, final int position) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ExamVideoProductBean> returnList = JsonUtil.parseList(pos, ExamVideoProductBean.class);
                        ArrayList<ExamVideoProductBean> videoList = new ArrayList<>();
                        videoList.addAll(returnList);
                        NewVideoDetailActivity.start(PromoterWebViewActivity.this, videoList, position, 1, "13");
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * Throttled. It closes the activity one second later through handler, so onDestroy can
         * drop the pending finish.
         */
        @JavascriptInterface
        public void goToPractice(){
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
            });
        }

        /**
         * Throttled; copies text to the clipboard and shows a toast on the main thread.
         */
        @JavascriptInterface
        public void copyText(final String text) {
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.copyToClipboard(PromoterWebViewActivity.this, text);
                    ToastUtils.showToast("复制成功");
                }
            });
        }

        /**
         * Finishes directly, skipping the web history and code checks in onBackPressed.
         */
        @JavascriptInterface
        public void goBack(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }


        @JavascriptInterface
        public void coachAuth(){
            if (ClickThrottle.isRapidClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


        @JavascriptInterface
        public void goToMyOrder(){
        }

    }


    /**
     * Scan the photo so it will be visible from the Gallery by other apps
     */
    private void scanSavedPhoto() {
        // The broadcast carries photoUri, the camera output URI, whatever the source of the
        // result.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        PromoterWebViewActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Answers whichever callback is pending with null, preferring filePathCallback. The field is
     * not cleared here, so a later result can still reach it.
     */
    public void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
    }

    /**
     * Downloads imageUrl, recorded by onCreateContextMenu, into a new external-cache file named
     * with the current milliseconds plus "h5.jpg". doInBackground returns the file's absolute path
     * on success, or a message that starts with the failure text. onPostExecute tells them apart
     * by comparing with photoFile's path, so photoFile must not change while the task runs.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            try {
                photoFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "h5.jpg");
                int fileLengthIndex = imageUrl.lastIndexOf(".");
                imageUrl.substring(fileLengthIndex);
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream inStream = null;
                FileOutputStream fos = null;
                try {
                    conn.setRequestMethod("GET");
                    // Connects with a 20-second timeout and copies in 4 KB chunks. A non-200
                    // response leaves inStream null, so the read throws and the outer catch
                    // returns the failure message.
                    conn.setConnectTimeout(20 * 1000);
                    if (conn.getResponseCode() == 200) {
                        inStream = conn.getInputStream();
                    }
                    byte[] buff = new byte[1024 * 4];
                    int len;
                    fos = new FileOutputStream(photoFile);
                    while ((len = inStream.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    // fos is closed before the path is returned; closeQuietly in finally covers
                    // the error paths and ignores close failures.
                    fos.close();
                    return photoFile.getAbsolutePath();
                } finally {
                    closeQuietly(inStream);
                    closeQuietly(fos);
                    conn.disconnect();
                }
            } catch (Exception e) {
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // A matching path means the download finished, so the file goes to
            // BitmapUtils.saveImageToGallery; any other string is shown as a toast.
            if (photoFile != null && photoFile.getAbsolutePath().equals(s)) {
                BitmapUtils.saveImageToGallery(photoFile,PromoterWebViewActivity.this);
            } else {
                ToastUtils.showShortToast(s);
            }
        }
    }

    /**
     * Set on the main thread in onCreateContextMenu when an image is long-pressed, and read by
     * SaveImageTask.
     */
    private String imageUrl;

    /**
     * Opens the system app-details screen for the given activity's package, where permissions can
     * be granted by hand.
     */
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Shows msg with a cancel button and a settings button. The settings button runs
     * openAppSettings and then dismisses the dialog; the cancel handler does nothing.
     */
    public void showPermissionDialog(String msg){
        ItemDialog transferDialog = new ItemDialog(PromoterWebViewActivity.this, "温馨提示", msg, true, "取消", "去开启", true);
        transferDialog.setListener(new ItemDialog.ItemDialogListener() {
            @Override
            public void onSure(View view) {
                openAppSettings(PromoterWebViewActivity.this);
                transferDialog.dismiss();
            }

            @Override
            public void onCancel(View v_) {

            }
        });
        transferDialog.show();
    }

    /**
     * Two separate checks run. The first handles the literal codes 1, 0 and 2, and only for
     * successful results. The second handles the chooser request codes, which answer a pending
     * file callback and also pass cancels through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1 is the h5pic.jpg capture from takePhotoWithPermission. The file is decoded with
        // 480 and 640 passed to decodeSampledBitmap and base64-encoded. It is then passed as a
        // string literal to the page's photoResult function, and the bitmap is recycled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (photoFile != null && photoFile.exists()) {

                Bitmap storedPhotoBitmap = BitmapUtils.decodeSampledBitmap(
                        new File(photoDir, "h5pic.jpg").getAbsolutePath(), 480, 640);
                String bitmapBase64 = BitmapUtils.bitmapToBase64(storedPhotoBitmap);
                webView.loadUrl("javascript:photoResult('" + bitmapBase64 + "')");

                storedPhotoBitmap.recycle();
            }
        }

        else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Code 0 takes the picked image URI from the intent, loads it, scales it with 480 and
            // 640, and sends the base64 text to photoResult. Both bitmaps are recycled afterwards,
            // and any load error is only printed.
            Uri selectedImage = null;
            if (intent != null) {
                selectedImage = intent.getData();
            }
            Bitmap photoOrgin = null;
            if (selectedImage != null) {
                try {
                    photoOrgin = MediaStore.Images.Media.getBitmap(
                            getContentResolver(),
                            selectedImage);
                    if (photoOrgin != null) {
                        Bitmap photoScale = BitmapUtils.scaleBitmap(photoOrgin,480,640);

                        String bitmapBase64 = BitmapUtils.bitmapToBase64(photoScale);
                        webView.loadUrl("javascript:photoResult('" + bitmapBase64 + "')");
                        photoOrgin.recycle();
                        photoScale.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        else if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            // A successful code 2 result calls the page's signOut function.
            webView.loadUrl("javascript:signOut()");
        }

        // A pending fileCallback is preferred over filePathCallback; with neither pending, a toast
        // reports an error.
        if (requestCode == cameraRequestCode) {
            if (null != fileCallback) {
                handleSingleFileResult(resultCode, intent);
            } else if (null != filePathCallback) {
                handleFileChooserResult(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == galleryRequestCode) {
            if (null != fileCallback) {
                handleSingleFileResult(resultCode, intent);
            } else if (null != filePathCallback) {
                handleFileChooserResult(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Code "icbcpay" opens MainActivity's second tab instead of going back. "zjnx" swallows the
     * back press entirely, so leaving depends on page or bridge actions. Otherwise the page
     * history is used before finishing.
     */
    @Override
    public void onBackPressed() {
        if (code != null) {
            if (code.equals("icbcpay")) {
                openMainTwoTab();
                return;
            } else if (code.equals("zjnx")) {
                return;
            }
        }
        if (webView.canGoBack()) {
            // Sets the flags so that the next title from the page is not reported but turns
            // tracking back on.
            trackingEnabled = false;
            reloadRequested = true;
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_out_community:
                // Sign-out clears cookies for webSite and closes the popup. It reloads with both
                // flags false, so the reloaded page's titles report no events.
                WebUtils.clearCookies(PromoterWebViewActivity.this, webSite);
                trackingEnabled = false;
                reloadRequested = false;
                webView.reload();
                popupWindow.dismiss();
                break;
            // The refresh icon reloads with both flags false, like sign-out, but keeps the
            // cookies.
            case R.id.title_right_image:
                if (webView != null) {
                    trackingEnabled = false;
                    reloadRequested = false;
                    webView.reload();
                }
                break;
            // The title bar's back view follows onBackPressed, except that "zjnx" does not block
            // it here and falls through to the history check.
            case R.id.title_search_back_layout:
                if (code != null) {
                    if (code.equals("icbcpay")) {
                        openMainTwoTab();
                        return;
                    }
                    if (code.equals("zjnx")) {
                    }
                }
                if (webView.canGoBack()) {
                    trackingEnabled = false;
                    reloadRequested = true;
                    webView.goBack();
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Switches the window to full-screen in landscape and forced non-full-screen in portrait. Each
     * branch clears the opposite flag first, so only one of the two is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //当前为横屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //当前为竖屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * ImmersionBar sets a white status bar with dark icons before the layout is set. context must
     * be assigned before showImageSourceDialog, which runs the whole view and web setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(PromoterWebViewActivity.this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        setContentView(R.layout.activity_promoter_web);
        context = this;
        showImageSourceDialog();
    }

    /**
     * Only long-presses on images (IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE) get a menu. The image
     * address is stored for SaveImageTask and two items are added. Only "保存到手机" starts a download
     * in the listener; the other item returns false.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuItem.OnMenuItemClickListener onMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImageTask().execute();
                    return true;
                }
                return false;
            }
        };
        if (v instanceof WebView) {
            WebView.HitTestResult mr = ((WebView) v).getHitTestResult();
            if (mr != null) {
                int type = mr.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //记录长按图片的地址，供保存到手机使用
                    imageUrl = mr.getExtra();
                    menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(onMenuItemClickListener);
                    menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(onMenuItemClickListener);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The web view is emptied (blank page, history, cache) and detached from its container before
     * destroy(). A throw from destroy() is ignored, and the field is nulled so later lifecycle
     * calls skip it. Pending handler work, such as goToPractice's delayed finish, is dropped
     * before super.
     */
    @Override
    protected void onDestroy() {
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

        handler.removeCallbacksAndMessages(null);


        super.onDestroy();
    }


    /**
     * The web view is paused only when reloadOnResume is set, that is, after goAccount or
     * goToLogin.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null && reloadOnResume) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * With reloadOnResume set, the web view resumes and reloads with both tracking flags false, so
     * the reloaded page's title events are not reported. The flag is then cleared, so this happens
     * once each time it is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && reloadOnResume) {
            webView.onResume();
            webView.resumeTimers();

            reloadRequested = false;
            trackingEnabled = false;
            webView.reload();
            reloadOnResume = false;
        }
    }
}
