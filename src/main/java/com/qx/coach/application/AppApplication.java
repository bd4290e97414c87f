/*
 * Starts the app's process-wide services when the Application is created, but only if AppPrefs.isRead
 * reports that the privacy terms were agreed; otherwise nothing beyond the base setup in onCreate runs. initApp
 * sets things up in a fixed order: the HTTP client, ad SDKs, token expiry checks, image loader,
 * third-party SDKs (including a cached Flutter engine whose method channel exposes MMKV storage to
 * Dart), the X5 web core and the activity lifecycle callbacks. The callbacks count started
 * activities to spot a return from the background and relaunch WelcomeActivity after more than
 * 1800 seconds away. The static context and instance are set in onCreate before initApp, because
 * later steps such as isMainProcess read the static context.
 */
package com.qx.coach.application;

import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.PreferenceUtils;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.anythink.core.api.ATSDK;
import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.rendatro.BootApp;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qx.coach.activity.WelcomeActivity;
import com.qx.coach.config.AppConfig;
import com.qx.coach.db.EventUploader;
import com.qx.coach.event.AppEvent;
import com.qx.coach.push.PushHelper;
import com.qx.coach.push.PushPreferences;
import com.qx.coach.utils.FlutterSetup;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.TokenUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class AppApplication extends BootApp {

    /**
     * Assigned only by initFlutter, which runs only in the main process after initApp, so it stays
     * null in other processes or when no session was active at startup.
     */
    public MethodChannel globalChannel;
    private final String tag = "AppApplication";
    /**
     * Static and true until the started-activity count first drops to zero; while it is true, a
     * start is never treated as a return from the background.
     */
    private static boolean firstLaunch = true;
    /**
     * Created in onCreate, so addActivity, removeActivity and finishAllActivities must not be
     * called before it; callers fill it by hand, since the lifecycle callbacks never touch it.
     */
    private List<Activity> activityList;
    /**
     * Set to this in onCreate; isMainProcess and initThirdParty read it, so they depend on
     * onCreate having run first.
     */
    public static Context context;
    private static AppApplication instance;

    /**
     * Number of activities started but not yet stopped; it changes only when the app is not in
     * first use.
     */
    private int activityCount = 0;
    private Handler handler = new Handler();

    /**
     * Works in whole seconds since the epoch, compared against saved times and lifetimes in
     * AppConfig. Example: tokenSaveTime 1000, tokenExpiresIn 7200 and now 8300 give 7300 > 7200,
     * so the access token is refreshed. The two checks are independent, so both refreshes can fire
     * in one call.
     */
    private void checkSessionExpiry() {
        int currentTs = (int) (System.currentTimeMillis() / 1000);
        if (currentTs - AppConfig.tokenSaveTime > AppConfig.tokenExpiresIn) {
            TokenUtils.refreshAccessToken();
        }
        if (currentTs - AppConfig.refreshTokenSaveTime > AppConfig.refreshTokenExpiresIn) {
            TokenUtils.refreshTokens();
        }
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    private String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running processes. It returns "" when the list is
        // null or no entry with a non-empty name matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            if (appProcess.pid == pid && !TextUtils.isEmpty(appProcess.processName)) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Flutter初始化
     */
    private void initFlutter() {
        FlutterEngine engine;
        // The engine is cached under a fixed key, so the default Dart entrypoint runs at most once
        // per process. A repeat call reuses the cached engine and only builds a new channel on it.
        if (!FlutterEngineCache.getInstance().contains("io.flutter.start")) {
            engine = new FlutterEngine(this);
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put("io.flutter.start", engine);
        } else {
            engine = FlutterEngineCache.getInstance().get("io.flutter.start");
        }
        // The channel name must match the one the Dart side uses, or its calls never reach this
        // handler.
        globalChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                "com.wedo.flutter.project/Global");
        // Dispatches on the method name, and every branch expects a map argument. Setters read
        // "mmkvKey" and "mmkvValue" and reply with encode's boolean result; getters read "mmkvKey"
        // and "defaultValue" and reply with the stored or default value. A method name that
        // matches no branch returns without calling result.
        globalChannel.setMethodCallHandler((methodCall, result) -> {
            if ("mmkvSetString".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // A null or absent value is stored as an empty string; for example {"mmkvKey":"k"}
                // writes "" under k.
                if (map.get("mmkvValue") != null)
                    result.success(mmkv.encode((String) map.get("mmkvKey"), (String) map.get("mmkvValue")));
                else
                    result.success(mmkv.encode((String) map.get("mmkvKey"), ""));
            } else if ("mmkvSetBool".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // The value must arrive as a Boolean for the cast to succeed; a null value stores
                // false.
                if (map.get("mmkvValue") != null)
                    result.success(mmkv.encode((String) map.get("mmkvKey"), (boolean) map.get("mmkvValue")));
                else
                    result.success(mmkv.encode((String) map.get("mmkvKey"), false));
            } else if ("mmkvSetInt".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // The value must arrive as an Integer for the (int) cast; a null value stores 0.
                if (map.get("mmkvValue") != null)
                    result.success(mmkv.encode((String) map.get("mmkvKey"), (int) map.get("mmkvValue")));
                else
                    result.success(mmkv.encode((String) map.get("mmkvKey"), 0));
            } else if ("mmkvSetDouble".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // A null value stores 0.0; otherwise it must arrive as a Double.
                if (map.get("mmkvValue") != null)
                    result.success(mmkv.encode((String) map.get("mmkvKey"), (double) map.get("mmkvValue")));
                else
                    result.success(mmkv.encode((String) map.get("mmkvKey"), 0.0));
            } else if ("mmkvGetString".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // For a key that was never stored and a null defaultValue, the reply is "".
                if (map.get("defaultValue") != null)
                    result.success(mmkv.decodeString((String) map.get("mmkvKey"), (String) map.get("defaultValue")));
                else
                    result.success(mmkv.decodeString((String) map.get("mmkvKey"), ""));
            } else if ("mmkvGetBool".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                // The getters fall back to false, 0 and 0.0 in the same way when defaultValue is
                // null.
                if (map.get("defaultValue") != null)
                    result.success(mmkv.decodeBool((String) map.get("mmkvKey"), (boolean) map.get("defaultValue")));
                else
                    result.success(mmkv.decodeBool((String) map.get("mmkvKey"), false));
            } else if ("mmkvGetInt".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                if (map.get("defaultValue") != null)
                    result.success(mmkv.decodeInt((String) map.get("mmkvKey"), (int) map.get("defaultValue")));
                else
                    result.success(mmkv.decodeInt((String) map.get("mmkvKey"), 0));
            } else if ("mmkvGetDouble".equals(methodCall.method)) {
                MMKV mmkv = MMKV.defaultMMKV();
                HashMap<String, Object> map = (HashMap<String, Object>) methodCall.arguments;
                if (map.get("defaultValue") != null)
                    result.success(mmkv.decodeDouble((String) map.get("mmkvKey"), (double) map.get("defaultValue")));
                else
                    result.success(mmkv.decodeDouble((String) map.get("mmkvKey"), 0.0));
            }
        });
        EventBus.getDefault().register(this);
    }


    private void initOkHttp() {
        // Sends every interceptor message to the debug log under the "okhttp:" tag.
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.logDebug("okhttp:", message);
            }
        });
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        X509TrustManager trustManager = defaultTrustManager();
        // Both values given with TimeUnit.MILLISECONDS are 30000 ms, which is 30 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .sslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory(), trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Defers to the platform's default HttpsURLConnection verifier, so a
                        // hostname passes here exactly when it passes there.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
        com.zhy.http.okhttp.OkHttpUtils.initClient(okHttpClient);
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }


    /**
     * <p>功能描述:</p> 注册活动生命周期
     */
    private void registerActivityCallbacks() {
        // 是否是第一次使用app
        boolean isFirstUseApp = (boolean) PreferenceUtils.getPreference(this, "is_first_use_app", true);
        // isFirstUseApp is read once, before registration, and every callback keeps that value. If
        // it was true at startup, no foreground or background tracking happens for the rest of the
        // process.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                LogUtil.logDebug(tag, activity.getClass().getCanonicalName());
                String className = activity.getClass().getSimpleName();
                // Records the simple class name unless it is empty, "FlutterActivity" or at most
                // two characters long.
                if (StringUtil.isNotEmpty(className)
                        // activity名称不等于FlutterActivity
                        && !"FlutterActivity".equals(className)
                        && className.length() > 2) {
                    EventUploader.getInstance().recordEvent(className);
                }
                if (!isFirstUseApp) {
                    activityCount++;
                    // A count of 1 right after the increment means no activity was started a
                    // moment ago. firstLaunch stops the very first start after a cold launch from
                    // counting as a return.
                    if (!firstLaunch && activityCount == 1) {
                        // 从后台回到前台
                        long mAppInBackgroundTime = (long) PreferenceUtils.getPreference(
                                getApplicationContext(), "app_background_time", 0L);
                        // Example: a stored time of 1,000,000 ms and a current time of 2,900,000
                        // ms give 1900 seconds, which is more than 1800, so the relaunch path
                        // runs. With 1,900,000 ms the result is 900 seconds and nothing happens.
                        long diffSeconds = (System.currentTimeMillis() - mAppInBackgroundTime) / 1000;
                        if (diffSeconds > 1800 && !ClickThrottle.isRapidClick()) {
                            // 在后台时长超过1800秒，重新进入启动页
                            PreferenceUtils.setPreference(getApplicationContext(), "app_background_time", System.currentTimeMillis());
                            // The flag is used up by a single return, so it suppresses only one
                            // relaunch.
                            if (AppConfig.skipNextWelcome) {
                                AppConfig.skipNextWelcome = false;
                                return;
                            }
                            boolean isFirstStart = (boolean) PreferenceUtils.getPreference(getApplicationContext(), "is_first_start", true);
                            // 非首次启动时关闭当前的启动页，再重新打开
                            if ("com.qx.coach.activity.WelcomeActivity".equals(activity.getClass().getCanonicalName())
                                    && !isFirstStart) {
                                activity.finish();
                            }
                            Intent intent = new Intent(AppApplication.this.getApplicationContext(), WelcomeActivity.class);
                            intent.setClass(AppApplication.this.getApplicationContext(), WelcomeActivity.class);
                            // NEW_TASK is required because the intent is started from the
                            // application context rather than from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // This mirrors the increment in onActivityStarted under the same isFirstUseApp
                // condition, so the count stays balanced.
                if (!isFirstUseApp) {
                    activityCount--;
                    if (activityCount == 0) {
                        // Reaching zero means the app went to the background. Clearing firstLaunch
                        // here lets the next start be treated as a return.
                        firstLaunch = false;
                        // 记录进入后台的时间
                        PreferenceUtils.setPreference(getApplicationContext(), "app_background_time", System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }


    /**
     * 初始化广告
     */
    private void initAds() {
		// The controller denies the ad SDK Wi-Fi state, location, phone state and GAID; OAID is
		// the only one allowed.
		BeiZis.init(this, "YOUR_BEIZI_APP_ID", new BeiZiCustomController() {

			@Override
			public boolean isCanUseWifiState() {
				return false;
			}

			@Override
			public boolean isCanUseLocation() {
				return false;
			}

			@Override
			public boolean isCanUseOaid() {
				return true;
			}

			@Override
			public boolean isCanUsePhoneState() {
				return false;
			}

			@Override
			public boolean isCanUseGaid() {
				return false;
			}

		});
		// Names the device identifiers this ad SDK is told not to upload.
		ATSDK.deniedUploadDeviceInfo("android_id", "mac", "imei", "oaid");
		Map<String, Boolean> gdtGlobalSettingMap = new HashMap<>();
		gdtGlobalSettingMap.put("mac_address", false);
		gdtGlobalSettingMap.put("android_id", false);
		GlobalSetting.setAgreeReadPrivacyInfo(gdtGlobalSettingMap);
		// These flags deny Android ID and device ID reads while accepting the privacy strategy.
		GlobalSetting.setAgreeReadAndroidId(false);
		GlobalSetting.setAgreeReadDeviceId(false);
		GlobalSetting.setAgreePrivacyStrategy(true);
		
        // This SDK is initialised only after the identifier restrictions above have been applied.
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
    }


    private void initX5() {
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // These TBS settings are applied before initX5Environment is called.
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                // The callback only logs whether view initialisation succeeded; core completion is
                // ignored.
                LogUtil.logDebug("app", " onViewInitFinished is " + b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }


    private boolean isMainProcess() {
        // A secondary process, whose name differs from the package name, gives false, and so does
        // a failed lookup that returns "".
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    /**
     * 多dex 处理
     *
     * @param base 上下文
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached when
        // secondary dex files are installed.
        MultiDex.install(this);
    }

    @Override
    public void initImageLoader(Context base) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(base);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // This argument evaluates to 52,428,800.
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(builder.build());
    }


    /**
     * 增加Activity
     *
     * @param activity 待添加的activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are allowed; removeActivity removes only one occurrence at a time.
        activityList.add(activity);
    }

    /**
     * 删除某一个Activity
     *
     * @param activity 待删除的activity
     */
    public void removeActivity(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    /**
     * 是否有该类的Activity
     */
    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activityList) {
            if (activity != null && activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * finish所有的Activity
     */
    public void finishAllActivities() {
        // This finishes every non-null entry but leaves them in the list; entries go away only
        // through removeActivity.
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics must be set before initApp, because initThirdParty and isMainProcess read
        // the static context.
        instance = this;
        context = this;
        activityList = new ArrayList<>();
        // Without an active session, none of the SDKs, timers or lifecycle callbacks are set up in
        // this process.
        if (AppPrefs.isRead(context)) {
            initApp();
        }
    }

    public void onEventMainThread(AppEvent event) {
        if (event != null) {
            LogUtil.logDebug(tag, "AppEvent received");
        }
    }

    @Override
    public void onTerminate() {
        // Stops the timer started at the end of initApp.
        EventUploader.getInstance().stopTimer();
        super.onTerminate();
    }
    
    public void initApp() {
		// initCore runs first so the base setup is in place before any SDK is initialised.
		initCore();
	
		// 广告
		initAds();
		
		initOkHttp();
		// 添加 token 过期和失效的判断
		checkSessionExpiry();

		// 初始化图片加载器
		initImageLoader(getApplicationContext());
		
		// 友盟等三方 sdk
		initThirdParty();
		
		initX5();
		
		reserved();
		// app生命周期监听
		registerActivityCallbacks();
		
		// This timer is stopped in onTerminate.
		EventUploader.getInstance().startTimer();
		PrefsStore.resetEventSession();
		// Written as true on every run. The relaunch check in onActivityStarted finishes a
		// starting WelcomeActivity only when this key reads false.
		PreferenceUtils.setPreference(getApplicationContext(), "is_first_start", true);
	}
	
	
	/**
	 * 创建外部存储目录
	 */
	public void createAppDirectories() {
		// Each call to mkdir creates only the last path segment, and its result is ignored, so a
		// failure passes silently.
		File filePath = new File(Environment.getExternalStorageDirectory() + "/zhaojiaolian/");
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		File coachFilePath = new File(Environment.getExternalStorageDirectory() + "/coach/");
		if (!coachFilePath.exists()) {
			coachFilePath.mkdir();
		}
	}
	
	
	// 各大三方sdk集合
	public void initThirdParty() {
		// From API 28 on, WebView data directories cannot be shared between processes, so each
		// non-main process gets its own process name as a suffix. This has to happen before that
		// process uses any WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getCurrentProcessName(context);
			boolean isMainProcess = isMainProcess();
			if (!isMainProcess) {
				WebView.setDataDirectorySuffix(processName);
			}
		}
		// The Flutter engine and its MMKV channel are created only in the main process.
		if (isMainProcess()) {
			FlutterSetup.init();
			initFlutter();
		}
		
		/* 友盟预初始化 */
		UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "umeng");
		/* 友盟初始化 */
		UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
		/* 关闭友盟sdk的log */
		UMConfigure.setLogEnabled(false);
		
		MobclickAgent.setCatchUncaughtExceptions(true);
		
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		
		/* 设置微信 appId、appSecret */
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		/* 设置微信 FileProvider */
		PlatformConfig.setWXFileProvider("com.qx.coach.fileProvider");
		// 新浪微博
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
		/* 设置新浪 FileProvider */
		PlatformConfig.setSinaFileProvider("com.qx.coach.fileProvider");
		
		PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
		// Analytics and sharing are set up above whatever the user has accepted; push setup,
		// below, runs only after the agreement is accepted.
		boolean agreed = PushPreferences.getInstance().isAgreementAccepted();
		LogUtil.logDebug("AppApplication", "agreed-->" + agreed);
		if (!agreed) {
			return;
		}
		
		PushPreferences.getInstance().setFirstAgree(false);
		
		// In the main process push setup runs on a new background thread; in any other process it
		// runs synchronously on the calling thread.
		if (UMUtils.isMainProgress(this)) {
			// 在子线程中初始化友盟推送
			new Thread(new Runnable() {
				@Override
				public void run() {
					/* 友盟推送初始化 */
					PushHelper.init(getApplicationContext());
				}
			}).start();
		} else {
			PushHelper.init(getApplicationContext());
		}
	}
    
    private void reserved() {
    }

}
