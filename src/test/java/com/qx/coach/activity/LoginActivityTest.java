package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.R;
import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.config.ApiUrls;
import com.qx.coach.fragment.LoginFragment;
import com.qx.coach.fragment.LoginFragment2;
import com.qx.coach.utils.prefs.AppPrefs;
import com.rendatro.BootApp;
import com.rendatro.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.android.FlutterActivity;

/** The coach's SMS-code login on LoginActivity's first page (LoginFragment), against the backend stand-in (13800000003 is a promoter). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        agreePrivacy();
    }

    /** Starts the stand-in on the manifest's port, waiting up to 2 min while another test run holds it. */
    static BackendStub startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return BackendStub.start(18765);
            } catch (java.net.BindException busy) {
                if (i == 240) throw busy;
                Thread.sleep(500);
            }
        }
    }

    /** What agreeing in WelcomeActivity's privacy dialog does before any login screen shows. */
    static void agreePrivacy() {
        // BootApp keeps the first Application's context for good; each test has its own Application
        ReflectionHelpers.setStaticField(BootApp.class, "appContext", null);
        AppPrefs.setRead(AppApplication.getInstance(), true);
        AppApplication.getInstance().initApp();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds, for up to 10 s (replies come on okhttp threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Types the phone, asks for a code, types the code the phone received (or the given one, where @code stands for it) and taps login. */
    static LoginActivity loginBySms(BackendStub backend, String phone, String typedCode) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        LoginFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) page = (LoginFragment) f;
        }
        assertNotNull(page);
        EditText phoneEdit = page.getView().findViewById(R.id.edit_phone_number);
        phoneEdit.setText(phone);
        String before = backend.lastCode(phone);
        page.getView().findViewById(R.id.tv_send_code).performClick();
        await(() -> backend.lastCode(phone) != null && !backend.lastCode(phone).equals(before));
        ((EditText) page.getView().findViewById(R.id.edit_code_input)).setText(typedCode != null ? typedCode.replace("@code", backend.lastCode(phone)) : backend.lastCode(phone));
        Thread.sleep(1000); // a tap within 1 s of the last one is dropped (ClickThrottle)
        // the login button comes on with the tick that heads the agreement line (BooleanBox)
        View agreement = activity.findViewById(R.id.tv_agreement), tick = activity.findViewById(R.id.iv_is_show_pwd);
        assertEquals(((ViewGroup) agreement.getParent()).indexOfChild(agreement) - 1, ((ViewGroup) agreement.getParent()).indexOfChild(tick));
        tick.performClick();
        page.getView().findViewById(R.id.btn_login).performClick();
        return activity;
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the message dialog on screen, or "". */
    static String shownMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message);
            if (dialog.isShowing() && message != null && message.getText().length() > 0) return message.getText().toString();
        }
        return "";
    }

    @Test
    public void smsLoginOfAPlatformCoachOpensTheNativeTabs() throws Exception {
        LoginActivity activity = loginBySms(backend, "13800000003", null);
        Intent next = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LoginBean login = AppPrefs.getLogin(activity);
        assertEquals(1003L, (long) login.getCid());
        assertEquals("13800000003", AppPrefs.getAccount(activity));
        assertTrue(AppPrefs.getConfig(activity).contains("\"userAccout\":\"13800000003\""));
        assertTrue(activity.isFinishing());
        // a promoter: the tabs start on the home tab, whose earn page names him
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_menu_home)).isChecked());
        String page = shadowOf(WebBridgeTest.web(main.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(page, page.startsWith(ApiUrls.PROMOTER_URL + "?") && page.contains("promoterId=u1003"));
    }

    @Test
    public void aCodeTypedWithASpaceAfterItIsTheCode() throws Exception {
        LoginActivity activity = loginBySms(backend, "13800000003", "@code ");
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void leavingTheLoginWhileTheCodeIsAskedForIsQuiet() throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        View page = screen.get().findViewById(R.id.edit_phone_number).getRootView();
        ((EditText) page.findViewById(R.id.edit_phone_number)).setText("13800000003");
        page.findViewById(R.id.tv_send_code).performClick();
        screen.pause().stop().destroy();   // back, twice: the loading dialog, then the screen
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);   // the replies come to a page that is gone, and are dropped
    }

    @Test
    public void smsLoginOfAUserCentreCoachOpensTheFlutterCoachHome() throws Exception {
        LoginActivity activity = loginBySms(backend, "13800000001", null);
        Intent next = awaitStarted(activity);
        assertEquals(FlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", PrefsStore.getUserCenterUsername());
        assertTrue(PrefsStore.getApiToken().length() > 0);
        assertNotNull(PrefsStore.getCoachInfo());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysOnLogin() throws Exception {
        LoginActivity activity = loginBySms(backend, "13800000003", "000000");
        await(() -> shownMessage().equals("验证码错误或已过期"));
        assertEquals("验证码错误或已过期", shownMessage());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(AppPrefs.getLogin(activity));
    }

    /** Switches to the school page (LoginFragment2), types account and password and taps login. */
    private LoginActivity loginAsSchool(String account, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        activity.findViewById(R.id.tv_login_switch).performClick();
        LoginFragment2 page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment2) page = (LoginFragment2) f;
        }
        assertNotNull(page);
        ((EditText) page.getView().findViewById(2131297130)).setText(account);
        ((EditText) page.getView().findViewById(2131297145)).setText(password);
        Thread.sleep(1000); // a tap within 1 s of the last one is dropped (ClickThrottle)
        activity.findViewById(R.id.iv_is_show_pwd).performClick();
        page.getView().findViewById(R.id.bt_next_three).performClick();
        return activity;
    }

    @Test
    public void schoolAdminPasswordLoginOpensTheFlutterSchoolHomeAndIsRepeatedOnTheNextOpen() throws Exception {
        Intent next = awaitStarted(loginAsSchool("13900000001", "school123"));
        assertEquals(FlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("COMPANY_ADMIN", PrefsStore.getUserInfo().getRoles());
        assertEquals("school123", PrefsStore.getUserCenterPassword());
        // the saved account and password sign in again as soon as the login screen opens
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        assertEquals(FlutterActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void aWrongSchoolPasswordIsToldAndNothingOpens() throws Exception {
        LoginActivity activity = loginAsSchool("13900000001", "wrong-pass");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(TextUtils.isEmpty(PrefsStore.getApiToken()));
    }
}
