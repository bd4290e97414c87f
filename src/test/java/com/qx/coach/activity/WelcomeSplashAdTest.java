package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.prefs.AppPrefs;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A returning start: TopOn has no ad, so the server's splash ad shows, its picture and its skip countdown, then the next screen opens;
 *  a tap on the ad opens its landing page, whose back goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashAdTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        AppConfig.allowJump = false; // as in a new process
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts from the launcher and waits for the server's ad. */
    private WelcomeActivity showAd() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setRead(context, true);
        AppPrefs.resetFirstLogin(context);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().visible().get();
        TextView skip = welcome.findViewById(R.id.ad_skip_text);
        // the stand-in offers a newer version: "later" goes on to the ad
        await(() -> ShadowDialog.getLatestDialog() != null, "the update offer");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        await(() -> skip.getVisibility() == View.VISIBLE && skip.getText().length() > 0, "the server's splash ad");
        return welcome;
    }

    @Test
    public void serverAdCountsDownThenOpensTheNextScreen() {
        WelcomeActivity welcome = showAd();
        ImageView ad = welcome.findViewById(R.id.welcome_img);
        View skip = welcome.findViewById(R.id.ad_skip_text);
        View screen = welcome.findViewById(android.R.id.content);
        assertEquals(screen.getWidth(), ad.getWidth());   // the ad fills the screen, with 跳过 on it
        assertEquals(screen.getHeight(), ad.getHeight());
        assertTrue(skip.getRight() <= ad.getRight() && skip.getBottom() <= ad.getBottom());
        assertEquals("3  跳过", ((TextView) skip).getText().toString());
        await(() -> ad.getDrawable() != null && shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.place_default, "the ad's picture");
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // no city chosen yet: the city choice follows
        assertEquals(SelectCityActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnTheAdOpensItsPageWhoseBackGoesOn() {
        WelcomeActivity welcome = showAd();
        welcome.findViewById(R.id.welcome_img).performClick();
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18765/h5/splash/A1", page.getStringExtra("webSite"));
        StartADWebViewActivity ad = Robolectric.buildActivity(StartADWebViewActivity.class, page).setup().get();
        ad.findViewById(R.id.title_search_back_layout).performClick();
        // no city chosen yet: the city choice follows
        assertEquals(SelectCityActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void refusingTheCameraHereOrInThePromptAnswersThePagesPhotoField() {
        WelcomeActivity welcome = showAd();
        welcome.findViewById(R.id.welcome_img).performClick();
        StartADWebViewActivity ad = Robolectric.buildActivity(StartADWebViewActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        WebView page = (WebView) WebBridgeTest.web(ad.getWindow().getDecorView()).getParent();   // the X5 view over its system one
        WebChromeClient.FileChooserParams photo = new WebChromeClient.FileChooserParams() {   // the page's image field
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        List<Uri[]> answers = new ArrayList<>();
        page.getWebChromeClient().onShowFileChooser(page, answers::add, photo);
        TextView refuse = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel);
        assertEquals("拒绝访问", refuse.getText().toString());
        refuse.performClick();
        assertEquals(1, answers.size());   // the field gets its answer (no file) and can be tapped again
        assertNull(answers.get(0));
        page.getWebChromeClient().onShowFileChooser(page, answers::add, photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();   // 允许访问
        Intent prompt = shadowOf(ad).getNextStartedActivity();   // the system's prompt, which the user refuses
        Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get().onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // AndPermission reads the answer 100 ms on
        assertEquals(2, answers.size());
    }
}
