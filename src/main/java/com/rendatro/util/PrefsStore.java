/*
 * Wraps Android SharedPreferences in static getters and setters for login, token, role, device,
 * city and advertising flags. Most values sit in the FLUTTER_SP file under keys prefixed
 * "flutter.", while the app key and the health flag use files of their own. Methods without a
 * Context argument use BootApp.getAppContext(), so that context must exist before they run. User,
 * coach, city and role-list objects are stored as JSON strings through JsonUtil, and putPref is
 * the shared string setter several named setters route through.
 */
package com.rendatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.FlutterCityInfo;
import com.rendatro.bean.UserBean;
import com.rendatro.error.ApiException;
import com.seldenia.logger.Logger;

import java.util.List;
import java.util.UUID;

/**
 * Desc:SP 存取工具类
 */
public class PrefsStore {
    /**
     * Preferences file shared by the token, user, role, device, city and flag accessors, and by
     * putPref and getPrefString.
     */
    public final static String FLUTTER_SP = "FlutterSharedPreferences";
    public static final String KEY_USER_INFO = "flutter.userinfo";
    public final static String KEY_DEVICE_ID = "flutter.deviceId";
    public static final String KEY_USER_CENTER_USERNAME = "flutter.userCenter_username";
    public static final String USER_CENTER_PASSWORD = "flutter.usercenter_password";
    public static final String OPENAPI_TOKEN = "flutter.openapi_token";
    public final static String KEY_CITY = "flutter.currCity";
    public final static String API_TOKEN_KEY = "flutter.api_token";
    /**
     * Serves both as the name of its own preferences file and as the one key stored there; it has
     * no "flutter." prefix.
     */
    public static final String KEY_APP_KEY = "key";
    /**
     * Private; the session ID is written by resetEventSession and read by getEventSession.
     */
    private static final String EVENT_SESSION = "flutter.EventSession";   //会话ID
    public static final String KEY_APP_VERSION = "flutter.app_version";
    public static final String KEY_APPBUNDLEID = "flutter.app_bundleId";
    public static final String BANNER_AD_IS_SHOW = "flutter.banner_ad_is_show";
    public static final String UNIFIED_AD_IS_SHOW = "flutter.unified_ad_is_show";
    /**
     * Holds the coach JSON written by saveCoachInfo and read by getCoachInfo, apart from
     * KEY_USER_INFO, which holds the user JSON.
     */
    public final static String KEY_USER_INFO_ENTITY = "flutter.userInfoEntity";
    public final static String KEY_HAS_MANY_ROLE = "flutter.has_many_role";
    public final static String KEY_ROLE_LIST = "flutter.role_list";
    public static final String REFRESH_TOKEN = "flutter.refresh_token";
    public final static String KEY_LOGGED_OUT = "flutter.logged_out";
    public final static String KEY_SELECTED_ROLE = "flutter.selected_role";
    public final static String KEY_PACKAGE_NAME = "flutter.package_name";
    public final static String KEY_STORAGE_PATH = "flutter.storage_path";

    /**
     * 获取AppKey
     */
    public static String getStoredKey(Context context) {
        // Reads from the file named by KEY_APP_KEY, not FLUTTER_SP, so putPref and getPrefString
        // never touch this value; null before saveKey runs.
        SharedPreferences sp = context.getSharedPreferences(KEY_APP_KEY, Context.MODE_PRIVATE);
        return sp.getString(KEY_APP_KEY, null);
    }

