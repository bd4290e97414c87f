/*
 * Writes the login values through FlutterPrefs, PrefsStore and CloudConfigUtils, then reads each
 * one back from the "FlutterSharedPreferences" file. Each value must be there as written, under
 * its key with the "flutter." prefix.
 */
package com.qx.coach.utils.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.qx.coach.application.AppApplication;
import com.qx.coach.utils.CloudConfigUtils;
import com.rendatro.BootApp;
import com.rendatro.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Flutter pages read the login through Flutter's shared_preferences store: one file, "flutter."-prefixed keys. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPrefsTest {

    @Test
    public void whatTheLoginsSaveForFlutterLiesInItsStoreUnderItsKeys() {
        // BootApp.appContext is static, so it is reset to null to start with no context left in it
        // before the application instance is taken.
        ReflectionHelpers.setStaticField(BootApp.class, "appContext", null);
        Context app = AppApplication.getInstance();
        FlutterPrefs.setTypeToken(app, "bearerT1");
        FlutterPrefs.setUserName(app, "13900000001");
        // PrefsStore writes go to the same Flutter store as the FlutterPrefs writes, as the
        // api_token and userCenter_username assertions check.
        PrefsStore.saveApiToken("T2");
        PrefsStore.saveUserCenterUsername("13800000001");
        CloudConfigUtils.setCloudBaseUrl("http://127.0.0.1:18765/");
        // This file name and the "flutter." key prefix are what Flutter's shared_preferences
        // plugin uses on Android, so the Flutter pages read exactly these entries.
        SharedPreferences flutter = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        assertEquals("bearerT1", flutter.getString("flutter.type_token", null));
        assertEquals("13900000001", flutter.getString("flutter.user_name", null));
        // The token is stored exactly as given, with no prefix added, just as "bearerT1" is kept
        // whole under type_token.
        assertEquals("T2", flutter.getString("flutter.api_token", null));
        assertEquals("13800000001", flutter.getString("flutter.userCenter_username", null));
        assertEquals("http://127.0.0.1:18765/", flutter.getString("flutter.cloud_base_url", null));
    }
}
