/*
 * Typed accessors for the app's locally cached settings and session data. Plain values such as
 * account, config JSON, flags and voice settings go through PrefsHelper. Beans go through
 * ObjectStore, which serializes them. Both write to the same "share_data" preferences file, so
 * keys must stay distinct across the two. Getters supply a default when a key is absent, and the
 * config string saved by setConfig is parsed again by getClassList and getSchoolCfg on each call.
 */
package com.qx.coach.utils.prefs;

import android.content.Context;

import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.bean.ClassBean;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.bean.CoachDetailBean;
import com.qx.coach.bean.GpsAuthBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SchoolCfgBean;
import com.qx.coach.bean.SortModelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装本地缓存存取相关的接口
 */
public class AppPrefs {

    public static String getAccount(Context context) {
        return PrefsHelper.getString(context, "account", "");
    }

    public static void setAccount(Context context, String account) {
        PrefsHelper.putString(context, "account", account);
    }

    /**
     * Empty string when no location has been stored. No setter for this key appears in this class.
     */
    public static String getLocation(Context context) {
        return PrefsHelper.getString(context, "location", "");
    }


    public static String getPassword(Context context) {
        return PrefsHelper.getString(context, "password", "");
    }

    public static void setPassword(Context context, String password) {
        PrefsHelper.putString(context, "password", password);
    }

    /**
     * Stores the raw config JSON text, which getClassList and getSchoolCfg parse on every call.
     */
    public static void setConfig(Context context, String config) {
        PrefsHelper.putString(context, "config", config);
    }

    public static String getConfig(Context context) {
        return PrefsHelper.getString(context, "config", "");
    }

    public static boolean isRead(Context context) {
        return PrefsHelper.getBoolean(context, "Read", false);
    }

    public static void setRead(Context context, boolean b) {
        PrefsHelper.putBoolean(context, "Read", b);
    }

    // 存储认证信息bean
    public static void setAuthBean(Context context, GpsAuthBean authBean) {
        // A fresh ObjectStore per call holds only the application context, so creating one each
        // time carries no state.
        ObjectStore store = new ObjectStore(context);
        store.putObject("auth_bean", authBean);
    }

    public static void setLogin(Context context, LoginBean login) {
        ObjectStore store = new ObjectStore(context);
        store.putObject("login_new", login);
    }

    public static void setCoachCfg(Context context, CoachCfgBean coachCfg) {
        ObjectStore store = new ObjectStore(context);
        store.putObject("coachCfg", coachCfg);
    }

    public static void setCoachDetail(Context context, CoachDetailBean coachDetail) {
        ObjectStore store = new ObjectStore(context);
        store.putObject("CoachDetail", coachDetail);
    }

    public static CoachCfgBean getCoachCfg(Context context) {
        ObjectStore store = new ObjectStore(context);
        // Returns null if the config was never saved or cannot be deserialized, so callers must
        // check for null.
        return store.getObject("coachCfg", CoachCfgBean.class);
    }

    public static void setBlueToothBean(Context context, BlueToothBean blueToothBean) {
        ObjectStore store = new ObjectStore(context);
        store.putObject("blueToothBean", blueToothBean);
    }

    public static BlueToothBean getBlueToothBean(Context context) {
        ObjectStore store = new ObjectStore(context);
        return store.getObject("blueToothBean", BlueToothBean.class);
    }

    public static boolean isBluetooth(Context context) {
        return PrefsHelper.getBoolean(context, "bluetooth", false);
    }


    /**
     * The flag passed as serverUrl is what gets stored under "bluetooth".
     */
    public static void setBluetooth(Context context, boolean serverUrl) {
        PrefsHelper.putBoolean(context, "bluetooth", serverUrl);
    }


    public static boolean isPush(Context context) {
        // Push, voice, vibration and firstLogin default to true when never set. Read, bluetooth
        // and newMessage default to false.
        return PrefsHelper.getBoolean(context, "push", true);
    }


    public static void setPush(Context context, boolean serverUrl) {
        PrefsHelper.putBoolean(context, "push", serverUrl);
    }