    /**
     * 保存AppKey
     */
    public static void saveKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(KEY_APP_KEY, Context.MODE_PRIVATE);
        // commit writes to disk before returning; its boolean result is not checked.
        sp.edit().putString(KEY_APP_KEY, key).commit();
    }

    /**
     * 储存当天健康信息
     */
    public static void saveHealthCode(Context context, boolean isHealth) {
        // Kept in the separate login_info_new file under the healthcode key.
        SharedPreferences sp = context.getSharedPreferences("login_info_new", Context.MODE_PRIVATE);
        sp.edit().putBoolean("healthcode", isHealth).commit();
    }

    /**
     * 获取当天健康信息
     */
    public static boolean isHealthCodeEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login_info_new", Context.MODE_PRIVATE);
        // Defaults to true, so a device that never saved the flag reports it enabled.
        return sp.getBoolean("healthcode", true);
    }

    /**
     * 重置会话ID
     */
    public static void resetEventSession() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Each call stores a fresh random UUID string, so a session ID read earlier no longer
        // matches.
        prefs.edit()
                .putString(EVENT_SESSION, UUID.randomUUID().toString())
                .commit();
    }

    /**
     * 保存app version
     */
    public static void saveAppVersion(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(KEY_APP_VERSION, version)
                .commit();
    }

    /**
     * 保存app bundleId
     */
    public static void saveAppBundleId(Context context, String newAppBundleId) {
        SharedPreferences prefs = context.getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(KEY_APPBUNDLEID, newAppBundleId)
                .commit();
    }

    /**
     * 保存当前城市
     */
    public static void saveCurrentCity(FlutterCityInfo currCity) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Stored as a JSON string from JsonUtil.toJson, so readers must parse it back into
        // FlutterCityInfo.
        prefs.edit()
                .putString(KEY_CITY, JsonUtil.toJson(currCity))
                .commit();
    }

    /**
     * 保存是否展示banner广告
     */
    public static void saveBannerAdShown(boolean isShow) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Stored as a boolean, so reading this key, or KEY_HAS_MANY_ROLE or KEY_LOGGED_OUT,
        // through getPrefString makes getString throw ClassCastException.
        prefs.edit()
                .putBoolean(BANNER_AD_IS_SHOW, isShow)
                .commit();
    }

    /**
     * 保存是否展示unified广告
     */
    public static void saveUnifiedAdShown(boolean isShow) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(UNIFIED_AD_IS_SHOW, isShow)
                .commit();
    }

    /**
     * 获取会话ID
     */
    public static String getEventSession() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Gives an empty string, not null, until resetEventSession has stored a session.
        return prefs.getString(EVENT_SESSION, "");
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserBean user) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Serialized with JsonUtil.toJson; getUserInfo parses the same key back into a UserBean.
        String userInfoJson = JsonUtil.toJson(user);
        prefs.edit()
                .putString(KEY_USER_INFO, userInfoJson)
                .commit();
    }

    /**
     * 获取用户基本信息
     */
    public static UserBean getUserInfo() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        UserBean user = null;
        try {
            // A missing key passes null to JsonUtil.parseObject; any parse failure arrives as
            // ApiException, is printed, and leaves user null.
            user = JsonUtil.parseObject(prefs.getString(KEY_USER_INFO, null), UserBean.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 获取教练基本信息
     */
    public static CoachBean getCoachInfo() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        CoachBean coach = null;
        try {
            // Same pattern as getUserInfo, but on KEY_USER_INFO_ENTITY, the key saveCoachInfo
            // writes.
            coach = JsonUtil.parseObject(prefs.getString(KEY_USER_INFO_ENTITY, null), CoachBean.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return coach;
    }

    /**
     * 获取api的token
     */
    public static String getApiToken() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // null when no token was saved, while getPrefString would give an empty string for the
        // same missing key.
        return prefs.getString(API_TOKEN_KEY, null);
    }

    /**
     * 获取openApi的token
     */
    public static String getOpenApiToken() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        return prefs.getString(OPENAPI_TOKEN, null);
    }

    /**
     * 保存用户名
     */
    public static void saveUserCenterUsername(String username) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk asynchronously, unlike the
        // commit used by the user, coach and role-list setters.
        prefs.edit()
                .putString(KEY_USER_CENTER_USERNAME, username)
                .apply();
    }

    /**
     * 获取用户中心的用户名
     */
    public static String getUserCenterUsername() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // null until saveUserCenterUsername runs; getSavedLogin builds on this value.
        return prefs.getString(KEY_USER_CENTER_USERNAME, null);
    }

    /**
     * 保存用户中心的Password
     */
    public static void saveUserCenterPassword(String userPassword) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(USER_CENTER_PASSWORD, userPassword)
                .apply();
    }

    /**
     * 获取用户中心的Password
     */
    public static String getUserCenterPassword() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        return prefs.getString(USER_CENTER_PASSWORD, null);
    }

    /**
     * 保存deviceId
     */
    public static void saveDeviceId(String deviceId) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Stored with apply under KEY_DEVICE_ID; getDeviceId returns null until this has run.
        prefs.edit()
                .putString(KEY_DEVICE_ID, deviceId)
                .apply();
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    /**
     * 保存openApi的token
     */
    public static void saveOpenApiToken(String openApiToken) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(OPENAPI_TOKEN, openApiToken)
                .apply();
    }

    /**
     * 保存api token
     */
    public static void saveApiToken(String apiToken) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(API_TOKEN_KEY, apiToken)
                .apply();
    }

    /**
     * 保存是否拥有多个角色
     */
    public static void saveHasManyRole(boolean hasManyRole) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(KEY_HAS_MANY_ROLE, hasManyRole)
                .apply();
    }

    /**
     * 保存教练信息
     */
    public static void saveCoachInfo(CoachBean coach) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // The coach object becomes one JSON string under KEY_USER_INFO_ENTITY, which getCoachInfo
        // and getCoachId read.
        String coachInfoJson = JsonUtil.toJson(coach);
        prefs.edit()
                .putString(KEY_USER_INFO_ENTITY, coachInfoJson)
                .commit();
    }

    /**
     * 存储当前用户所有角色信息
     */
    public static void saveRoleList(List<UserBean> roleList) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // The whole list becomes one JSON array string, which JsonUtil.parseList with
        // UserBean.class can turn back into a list.
        String roleListJson = JsonUtil.toJson(roleList);
        prefs.edit()
                .putString(KEY_ROLE_LIST, roleListJson)
                .commit();
    }

    /**
     * 存储特定key-value数据
     */
    public static void putPref(Context context, String key, String value) {
        // Generic string setter on FLUTTER_SP using apply; saveRefreshToken, setSelectedRole,
        // setPackageName and setStoragePath all route through it.
        SharedPreferences prefs = context.getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(key, value)
                .apply();
    }

    public static String getPrefString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null.
        return prefs.getString(key, "");
    }

    /**
     * 已保存的登录账号，未登录时为null
     */
    public static String getSavedLogin() {
        String username = getUserCenterUsername();
        // A username that was never saved and one saved as empty both map to null, so callers need
        // only test for null.
        return username == null || username.isEmpty() ? null : username;
    }

    /**
     * 获取教练ID
     */
    public static String getCoachId() {
        CoachBean coach = getCoachInfo();
        // null when no coach JSON is stored or it fails to parse; otherwise the stored coach's
        // getCid value.
        return coach == null ? null : coach.getCid();
    }

    /**
     * 保存refresh token
     */
    public static void saveRefreshToken(String refreshToken) {
        // Goes through putPref with the application context, so the write uses apply;
        // getRefreshToken below defaults to null instead.
        putPref(BootApp.getAppContext(), REFRESH_TOKEN, refreshToken);
    }

    /**
     * 获取refresh token
     */
    public static String getRefreshToken() {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        return prefs.getString(REFRESH_TOKEN, null);
    }

    /**
     * 保存是否已退出登录
     */
    public static void setLoggedOut(boolean loggedOut) {
        SharedPreferences prefs = BootApp.getAppContext().getSharedPreferences(FLUTTER_SP, Context.MODE_PRIVATE);
        // Stored as a boolean with apply under KEY_LOGGED_OUT.
        prefs.edit()
                .putBoolean(KEY_LOGGED_OUT, loggedOut)
                .apply();
    }

    /**
     * 保存当前选择的角色
     */
    public static void setSelectedRole(String role) {
        putPref(BootApp.getAppContext(), KEY_SELECTED_ROLE, role);
    }

    public static void setPackageName(Context context, String packageName) {
        putPref(context, KEY_PACKAGE_NAME, packageName);
    }

    public static void setStoragePath(Context context, String storagePath) {
        putPref(context, KEY_STORAGE_PATH, storagePath);
    }

    /**
     * 调试输出开关
     */
    public static void setDebugEnabled(boolean enabled) {
        // Only forwards the flag to Logger.setConsoleEnabled; nothing is written to preferences.
        Logger.setConsoleEnabled(enabled);
    }

    /**
     * 日志开关
     */
    public static void setLogEnabled(boolean enabled) {
        // Only forwards the flag to Logger.setEnabled; no preference is stored.
        Logger.setEnabled(enabled);
    }

}
