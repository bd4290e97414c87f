/*
 * Umeng push integration. init configures the SDK, installs the message and click handlers, then
 * registers the device and stores the returned token through FlutterPrefs. addAlias2 and
 * deleteAlias2 bind and unbind a user name as an alias of type "umeng". A notification click is
 * routed by its extras in this priority: androidVersion triggers a version check and may open the
 * app store, goWeb opens the web view, and goAppPage opens an in-app page when a token exists,
 * otherwise the login screen or an H5 page. compareVersion compares dotted numeric versions.
 */
package com.qx.coach.push;

import com.qx.coach.utils.AppInfo;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.CloudConfigUtils;
import com.qx.coach.utils.prefs.FlutterPrefs;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.BootApp;
import com.rendatro.bean.UserBean;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.flutter.FlutterBridge;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MmkvStorage;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {


    public static void addAlias2( Context context, String userName) {
        // An empty name returns before the SDK is touched. The agent always comes from BootApp's
        // context rather than the context argument.
        if (StringUtil.isEmpty(userName)) return;

        LogUtil.logDebug("PushHelper", "添加别名--userName--->" + userName);
        PushAgent mPushAgent = PushAgent.getInstance(BootApp.getAppContext());
        // The alias type "umeng" must match the one deleteAlias2 uses, or removal will not target
        // the same alias. The callback only logs the outcome.
        mPushAgent.addAlias(userName,
                "umeng",
                new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean addDeleteStyle, String s) {
                        LogUtil.logDebug("PushHelper", "addAlias " + addDeleteStyle + " msg:" + s);
                    }
                });
    }

    public static void deleteAlias2( Context context, String userName) {
        // The log line runs before the empty check, so even empty names are logged.
        LogUtil.logDebug("PushHelper", "删除别名--userName--->" + userName);
        if (StringUtil.isEmpty(userName)) return;
        PushAgent mPushAgent = PushAgent.getInstance(BootApp.getAppContext());
        mPushAgent.deleteAlias(userName,
                "umeng",
                new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean addDeleteStyle, String s) {
                        LogUtil.logDebug("PushHelper", "deleteAlias " + addDeleteStyle + " msg:" + s);
                    }
                });
    }

    public static void setPushStatus(Context context, Integer code) {
    }


    public static void init(final Context context) {
        String tag = "PushHelper";
        Log.i(tag, "init: push 初始化");
        /**
         * 初始化umeng消息推送 应用信息
         *
         * 参数一：当前上下文context；
         * 参数二：应用申请的Appkey（需替换）；
         * 参数三：渠道名称；
         * 参数四：设备类型，必须参数，传参数为UMConfigure.DEVICE_TYPE_PHONE则表示手机；
         * 参数五：Push推送业务的secret
         */
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "develop", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Tells the SDK to resolve notification resources from the com.qx.coach package.
        mPushAgent.setResourcePackageName("com.qx.coach");
        // Handlers are installed before register, so messages that arrive once registration
        // succeeds already reach them.
        configureMessageHandlers(context);

        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d(tag, "deviceToken --> " + deviceToken);
                // Each successful registration overwrites the stored device token.
                FlutterPrefs.setDeviceToken(deviceToken);
                setPushStatus(context, 1);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged. The stored token is left as it was and setPushStatus is
                // not called.
                LogUtil.logDebug(tag, "register failure：--> "
                        + "code:" + s + ",desc:" + s1);
            }
        });

    }

    public static void handleGoAppPage(Context context, String page) {
        // page must be non-null, because a switch on a null String throws NullPointerException.
        // Callers check it is non-empty first. Any value other than notification_page does
        // nothing.
        switch (page) {
            case "notification_page":
                // Same key and value that MfrMessageActivity writes. The flag is stored before
                // FlutterBridge is told to open the notification page.
                MmkvStorage.getInstance().putValue("goAppPage", "1");
                FlutterBridge.getInstance().openNotificationPage();
                break;
        }
    }

    private static void configureMessageHandlers(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(BootApp.getAppContext());
        mPushAgent.setDisplayNotificationNumber(0);


        // Each override calls super first, so the SDK's default display and handling still run.
        // The overrides only add logging of the raw JSON.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                LogUtil.logDebug("PushHelper", "custom receiver:" + msg.getRaw().toString());
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context,msg);
                LogUtil.logDebug("PushHelper", "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context,msg);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context,msg);

                // The null check comes after super has already received msg. It only guards the
                // logging and routing below.
                if (msg == null){
                    return;
                }

                LogUtil.logDebug("PushHelper",
                        "click dealWithCustomAction: " +
                                msg.getRaw().toString());


                Map<String, String> extra = msg.extra;

                String androidVersion = extra.get("androidVersion");
                String goWeb = extra.get("goWeb");
                String goAppPage = extra.get("goAppPage");
                String msgId = extra.get("msgId");
                String msgType = extra.get("msgType");
                String activityId = extra.get("activityId");
                String title = msg.title;


                // Same priority as MfrMessageActivity: androidVersion, then goWeb, then goAppPage,
                // and only the first non-empty key acts.
                if (!TextUtils.isEmpty(androidVersion)) {
                    // 强制更新
                    String versionName = AppInfo.getVersionName(context);
                    LogUtil.logDebug("PushHelper", "androidVersion--->" + androidVersion + "<---versionName---->" + versionName);
                    // The store opens only when the pushed version is strictly newer. For example,
                    // "2.10" against "2.9" gives 10 - 9 = 1, so compareVersion returns 1. An equal
                    // or older pushed version does nothing.
                    if (compareVersion(androidVersion, versionName) == 1) {
                        // androidVersion > versionName
                        LogUtil.logDebug("PushHelper", "click dealWithCustomAction: 当前版本需要更新，跳转应用商店");
                        openAppStore(context);
                    }

                } else if (!TextUtils.isEmpty(goWeb)) {
                    // 跳转h5
                    Intent intentPage = new Intent(context, PromoterWebViewActivity.class);
                    intentPage.putExtra("type", 0);
                    if (!TextUtils.isEmpty(title)) {
                        intentPage.putExtra("title", title);
                    }
                    intentPage.putExtra("webSite", goWeb);
                    intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPage);

                } else if (!TextUtils.isEmpty(goAppPage)) {
                    // 跳转app界面
                    String token = FlutterPrefs.getTypeToken(context);
                    if (StringUtil.isNotEmpty(token)) {
                        handleGoAppPage(context, goAppPage);
                    } else {
                        // H5处理跳转页面
                        if (PrefsStore.getUserInfo() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            // Goes through startIntentActivity, which adds the new-task flag
                            // unless the context is MainActivity.
                            startIntentActivity(context, intent);
                        } else {
                            UserBean userInfo = PrefsStore.getUserInfo();
                            Intent intentPage = new Intent(context, PromoterWebViewActivity.class);
                            intentPage.putExtra("type", 0);
                            if (!TextUtils.isEmpty(title)) {
                                intentPage.putExtra("title", title);
                            }
                            // The query carries the stored city's area code, the user's company id
                            // as schoolId, a fixed schoolFlag of "1" and the current time in
                            // milliseconds. generateUrl then appends these to the cloud base URL
                            // plus the H5 path.
                            SortModelBean city = AppPrefs.getSortModelBean(context);
                            HashMap params = new HashMap();
                            params.put("areaCode", city.getCode());
                            params.put("schoolId", userInfo.getCompanyId());
                            params.put("schoolFlag", "1");
                            params.put("time", System.currentTimeMillis());
                            String containerUrl = ApacheHttpUtil.generateUrl(CloudConfigUtils.getCloudBaseUrl() + "h5/otherSchoolH5/carWarning", params);
                            intentPage.putExtra("webSite", containerUrl);
                            intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentPage);
                        }

                    }
                } else {
                    // No recognised key, so the click falls through to handleDefaultClick.
                    handleDefaultClick(context);
                }
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context,msg);
                LogUtil.logDebug("PushHelper",
                        "click launchApp: " +
                                msg.getRaw().toString());
                // super launches the app first, and then the onLaunchApp hook runs.
                onLaunchApp(context);
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context,msg);
                LogUtil.logDebug("PushHelper",
                        "click dismissNotification: " +
                                msg.getRaw().toString());
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context,msg);
                LogUtil.logDebug("PushHelper",
                        "click openActivity: " +
                                msg.getRaw().toString());
            }
        });
    }

    public static void onLaunchApp(Context context) {

    }

    public static void handleDefaultClick(Context context) {

    }

    static void startIntentActivity(Context context, Intent intent) {
        // A null context skips the launch silently.
        if (context != null) {
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. It is added
            // for every context whose simple class name is not MainActivity.
            if (!"MainActivity".equals(context.getClass().getSimpleName())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openAppStore(Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setData(Uri.parse("market://details?id=" + ContextUtil.getPackageName()));
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            marketIntent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + ContextUtil.getPackageName()));
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            }
        }
    }

    /**
     * Returns 1 if version1 is newer, -1 if older, and 0 if equal. Both arguments must be non-null
     * and made of dot-separated integers, or parseInt throws NumberFormatException. For example,
     * "1.2.0" against "1.2" compares two parts equal, finds only a zero left over and returns 0,
     * while "1.2.1" against "1.2" returns 1.
     */
    public static int compareVersion(String version1, String version2) {
        // 如果两个版本号相同，返回 0
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        LogUtil.logDebug("PushHelper", "version1Array==" + version1Array.length);
        LogUtil.logDebug("PushHelper", "version2Array==" + version2Array.length);
        // 获取最小长度值
        int length = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        String verTag2 = version1Array[0];
        LogUtil.logDebug("PushHelper", "verTag2=2222=" + verTag2);
        // 循环判断每位的大小
        int i = 0;
        // i is declared outside the loop so it can be reused after the loop ends. When no
        // difference is found it equals length, the index of the first part that only the longer
        // version has.
        for (i = 0; i < length; i++) {
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        // 如果位数不一致，比较多余位数
        if (diff == 0) {
            for (int j = i; j < version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }

            for (int j = i; j < version2Array.length; j++) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign is kept. For example, "3.0" against "1.0" gives diff 2 and returns 1.
            return diff > 0 ? 1 : -1;
        }
    }
}
