/*
 * Runs the launch screen: privacy consent on first run, a server check for a newer version, a
 * splash ad, then routing onward. The next screen is the guide, the main tabs via auto-login, city
 * selection or login. The usual chain is checkAppVersion, checkUpdate, prepareAdConfig and
 * showSplashAd, with loadSplashAd as a fallback ad whose countdown, skip label and failures end in
 * gotoNextPage. The static AppConfig.allowJump gates that method: callers set it first, onPause
 * clears it and onResume reads it. The timer is cancelled on skip, ad click and onDestroy, and
 * jumpRunnable is removed once a fallback ad appears and in onDestroy.
 */
package com.qx.coach.activity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.PreferenceUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.hyphenate.easeui.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.PromoterInfoBean;
import com.qx.coach.bean.SplashAdBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.dialog.AlertMessageTallDialog;
import com.qx.coach.dialog.PrivacyDialog;
import com.qx.coach.event.LoginExpiredEvent;
import com.qx.coach.net.api.AdApi;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.db.EventUploader;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MmkvStorage;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.utils.SpanUtils;
import com.qx.coach.utils.SplashAdManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    private TextView skipText;
    private ImageView adImage;
    private RelativeLayout adContainer;

    private Context context;
    private AlertMessageTallDialog dialog;

    boolean adClosed = false;
    /**
     * Read from preferences in bindListeners, defaulting to true, and used only to choose the ad
     * placement id in showSplashAd.
     */
    boolean isFirstStart = true;
    private SplashAdManager adHelper;
    /**
     * Carries jumpRunnable, which is posted after consent. Both handlers are cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();

    /**
     * Filled by the fallback server request; only the first entry is displayed and acted on when
     * clicked.
     */
    private List<SplashAdBean.AdsDTO> adList;

    private SkipCountDownTimer countDownTimer;


    /**
     * 检测版本
     */
    private void checkAppVersion() {
        // Reads this app's own versionName and hands it to checkUpdate. If the package lookup
        // fails, the version check is skipped and the ads start directly.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String version;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            checkUpdate(version);
        } catch (PackageManager.NameNotFoundException e) {
            prepareAdConfig();
            e.printStackTrace();
        }

    }

    /**
     * Opens the URL through an ACTION_VIEW intent, letting the system pick an app such as a
     * browser. Both update dialog variants use it for the download link.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    /**
     * 检测更新
     */
    private void checkUpdate(String version) {
        // Every path here ends in either an update dialog or prepareAdConfig. A non-zero code, a
        // null "response", an empty server version, a non-positive comparison, a parse exception
        // and a network error all go on to the ads.
        LoginBean user = AppPrefs.getLogin(context);
        PasswordApi.checkVersion(context, version, user, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    try {
                        if (response.getJson().isNull("response")) {
                            prepareAdConfig();
                            return;
                        }
                        JSONObject jsonObject = response.getJson().getJSONObject("response");
                        // statusCd 1 marks a forced update; any other value gives the optional
                        // dialog.
                        int statusCd = jsonObject.getInt("statusCd");
                        String c_version = jsonObject.getString("version");
                        if (StringUtil.isNotEmpty(c_version)) {
                            // Only a positive comparison result opens a dialog; zero or negative
                            // continues to the ads.
                            int v = StringUtil.compareVersion(c_version, version);
                            if (v > 0) {
                                if (statusCd == 1) {
                                    //强制升级
                                    showUpdateDialog(true, jsonObject.getString("content"), getString(R.string.str_new_version) + jsonObject.getString("version"), jsonObject.getString("url"));

                                } else {
                                    showUpdateDialog(false, jsonObject.getString("content"), getString(R.string.str_new_version) + jsonObject.getString("version"), jsonObject.getString("url"));

                                }
                            } else {
                                prepareAdConfig();
                            }
                        } else {
                            prepareAdConfig();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        prepareAdConfig();
                    }

                } else {
                    prepareAdConfig();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.string_error_network));
                prepareAdConfig();
            }
        });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Signs in again with the saved login; only gotoNextPage calls it, and only when a saved
        // login exists. On code 0 it stores the "response" object as the app config and fetches
        // promoter info before the main tabs open. On any other code it drops the saved login and
        // runs gotoNextPage again.
        LoginBean user = AppPrefs.getLogin(context);
        PasswordApi.login(context, user, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                boolean success = SessionHelper.validateSession(context, response, 0);
                if (success) {
                    if (response.getCode() == 0) {
                        try {
                            // A JSONException while storing the config is only printed, and the
                            // promoter request still follows.
                            AppPrefs.setConfig(context, response.getJson().getJSONObject("response").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.logError("WelcomeActivity",AppPrefs.getConfig(context).toString());
                        fetchPromoterInfo();
                    } else {
                        //登录信息已过期，跳转登录
                        AppPrefs.setLogin(context, null);
                        // allowJump is set so the second gotoNextPage call passes its gate instead
                        // of only setting the flag.
                        AppConfig.allowJump = true;
                        gotoNextPage();
                    }
                }
            }

            @Override
            public void onError() {
                // the saved login stays: the tabs open with it, as after a failed promoter request
                showToast(getString(R.string.string_error_network));
                MainActivity.start(context);
                finish();
            }
        });
    }

    /**
     * Every outcome opens the main tabs and finishes this screen. On success the parsed info is
     * stored as JSON under "promoter_info"; a failed result or a network error writes an empty
     * value under that key instead.
     */
    private void fetchPromoterInfo() {
        PasswordApi.getPromoterInfo(AppPrefs.getAccount(context), new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense data) {
                if (data.isSuccess()) {
                    try {
                        PromoterInfoBean promoterInfoBean = data.getObj(PromoterInfoBean.class);
                        MmkvStorage.getInstance().putValue("promoter_info", JsonUtil.toJson(promoterInfoBean));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // finally keeps navigation going even when getObj or toJson throws, in
                        // which case "promoter_info" keeps its previous value.
                        MainActivity.start(context);
                        finish();
                    }
                } else {
                    MmkvStorage.getInstance().putValue("promoter_info", "");
                    MainActivity.start(context);
                    finish();
                }
            }
            @Override
            public void onError() {
                MmkvStorage.getInstance().putValue("promoter_info", "");
                MainActivity.start(context);
                finish();
            }
        });
    }

    private void bindListeners() {

        // The cast expects a Boolean stored under "is_first_start"; true is used when nothing is
        // stored.
        isFirstStart = (Boolean) PreferenceUtils.getPreference(getApplicationContext(),
                "is_first_start", Boolean.TRUE);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the timer's onFinish from calling gotoNextPage again
                // after the skip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                AppConfig.allowJump = true;
                gotoNextPage();
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until the fallback ad list has arrived. Only a second
                // material starting with "http" opens the ad page.
                if (adList != null) {
                    SplashAdBean.AdsDTO app = adList.get(0);
                    if (app == null) return;

                    if (app.getMaterialContent2() != null && app.getMaterialContent2().startsWith("http")) {
                        Intent i = new Intent(WelcomeActivity.this, StartADWebViewActivity.class);
                        i.putExtra("type", 0);
                        if (app.getTitle() != null) {
                            i.putExtra("title", app.getTitle());
                        }
                        if (app.getMaterialContent2() != null) {
                            i.putExtra("webSite", app.getMaterialContent2());
                        }
                        if (app.getAdId() != null) {
                            // The tag is "gd" followed by the ad id; for example, an id of 12 is
                            // sent as "gd12".
                            i.putExtra("tag", "gd" + app.getAdId());
                        }

                        startActivity(i);
                        // The screen finishes here and the timer is cancelled, so the countdown
                        // cannot route away later while the ad page is open.
                        finish();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        EventUploader.getInstance().recordEvent("Custom_Coach_Welcome_AD_Click");
                    }
                }
            }
        });
    }

    private void bindViews() {
        adImage = (ImageView) findViewById(R.id.welcome_img);
        skipText = (TextView) findViewById(R.id.ad_skip_text);
        adContainer = (RelativeLayout) findViewById(R.id.shenlan_ad_container);
    }

    /**
     * 加载启动页广告
     */
    private void loadSplashAd() {
        // Fallback ad from the app server, used when the SDK splash fails. A failed result, a null
        // list, an empty ad list or any exception moves straight on through gotoNextPage. An empty
        // outer list throws from get(0) and is caught the same way. With ads present, the
        // countdown starts and the first ad's image is loaded.
        AdApi.getAdList(this, "107,10705", new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense data) {
                if (!data.isSuccess()) {
                    AppConfig.allowJump = true;
                    gotoNextPage();
                    return;
                }

                try {
                    List<SplashAdBean> bean = data.getObjList(SplashAdBean.class);
                    if (bean == null) {
                        AppConfig.allowJump = true;
                        gotoNextPage();
                        return;
                    }
                    SplashAdBean splashAd = bean.get(0);
                    if (ListUtils.isNotEmpty(splashAd.getAds())) {
                        // Removing jumpRunnable stops the two-second post-consent jump from
                        // cutting the ad short.
                        handler.removeCallbacks(jumpRunnable);
                        if (countDownTimer == null) {
                            // The null check keeps a repeated success callback from starting a
                            // second, parallel timer.
                            countDownTimer = new SkipCountDownTimer(4000L, 1000L);
                            countDownTimer.start();
                        }
                        adList = splashAd.getAds();
                        // The skip label appears only when the first ad has an image, but the
                        // countdown runs either way and routes on when it ends.
                        if (adList != null && adList.get(0).getMaterialContent1() != null) {
                            skipText.setVisibility(View.VISIBLE);
                            Glide.with(WelcomeActivity.this)
                                    .load(adList.get(0).getMaterialContent1())
                                    .placeholder(R.drawable.place_default)
                                    .into(adImage);
                        }
                    } else {
                        AppConfig.allowJump = true;
                        gotoNextPage();
                    }
                } catch (Exception e) {
                    AppConfig.allowJump = true;
                    gotoNextPage();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                AppConfig.allowJump = true;
                gotoNextPage();
            }
        });
    }

    private void prepareAdConfig() {
        // Turns off PrefsStore debug and logging before the ad flow starts.
        PrefsStore.setDebugEnabled(false);
        PrefsStore.setLogEnabled(false);
        // 显示广告
        showSplashAd();
    }

    /**
     * With consent already recorded, it goes straight to the ads. Otherwise, agreeing calls
     * initApp, records consent and posts jumpRunnable for two seconds later, so this first launch
     * skips both the version check and the SDK splash ad. Disagreeing closes the screen.
     */
    private void showPrivacyDialog() {
        if (AppPrefs.isRead(this)) {
            prepareAdConfig();
        } else {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setCallback(new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onAgree(View v) {
                    // 初始化 SDK
                    AppApplication.getInstance().initApp();
                    AppPrefs.setRead(WelcomeActivity.this, true);
                    handler.postDelayed(jumpRunnable, 2000);
                }

                @Override
                public void onDisagree(View v) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * 是否强制升级以及打开下载地址
     */
    private void showUpdateDialog(boolean mustUpdate, String content, String title, final String url) {
        // The dialog is created once and reused. In the forced variant, the left button finishes
        // this screen and the right one opens the download URL without continuing the launch flow.
        // In the optional variant, the left button continues to the ads.
        if (dialog == null) {
            dialog = new AlertMessageTallDialog(context);
        }
        if (mustUpdate) {
            // Only the forced variant sets button texts; the optional one keeps whatever texts the
            // dialog already shows.
            dialog.setButtonTexts(getString(R.string.exit_group), getString(R.string.str_rightBtn_update));
            dialog.setListener(new AlertMessageTallDialog.AlertMessageTallListener() {
                @Override
                public void onLeftClick(View v) {
                    WelcomeActivity.this.finish();
                }

                @Override
                public void onRightClick(View v) {
                    openUrl(url);
                }
            });
            dialog.setTitle(title + "(" + getString(R.string.str_mustUpdate) + ")", content);
        } else {
            dialog.setListener(new AlertMessageTallDialog.AlertMessageTallListener() {
                @Override
                public void onLeftClick(View v) {
                    prepareAdConfig();
                }

                @Override
                public void onRightClick(View v) {
                    openUrl(url);
                }
            });
            dialog.setTitle(title, content);
        }
        dialog.show();
    }

    /**
     * 前往下一页
     */
    private void gotoNextPage() {
        // Cancels requests tagged "requestAd", then routes only when allowJump is set; otherwise
        // it just sets the flag. Routing order: a first login goes to the guide, and a saved login
        // goes to autoLogin, which finishes the screen from its callbacks. With no saved login, no
        // saved sort model goes to city selection, and otherwise login opens. Every branch except
        // autoLogin finishes this screen here.
        OkHttpUtils.getInstance().cancelTag("requestAd");
        if (AppConfig.allowJump) {
            if (AppPrefs.isFirstLogin(getApplicationContext())) {
                GuideActivity.start(this);
                finish();
            } else {
                if (AppPrefs.getLogin(context) != null) {
                    autoLogin();
                } else {
                    if (AppPrefs.getSortModelBean(this) == null) {
                        SelectCityActivity.start(this);
                    } else {
                        // Login is launched only when no LoginActivity is already present in the
                        // app, so a second one is not stacked.
                        if (!AppApplication.getInstance().hasActivity(LoginActivity.class)) {
                            LoginActivity.launch(this);
                        }
                    }
                    finish();
                }
            }
        } else {
            AppConfig.allowJump = true;
        }
    }

    /**
     * The placement id depends on isFirstStart. An SDK failure falls back to loadSplashAd, and a
     * dismissal routes on.
     */
    private void showSplashAd() {
        // 广告位ID
        String adId = isFirstStart ? "YOUR_FIRST_START_SPLASH_PLACEMENT_ID" : "YOUR_SPLASH_PLACEMENT_ID";
        adHelper = new SplashAdManager();
        adHelper.loadSplashAd(this, adId, adContainer, adImage);
        adHelper.setCallback(new SplashAdManager.SplashAdListener() {
            @Override
            public void onSplashFailed() {
                loadSplashAd();
            }

            @Override
            public void onSplashDismissed() {
                AppConfig.allowJump = true;
                gotoNextPage();
            }
        });
    }


    private void initStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c_ffffff));
    }

    /**
     * Posted only after privacy consent. It sets the flag first so that gotoNextPage actually
     * routes instead of just setting it.
     */
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            AppConfig.allowJump = true;
            gotoNextPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before the task-root check means the early finish below still ends in
        // onDestroy, which unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // If this screen is launched from the launcher while the app's task already exists, it
        // closes at once, so the existing task comes forward instead of the launch flow
        // restarting.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();

            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;

            }
        }

        context = WelcomeActivity.this;

        initStatusBar();

        // Fullscreen hides the status bar while the splash is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        bindViews();
        bindListeners();

        // With consent recorded, the flow starts with the version check; otherwise the privacy
        // dialog comes first.
        if (AppPrefs.isRead(this)) {
            StringUtil.isNotEmpty(AppPrefs.getAccount(this));
            checkAppVersion();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops jumpRunnable and any other pending posts so that nothing navigates from a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Opens login in a new task and clears the task, which removes every activity in it, this one
     * included.
     */
    public void onEventMainThread(LoginExpiredEvent loginExpiredEvent) {
        Intent mIntent = new Intent(this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While another screen covers this one, the flag stays false unless a callback sets it.
        AppConfig.allowJump = false;
    }

    /**
     * Routes on resume only if allowJump was set while paused, then sets it to true so later calls
     * pass. Returning from the ad page or the download link therefore does not route on by itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.allowJump) {
            gotoNextPage();
        }
        AppConfig.allowJump = true;
    }


    /**
     * Created in loadSplashAd for 4000 ms with 1000 ms ticks; when it finishes, it routes on just
     * like a skip.
     */
    public class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(Long mmis, Long inter) {
            super(mmis, inter);
        }

        @Override
        public void onFinish() {
            // Clearing the field lets loadSplashAd's null check and the click handlers see that no
            // timer is running.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            AppConfig.allowJump = true;
            gotoNextPage();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The shown value is capped at 3 seconds and truncated by integer division. A first
            // tick near 4000 ms shows 3, 2500 ms shows 2, and anything below 1000 ms shows 0.
            String str = "" + (millisUntilFinished > 3000 ? 3000 : millisUntilFinished) / 1000;
            skipText.setText(new SpanUtils()
                    .append(str)
                    .append("  跳过")
                    .setFontSize(12, true)
                    .create());
        }
    }
}