    public static boolean isNewMessage(Context context) {
        return PrefsHelper.getBoolean(context, "newMessage", false);
    }


    public static void setNewMessage(Context context, boolean serverUrl) {
        PrefsHelper.putBoolean(context, "newMessage", serverUrl);
    }

    public static GpsAuthBean getAuthBean(Context context) {
        ObjectStore store = new ObjectStore(context);
        return store.getObject("auth_bean", GpsAuthBean.class);
    }

    public static void setBillLoginPhone(Context context, String billLoginPhone) {
        PrefsHelper.putString(context, "billLoginPhone", billLoginPhone);
    }

    public static String getBillLoginPhone(Context context) {
        return PrefsHelper.getString(context, "billLoginPhone", "");
    }

    public static SortModelBean getSortModelBean(Context context) {
        ObjectStore store = new ObjectStore(context);
        return store.getObject("sortModelBean", SortModelBean.class);
    }

    public static void setSortModelBean(Context context, SortModelBean sortModelBean) {
        ObjectStore store = new ObjectStore(context);
        store.putObject("sortModelBean", sortModelBean);
    }

    /**
     * 当前城市的编码，未选城市时为null
     */
    public static String getCityCode(Context context) {
        // Derived from the stored city bean rather than a key of its own, so it follows whatever
        // setSortModelBean last stored.
        SortModelBean city = getSortModelBean(context);
        return city == null ? null : city.getCode();
    }

    public static boolean isFirstLogin(Context context) {
        // Stays true until resetFirstLogin writes false. Nothing in this class sets it back to
        // true.
        return PrefsHelper.getBoolean(context, "firstLogin_new", true);
    }

    public static void resetFirstLogin(Context context) {
        PrefsHelper.putBoolean(context, "firstLogin_new", false);
    }


    public static boolean isVoice(Context context) {
        return PrefsHelper.getBoolean(context, "voice", true);
    }


    public static void setVoice(Context context, Boolean isVoice) {
        // The Boolean is auto-unboxed for putBoolean, so passing null throws NullPointerException.
        // setVibration behaves the same way.
        PrefsHelper.putBoolean(context, "voice", isVoice);
    }

    public static int getVoiceSpeed(Context context) {
        // Speed defaults to 5 and type defaults to 0 until a setter stores a value.
        return PrefsHelper.getInt(context, "voice_speed", 5);
    }


    public static void setVoiceSpeed(Context context, int i) {
        PrefsHelper.putInt(context, "voice_speed", i);
    }

    public static int getVoiceType(Context context) {
        return PrefsHelper.getInt(context, "voice_type", 0);
    }


    public static void setVoiceType(Context context, int i) {
        PrefsHelper.putInt(context, "voice_type", i);
    }

    public static List<ClassBean> getClassList(Context context) {
        List<ClassBean> dataList = new ArrayList<>();
        try {
            // An unset config is the empty string, which JSONObject rejects with JSONException.
            // That case and a missing "menuList" both fall back to the empty list created above.
            JSONObject json = new JSONObject(getConfig(context));
            dataList = ClassBean.getObjectFromJson(json.getJSONArray("menuList").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public static SchoolCfgBean getSchoolCfg(Context context) {
        SchoolCfgBean schoolCfgBean = new SchoolCfgBean();
        try {
            JSONObject json = new JSONObject(getConfig(context));
            // Same fallback as getClassList. A missing or unparseable config, or an absent
            // "bsSchoolCfg", returns the default-constructed SchoolCfgBean.
            schoolCfgBean = SchoolCfgBean.getObjectFromJson(json.getJSONObject("bsSchoolCfg").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schoolCfgBean;
    }

    public static boolean isVibration(Context context) {
        return PrefsHelper.getBoolean(context, "vibration", true);
    }

    public static void setVibration(Context context, Boolean isShock) {
        PrefsHelper.putBoolean(context, "vibration", isShock);
    }

    public static LoginBean getLogin(Context context) {
        ObjectStore store = new ObjectStore(context);
        // Reads the bean stored by setLogin under "login_new". Returns null when it is absent or
        // unreadable.
        return store.getObject("login_new", LoginBean.class);
    }

}
