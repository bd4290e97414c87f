/*
 * Tests the profile screen opened from the me tab. It uses a backend from
 * LoggedInCoach.startBackend, which setUp logs the third coach into and tearDown stops. The first
 * test goes from the tab to the avatar, then the profile's two input dialogs and its confirm
 * button. It then checks the saved login, a fresh server read and the tab's name after the main
 * activity comes back. The second test feeds a generated JPEG back as the gallery result, runs the
 * crop screen, returns its result to the profile, and waits for the saved login's head URL to
 * change.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My profile, opened from the avatar on the "me" tab: a new name and plate confirmed reach the server and the saved login, and the tab shows the name on return. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    private BackendStub backend;
    /**
     * The application context that both the login helpers and AppPrefs read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        LoggedInCoach.login(context, backend, "13800000003");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void changedNameAndPlateAreSavedAndShownOnTheMeTabOnReturn() {
        MMKV.initialize(context); // as the app's start-up does once the privacy terms are agreed
        // setup() without visible(), since the test clicks views directly instead of tapping them
        // on screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_menu_me).performClick();
        // The me tab runs as a child activity kept by the local activity manager under "Module4",
        // so its views are found in that activity, not in MainActivity.
        Activity me = main.get().getLocalActivityManager().getActivity("Module4");
        me.findViewById(R.id.iv_avatar).performClick();
        main.pause().stop();   // the profile covers the tabs
        // The profile is built from the intent the avatar tap started, so it gets whatever extras
        // the tab passed.
        MyMessageActivity profile = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();

        profile.findViewById(R.id.name_layout).performClick();
        // The latest dialog is the one the name row just opened. It is fetched again after the
        // plate row is clicked, because that row opens a new one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("张卫东");
        input.findViewById(R.id.bt_confirm).performClick();
        profile.findViewById(R.id.license_layout).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("京B11111");
        input.findViewById(R.id.bt_confirm).performClick();
        profile.findViewById(R.id.confirm_button).performClick();
        // The profile finishes only once the save returns, so this wait also waits for the
        // request.
        await(profile::isFinishing, "the save");

        assertEquals("京B11111", AppPrefs.getLogin(context).getCarLicense());
        // A fresh server read, so the plate is checked on the server as well as in the local
        // login.
        ApiResponse detail = LoggedInCoach.call((ApiClient.ResultCallback<ApiResponse> c) -> CoachApi.getCoachDetail(context, AppPrefs.getLogin(context), c));
        assertTrue(detail.getJson().toString().contains("京B11111"));
        // restart and resume run the tab's resume handling, which is where the new name has to
        // appear.
        main.restart().resume();   // back on 我的: the tab resumes with the group and shows the new name
        assertEquals("张卫东", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartApp draws: photos are read from their files
    public void aGalleryPhotoCroppedBecomesTheAvatar() throws Exception {
        // Granting storage access up front lets the picker path run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyMessageActivity profile = Robolectric.setupActivity(MyMessageActivity.class);
        profile.findViewById(R.id.avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick(); // 选择图片
        File photo = new File(context.getExternalCacheDir(), "photo.jpg"); // the one the gallery hands back
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 600 by 800 bitmap is written as a JPEG at quality 90, so the file holds a real
            // image for the crop screen to read.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first activity started is the gallery pick. Answering it with the file's Uri makes
        // the profile start the crop screen.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().visible().get();
        clip.findViewById(R.id.clip_image_end).performClick();
        // The crop intent is passed back as the request, so the profile matches the crop screen's
        // code and data to the crop it started.
        shadowOf(profile).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        await(() -> AppPrefs.getLogin(context).getHeadUrl().contains("head-1003"), "the upload"); // the server's file of coach 1003
    }
}
