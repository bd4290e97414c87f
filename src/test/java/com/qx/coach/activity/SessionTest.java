/*
 * Covers the session kept after an SMS login. The cases are auto-login from the launcher, opening
 * the tabs when the server is down, and going to login when the saved token has been superseded.
 * Also covered are the tab layout, a login conflict, logout and the password change. setUp starts
 * the backend, accepts the privacy prompt, resets the first-login flag, logs a coach in and waits
 * for the next screen. It then empties the app's started-activity queue, so each test inspects
 * only what it starts. startFromLauncher opens WelcomeActivity with a launcher intent, dismisses a
 * showing update dialog and returns the intent of the screen it goes on to.
 */
package com.qx.coach.activity;

import static com.qx.coach.activity.LoginActivityTest.agreePrivacy;
import static com.qx.coach.activity.LoginActivityTest.await;
import static com.qx.coach.activity.LoginActivityTest.awaitStarted;
import static com.qx.coach.activity.LoginActivityTest.loginBySms;
import static com.qx.coach.activity.LoginActivityTest.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.qx.coach.R;
import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.prefs.AppPrefs;
import com.rendatro.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The session a native login keeps: auto-login on start, the tabs it opens, logout and the password change. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private BackendStub backend;
    private final AppApplication app = AppApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        agreePrivacy();
        AppPrefs.resetFirstLogin(app);
        awaitStarted(loginBySms(backend, "13800000003", null));
        // getNextStartedActivity removes what it returns, so this empty loop drains every start
        // left from the login.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts WelcomeActivity as the launcher does, answers "later" to the update offer and returns the next screen. */
    static Intent startFromLauncher() throws InterruptedException {
        AppApplication app = AppApplication.getInstance();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelcomeActivity.class)).setup().get();
        // Welcome either moves on at once or first offers an update, so the wait ends on whichever
        // comes first.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that is no longer showing, so cancel is pressed only
        // on a visible one.
        if (update != null && update.isShowing()) update.findViewById(R.id.tv_cancel).performClick();
        return awaitStarted(welcome);
    }

    @Test
    public void aSavedLoginLogsInAgainOnStartAndOpensTheTabs() throws Exception {
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Auto-login is shown by the stored config text containing that cid entry.
        assertTrue(AppPrefs.getConfig(app).contains("\"cid\":1003"));
    }

    @Test
    public void aSavedLoginOpensTheTabsWhenTheServerCantBeReached() throws Exception {
        // With the backend stopped before launch, the saved login alone must still open
        // MainActivity.
        backend.stop();
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void aSavedLoginEndedByALoginElsewhereLeadsToTheLoginScreen() throws Exception {
        // The current login is kept, a second SMS login replaces it on the server, and the old one
        // is written back. The saved token is then one the server no longer accepts.
        LoginBean stale = AppPrefs.getLogin(app);
        awaitStarted(loginBySms(backend, "13800000003", null));
        AppPrefs.setLogin(app, stale);
        Intent next = startFromLauncher();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theTabsComeUpOnTheOrdersTabWithoutPromoterEntrance() throws Exception {
        // Logging in as a different coach replaces the session from setUp, so the tabs are built
        // for a coach without the promoter entrance.
        awaitStarted(loginBySms(backend, "13800000004", null)); // no promoter (13800000003 is one)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.tab_menu_home).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_menu_order)).isChecked());
        FrameLayout content = main.findViewById(R.id.content);
        // Only one module is attached to the content frame, and it is registered as "Module1".
        assertEquals(1, content.getChildCount());
        assertNotNull(main.getLocalActivityManager().getActivity("Module1"));
    }

    @Test
    public void aLoginConflictEndsTheSavedTokenAndAsksToLogInAgain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivering an intent with "conflict" set through newIntent reproduces the conflict path
        // of a running MainActivity.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("conflict", true));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with "from" set to 1.
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals("123", AppPrefs.getLogin(app).getToken());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppPrefs.getLogin(app));
        // Logout clears the login in AppPrefs and empties the API token held by PrefsStore.
        assertEquals("", PrefsStore.getApiToken());
        assertTrue(settings.isFinishing());
        // the phone stays, so the login screen comes back with it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        assertEquals("13800000003", ((EditText) login.findViewById(R.id.edit_phone_number)).getText().toString());
    }

    /**
     * Types the old password into one field and the new one into two more, then clicks the view
     * with the last id. The ids are raw integers rather than R constants, so they must match the
     * built resource table.
     */
    private ChangePasswordActivity changePassword(String old, String next) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(2131297144)).setText(old);
        ((EditText) screen.findViewById(2131297143)).setText(next);
        ((EditText) screen.findViewById(2131297134)).setText(next);
        screen.findViewById(2131296866).performClick();
        return screen;
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewOneSignsIn() throws Exception {
        ChangePasswordActivity screen = changePassword("coach789", "newpass1");
        assertEquals(LoginActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        assertNull(AppPrefs.getLogin(app));
        // AccountTest.passwordSignsIn confirms the server now accepts the new password for the
        // same phone.
        assertTrue(AccountTest.passwordSignsIn("13800000003", "newpass1"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheSessionStays() throws Exception {
        ChangePasswordActivity screen = changePassword("wrong-one", "newpass1");
        // The refusal comes back asynchronously, so the toast text is awaited before it is
        // asserted.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched and shows that no screen was started after the refusal.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertNotNull(AppPrefs.getLogin(app));
    }
}
